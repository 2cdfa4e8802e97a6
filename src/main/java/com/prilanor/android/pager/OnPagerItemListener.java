/*
 * Callbacks an adapter fires as pager pages are instantiated, created, selected and deselected,
 * each with its item and position.
 */
package com.prilanor.android.pager;

public interface OnPagerItemListener<ITEM> {
    void onItemInstantiated(ITEM item, int position);

    void onItemCreate(ITEM item, int position);

    /**
     * 拖动结束后，如果该页面依然是完全落定状态，为true
     */
    void onItemSelect(ITEM item, int position, boolean completely);

    void onItemDeselect(ITEM item, int position, boolean completely);
}
