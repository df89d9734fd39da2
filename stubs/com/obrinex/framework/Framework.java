// Stand-in for the app maker's framework SDK (com.obrinex.framework): keeps the app's JSON
// configuration so that the other stand-ins can read it; the integration classes need no start here.
package com.obrinex.framework;

import com.obrinex.rxbase.Wrapper;

import org.json.JSONException;
import org.json.JSONObject;

public final class Framework {
    private static JSONObject config = new JSONObject();

    private Framework() {
    }

    public static void init(String json, Class<? extends Wrapper>[] integrationClasses) {
        try {
            config = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Framework.init: configuration is not valid JSON", e);
        }
    }

    /** The configuration given to init; empty before it. */
    public static JSONObject getConfig() {
        return config;
    }
}
