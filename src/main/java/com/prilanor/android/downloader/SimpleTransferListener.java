/*
 * Forwards every TransferListener callback to an optional delegate and does nothing when the
 * delegate is null, so subclasses can override just the callbacks they need. Each callback is
 * @CallSuper: an override that skips super stops that event from reaching the delegate.
 */
package com.prilanor.android.downloader;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.prilanor.android.downloader.download.CacheState;

public class SimpleTransferListener implements TransferListener {
    private final TransferListener delegate;

    public SimpleTransferListener() {
        this(null);
    }

    @CallSuper
    @Override
    public void onStart(@NonNull CacheState cacheState) {
        if (null != delegate) {
            delegate.onStart(cacheState);
        }
    }

    @CallSuper
    @Override
    public void onComplete(@NonNull CacheState cacheState) {
        if (null != delegate) {
            delegate.onComplete(cacheState);
        }
    }

    @CallSuper
    @Override
    public void onError(@NonNull CacheState cacheState) {
        if (null != delegate) {
            delegate.onError(cacheState);
        }
    }

    public SimpleTransferListener(TransferListener delegate) {
        this.delegate = delegate;
    }
}
