package com.prilanor.android.view.core.layout;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Receives the inflated view and its layout resource id; the parent may be null.
 */
public interface OnInflateFinishedListener {
    void onInflateFinished(@NonNull View view, @LayoutRes int resId, @Nullable ViewGroup parent);
}
