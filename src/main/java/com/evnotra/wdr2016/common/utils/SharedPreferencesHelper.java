/*
 * Stores and reads single values by key in the app's default SharedPreferences. Every write is its
 * own edit, applied asynchronously.
 */
package com.evnotra.wdr2016.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * LocalPreference over the app's default SharedPreferences.
 */
public class SharedPreferencesHelper implements LocalPreference {
    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void saveData(String key, String value) {
        // apply() returns before the disk write ends, but the getters see the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public void saveData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void saveData(String key, Boolean value) {
        // The boxed value is unboxed for putBoolean, so it must not be null. The same holds for
        // the Long overload below.
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public void saveData(String key, Long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public void removeData(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public String getData(String key) {
        // A missing key reads as null here, as 0 for ints and longs unless a default is given, and
        // as false for booleans. A key stored under another type makes the getter throw
        // ClassCastException.
        return preferences.getString(key, null);
    }

    @Override
    public int getIntData(String key) {
        return preferences.getInt(key, 0);
    }

    @Override
    public int getIntData(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public Long getLongData(String key) {
        return preferences.getLong(key, 0L);
    }

    @Override
    public Boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }
}
