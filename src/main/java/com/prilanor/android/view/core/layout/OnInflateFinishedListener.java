/*
 * Callback contract that receives an inflated view, the layout resource id it was built from, and
 * the parent, which may be null.
 */
package com.prilanor.android.view.core.layout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

public interface OnInflateFinishedListener {
    void onInflateFinished(@NonNull View view, @LayoutRes int resId, @Nullable ViewGroup parent);
}
