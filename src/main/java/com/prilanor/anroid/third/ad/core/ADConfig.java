/*
 * Mutable settings for one ad request: the ad type and placement id are fixed at construction, the
 * timeout defaults to 5000 ms, and callers set the remaining fields.
 */
package com.prilanor.anroid.third.ad.core;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class ADConfig {

    public int timeoutMillis = 5000;

    public boolean preload;
    public final ADType adType;
    public final String placementId;

    public AdSize fallbackSize;
    public AdSize size;

    public ViewGroup container;

    public ADConfig(@NonNull ADType type, @NonNull String placementId) {
        this.adType = type;
        this.placementId = placementId;
    }
}
