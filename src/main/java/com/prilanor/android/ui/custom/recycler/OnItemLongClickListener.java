/*
 * Callback receiving a long-pressed item together with its adapter position.
 */
package com.prilanor.android.ui.custom.recycler;

public interface OnItemLongClickListener<ITEM> {

    void onItemLongClick(ITEM item, int position);
}
