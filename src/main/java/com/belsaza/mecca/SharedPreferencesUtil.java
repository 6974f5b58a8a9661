/*
 * Wraps one private preferences file, "lock_settings", in static getters and setters keyed by
 * name. init() fills the static field that every other method reads, so each activity calls it
 * before its first get or set. A missing key reads as false, 0 or an empty string.
 */
package com.belsaza.mecca;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings; init() must run before any get or set.
 */
public class SharedPreferencesUtil {

    /**
     * Null until init() runs; any get or set called before that throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("lock_settings", Context.MODE_PRIVATE);
    }

    /** The stored flag, false when none is stored. */
    public static boolean get(String key) {
        return preferences.getBoolean(key, false);
    }

    public static void setBoolean(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
