package com.prilanor.android.basic.base.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

/**
 * The resource, post and toast helpers an activity base offers by id.
 */
public interface IFeatureMethod {

    int getColorById(@ColorRes int colorRes);

    Drawable getDrawableById(@ColorRes int colorRes);

    String getStringById(@StringRes int stringRes);

    boolean postSafely(Runnable runnable);

    void showToastResId(@StringRes int resId);

}
