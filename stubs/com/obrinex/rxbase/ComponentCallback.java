// Stand-in for the app maker's rxbase SDK: component callback that logs configuration and memory events.
package com.obrinex.rxbase;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.Log;

public class ComponentCallback implements ComponentCallbacks {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("rxbase", "configuration changed: " + newConfig);
    }

    @Override
    public void onLowMemory() {
        Log.d("rxbase", "low memory");
    }
}
