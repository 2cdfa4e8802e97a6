/*
 * Callback for a checked list item; the holder may be null.
 */
package com.prilanor.android.ui.adpater.listener;

import androidx.annotation.Nullable;

import com.prilanor.android.ui.adpater.BaseRvHolder;

/**
 * 选中事件
 */
public interface OnRvItemCheckedListener<ITEM, Holder extends BaseRvHolder> {

    void onItemChecked(@Nullable Holder holder, ITEM t, int position);
}
