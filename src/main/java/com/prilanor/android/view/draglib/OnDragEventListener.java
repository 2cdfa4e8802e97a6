package com.prilanor.android.view.draglib;

import android.view.View;

/**
 * 下拉事件回调
 *
 * @param <V> the type parameter
 */
public interface OnDragEventListener<V extends View> {
    /**
     * Gets drag distance in triggered state.
     *
     * @param v             the v
     * @param triggerDdis   the trigger ddis
     * @param mode          the mode
     * @param state         the state
     */
    void onDrag(V v, float triggerDdis, Mode mode, State state);
}
