package com.prilanor.android.view.draglib;

import android.view.View;

/**
 * 加载的回调
 *
 * @param <V> the type parameter
 */
public interface OnLoadingListener<V extends View> {
    /**
     * On loading.
     *
     * @param v the v
     */
    void onLoading(V v);
}
