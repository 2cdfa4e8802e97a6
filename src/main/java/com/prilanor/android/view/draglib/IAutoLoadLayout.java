package com.prilanor.android.view.draglib;

/**
 * The footer that shows the states of a load started at the end of a list.
 */
public interface IAutoLoadLayout extends IAutoLoadController {

    void hideAllViews();

    void onLoading();

    void onLoadingFailed();

    void onLoadingFully();

    void resetLoading();
}
