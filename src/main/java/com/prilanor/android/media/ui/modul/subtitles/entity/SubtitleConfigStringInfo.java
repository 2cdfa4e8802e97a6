/*
 * Pairs a string key with a value of any type; both fields are public and mutable.
 */
package com.prilanor.android.media.ui.modul.subtitles.entity;

public class SubtitleConfigStringInfo<T> {

    public String key;

    public T value;

    public SubtitleConfigStringInfo(String key, T value) {
        this.key = key;
        this.value = value;
    }
}
