/*
 * Callbacks for the start, completion and failure of a transfer; each receives the file's
 * CacheState and is marked to run on the UI thread.
 */
package com.prilanor.android.downloader;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.downloader.download.CacheState;

public interface TransferListener {

    @UiThread
    void onStart(@NonNull CacheState cacheState);

    @UiThread
    void onComplete(@NonNull CacheState cacheState);

    @UiThread
    void onError(@NonNull CacheState cacheState);
}
