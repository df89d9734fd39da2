// Stand-in for Huawei's client API: a result status whose resolution is the store's screen.
package com.huawei.hms.support.api.client

import android.app.Activity
import android.content.Intent

class Status(private val resolution: Intent?) {
    fun hasResolution(): Boolean = resolution != null

    fun startResolutionForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(resolution, requestCode)
    }
}
