/*
 * Two static helpers over the default SharedPreferences. One stores a string under a key with
 * apply(); the other reads it back and returns null when the key was never saved.
 */
package com.weldatra.mapsforminecraftpe.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps strings in the app's default shared preferences.
 */
public class Util {

    public static void savePreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String readPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
