/*
 * Lets callers supply views for tags during inflation and receive the finished view.
 */
package com.prilanor.android.view.core.layout;

import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * callback listener interface.
 */
public interface OnInflateListener {
    
    /**
     * Returning null lets the inflater create the view itself, since factories are asked in order
     * and only a non-null result stops the search.
     */
    @Nullable
    View onCreateView(@Nullable ViewGroup root, @NonNull String name, @NonNull AttributeSet attrs);
    
    /**
     * With AsyncInflater this runs on the Handler's thread, after which the request is recycled.
     */
    void onInflated(@NonNull View view, @LayoutRes int resource, @Nullable ViewGroup root);
}
