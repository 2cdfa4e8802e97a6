/*
 * Callback for a long-clicked list item; the holder may be null.
 */
package com.prilanor.android.ui.adpater.listener;

import androidx.annotation.Nullable;

import com.prilanor.android.ui.adpater.BaseRvHolder;

public interface OnRvItemLongClickListener<ITEM, Holder extends BaseRvHolder> {

    void onItemLongClick(@Nullable Holder holder, ITEM t, int position);
}
