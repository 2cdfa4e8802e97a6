/*
 * The shared contract by which BlockInflater returns the inflated view and AsyncInflater returns
 * null and reports it only through the listener.
 */
package com.prilanor.android.view.core.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

public interface Inflater {
    @Nullable
    View inflateWithListener(@Nullable String layoutName, @LayoutRes int resource, @Nullable ViewGroup root,
                             boolean attachToRoot, @Nullable OnInflateListener listener);
}
