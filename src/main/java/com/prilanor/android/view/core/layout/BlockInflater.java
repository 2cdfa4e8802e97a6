/*
 * Inflates synchronously on the calling thread and times each inflation. The result goes to the
 * listener when one is given, and the cost is logged under the layout name, or under "inflate"
 * when the name is empty. AsyncInflater uses it both on its background thread and for retries on
 * its Handler's thread.
 */
package com.prilanor.android.view.core.layout;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

/**
 * Block from UI thread,not support Asynchronous LayoutInflater
 */
class BlockInflater extends BasicInflater implements Inflater {
    private final Logcat logger = Logcat.forClass(BlockInflater.class);
    
    BlockInflater(Context context) {
        super(context);
    }
    
    BlockInflater(Context context, LayoutInflater original) {
        super(original, context);
    }

    @Override
    @Nullable
    public View inflateWithListener(@Nullable String layoutName, @LayoutRes int resource,
                                    @Nullable ViewGroup root, boolean attachToRoot,
                                    @Nullable OnInflateListener listener) {
        logger.startTiming();
        // attachToRoot is passed through, so with true and a non-null root the returned view is
        // the root itself.
        View view = inflate(resource, root, attachToRoot);
        if (listener != null) {
            listener.onInflated(view, resource, root);
        }
        // Timing stops after the listener has run, so the logged cost includes the listener's
        // work.
        logger.stopTiming().debug((TextUtils.isEmpty(layoutName) ? "inflate" : layoutName) + ": " + logger.getCostTime() + "ms");
        return view;
    }

    @Override
    public View inflate(int resource, @Nullable ViewGroup root, boolean attachToRoot) {
        return super.inflate(resource, root, attachToRoot);
    }
}
