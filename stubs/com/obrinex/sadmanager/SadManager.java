// Stand-in for the app maker's ad SDK: keeps its listeners and logs the ad status it is given. It
// shows no ads, so no full-screen offer ever opens by itself.
package com.obrinex.sadmanager;

import android.util.Log;

import com.obrinex.sadmanager.support.SAdManagerStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SadManager {
    private static final List<SAdManagerListener> listeners = new CopyOnWriteArrayList<>();

    private SadManager() {
    }

    public static void addSAdManagerListener(SAdManagerListener listener) {
        listeners.add(listener);
    }

    public static void setAdStatus(SAdManagerStatus status) {
        Log.d("SadManager", "ad status " + status);
    }
}
