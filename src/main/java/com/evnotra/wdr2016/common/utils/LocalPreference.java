/*
 * Declares a key-value store with typed save methods, removal by key and typed getters. Only one
 * getIntData overload takes a default for a key that is absent.
 */
package com.evnotra.wdr2016.common.utils;

public interface LocalPreference {
    public void saveData(String key, String value);

    public void saveData(String key, int value);

    public void saveData(String key, Boolean value);

    public void saveData(String key, Long value);

    public void removeData(String key);

    public String getData(String key);

    public int getIntData(String key);

    public int getIntData(String key, int defaultValue);

    public Long getLongData(String key);

    public Boolean getBooleanData(String key);
}
