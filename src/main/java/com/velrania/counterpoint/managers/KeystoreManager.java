/*
 * Stores long, float and String values under string keys in one private SharedPreferences file
 * named "keystore". Each get returns the caller's default when the key is missing, and each set
 * writes through apply.
 */
package com.velrania.counterpoint.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * KeystoreInterface on one SharedPreferences file, so every instance reads what another wrote.
 */
public class KeystoreManager implements KeystoreInterface {

    private static final String PREFERENCES_NAME = "keystore";

    private final SharedPreferences preferences;

    public KeystoreManager(Context context) {
        // The application context ties the preferences to the app rather than to the caller's
        // shorter-lived context.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public long get(String identifier, long defaultValue) {
        // A key must be read with the type it was written with; SharedPreferences throws
        // ClassCastException otherwise.
        return preferences.getLong(identifier, defaultValue);
    }

    @Override
    public float get(String identifier, float defaultValue) {
        return preferences.getFloat(identifier, defaultValue);
    }

    @Override
    public String get(String identifier, String defaultValue) {
        return preferences.getString(identifier, defaultValue);
    }

    @Override
    public void set(String identifier, long value) {
        // apply returns at once and writes to disk in the background, while a following get
        // already sees the new value.
        preferences.edit().putLong(identifier, value).apply();
    }

    @Override
    public void set(String identifier, float value) {
        preferences.edit().putFloat(identifier, value).apply();
    }

    @Override
    public void set(String identifier, String value) {
        preferences.edit().putString(identifier, value).apply();
    }
}
