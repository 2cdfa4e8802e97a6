package com.prilanor.android.view.draglib;

import android.view.View;

/**
 * 下拉刷新的回调
 *
 * @param <V> the type parameter
 */
public interface OnRefreshListener<V extends View> {
    /**
     * On refresh.
     *
     * @param v   the v
     * @param dir the dir
     */
    void onRefresh(V v, Mode dir);
}
