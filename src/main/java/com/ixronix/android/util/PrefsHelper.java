/*
 * Single lazily created wrapper over the app's default SharedPreferences. The context is read from
 * AppContext only when the instance is first built, so AppContext.init has to run before the first
 * getInstance. Reads fall back to 0, 0L or false for a missing key.
 */
package com.ixronix.android.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences. getString answers "" for a missing key.
 */
public class PrefsHelper {
    private static PrefsHelper instance;

    private final SharedPreferences prefs;

    private PrefsHelper() {
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString2(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
