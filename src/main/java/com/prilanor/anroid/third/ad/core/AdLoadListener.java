/*
 * Load listener with empty default methods; subclasses override only the outcomes they need.
 */
package com.prilanor.anroid.third.ad.core;

import androidx.annotation.NonNull;

import java.util.List;

public class AdLoadListener<T extends AdInfo> {
    public void onLoadFail(@NonNull String message) {
    }

    public void onLoadSuccess(@NonNull List<T> ads) {
    }
}
