/*
 * Fetch callback: an optional onStart hook, then onFetched with a cache file that may be null.
 */
package com.prilanor.android.glide;

import androidx.annotation.Nullable;

import java.io.File;

public abstract class FetchListener {

    public void onStart() {

    }

    public abstract void onFetched(@Nullable File cacheFile);
}
