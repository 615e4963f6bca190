/*
 * Wraps the app's default SharedPreferences in typed get and put calls keyed by string; each put
 * opens its own editor and saves with apply(), which writes in the background.
 */
package com.norvelin.fillipinoenglishtranslator.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's key/value store, kept in the default SharedPreferences.
 */
public class TinyDB {
    private final SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /**
     * Returns defaultValue when the key was never stored.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
