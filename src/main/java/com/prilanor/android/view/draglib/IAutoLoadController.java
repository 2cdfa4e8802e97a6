/*
 * The contract a load indicator fulfils: it hands out its view and accepts a drawable and two
 * texts, each of which may be null.
 */
package com.prilanor.android.view.draglib;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * 自动加载控制接口
 *
 */
public interface IAutoLoadController {
    ViewGroup getView();

    /**
     * Each argument is nullable; AutoLoadLayout keeps its earlier value for any null one.
     */
    void setLoadingStyle(@Nullable Drawable loadDrawable, @Nullable String loadFully, @Nullable String loadFailed);
}
