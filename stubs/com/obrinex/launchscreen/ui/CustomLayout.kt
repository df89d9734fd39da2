// Stand-in for the app maker's launch screen SDK: a custom launch layout, named by its layout and
// progress bar ids; onMaxTimerArrived is called when the launch screen's time runs out.
package com.obrinex.launchscreen.ui

import android.content.Context

abstract class CustomLayout(val context: Context, val layoutId: Int, val progressBarId: Int) {
    abstract fun onMaxTimerArrived(time: Long)
}
