package com.prilanor.android.view.recycler;

/**
 * Unlike the click listener, this returns whether the long press was handled.
 */
public interface OnItemLongClickListener<ITEM> {
    /**
     * 对应条目被长按时回调
     *
     * @param item     对应的条目实体
     * @param position 对应的条目的序号
     * @return 长按事件是否已被处理
     */
    boolean onItemLongClick(ITEM item, int position);
}
