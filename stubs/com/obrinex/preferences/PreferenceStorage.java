// Stand-in for the app maker's preference SDK: stores values in the app's shared preferences,
// one preference file for each storage name.
package com.obrinex.preferences;

import android.content.Context;

public final class PreferenceStorage {
    public static final String CROSSPROMO_FS_ENVIRONMENT = "crosspromo_fs_environment";

    private PreferenceStorage() {
    }

    public static void putString(Context context, String storage, String key, String value) {
        context.getSharedPreferences(storage, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
