package com.prilanor.android.view.recycler;

/**
 * ITEM is the data type of the entries this listener receives.
 */
public interface OnItemClickListener<ITEM> {
    /**
     * 条目被点击时会回调
     *
     * @param item     对应的条目数据
     * @param position 对应条目序号
     */
    void onItemClick(ITEM item, int position);
}
