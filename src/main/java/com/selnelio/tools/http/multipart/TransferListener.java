/*
 * Receives a transfer's start, each progress step and its end on the UI thread, each time with its
 * CacheState.
 */
package com.selnelio.tools.http.multipart;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.selnelio.tools.http.multipart.download.CacheState;

public interface TransferListener {

    @UiThread
    void onStart(@NonNull CacheState state);

    @UiThread
    void onTransfer(@NonNull CacheState state);

    @UiThread
    void onEnd(@NonNull CacheState state);
}
