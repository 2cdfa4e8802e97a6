/*
 * Callback receiving a clicked item together with its adapter position.
 */
package com.prilanor.android.ui.custom.recycler;

public interface OnItemClickListener<ITEM> {

    void onItemClick(ITEM item, int position);
}
