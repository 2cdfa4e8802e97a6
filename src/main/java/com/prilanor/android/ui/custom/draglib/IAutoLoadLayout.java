package com.prilanor.android.ui.custom.draglib;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The footer that shows the states of a load started at the end of a list.
 */
public interface IAutoLoadLayout {

    View getView();

    void hideAllViews();

    void onLoading();

    void onLoadingFailed();

    void onLoadingFully();

    void resetLoading();

    void setLoadingStyle(Drawable loadDrawable, String loadFully, String loadFailed);
}
