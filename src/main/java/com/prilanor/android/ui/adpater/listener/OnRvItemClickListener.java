/*
 * Callback for a clicked list item; the holder may be null.
 */
package com.prilanor.android.ui.adpater.listener;

import androidx.annotation.Nullable;

import com.prilanor.android.ui.adpater.BaseRvHolder;

/**
 * 点击事件
 */
public interface OnRvItemClickListener<ITEM, Holder extends BaseRvHolder> {

    void onItemClick(@Nullable Holder holder, ITEM t, int position);

}
