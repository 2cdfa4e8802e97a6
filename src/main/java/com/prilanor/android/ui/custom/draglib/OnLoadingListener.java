/*
 * Callback that receives the drag widget of type T on load.
 */
package com.prilanor.android.ui.custom.draglib;

public interface OnLoadingListener<T> {

    void onLoad(T drag);
}
