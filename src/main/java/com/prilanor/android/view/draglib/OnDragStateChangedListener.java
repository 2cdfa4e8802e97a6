package com.prilanor.android.view.draglib;

import android.view.View;

/**
 * 下拉状态回调
 *
 * @param <V> the type parameter
 */
public interface OnDragStateChangedListener<V extends View> {
    /**
     * On state changed.
     *
     * @param v     the v
     * @param state the state
     */
    void onStateChanged(V v, State state);
}
