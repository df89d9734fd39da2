// Stand-in for the app maker's analytics SDK: writes each event, with its parameters, to the log
// under the tag "Analytic" instead of sending it to the analytics server.
package com.obrinex.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Analytic {
    private static final LoggerApi LOGGER = new LoggerApi() {
        @Override
        public void logEvent(String event) {
            Log.i("Analytic", event);
        }

        @Override
        public void logEvent(String event, Map<String, Object> params) {
            Log.i("Analytic", event + " " + new TreeMap<>(params));
        }
    };

    private Analytic() {
    }

    public static LoggerApi getLoggerApi() {
        return LOGGER;
    }
}
