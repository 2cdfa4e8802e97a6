package com.prilanor.android.data;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * SharedPreferences that keep every value as its JSON text and read it back as the asked type.
 */
public class StringPreferences {

    private final SharedPreferences preferences;

    public StringPreferences(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }

    public <T extends Serializable> T get(@NonNull String key, @NonNull Class<T> type, @Nullable T defaultValue) {
        String text = preferences.getString(key, null);
        if (null == text) {
            return defaultValue;
        }
        try {
            T value = JSON.parseObject(text, type);
            return null == value ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public void put(@NonNull String key, @Nullable Serializable value) {
        if (null == value) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, JSON.toJSONString(value)).apply();
        }
    }

    public void remove(@NonNull String key) {
        preferences.edit().remove(key).apply();
    }
}
