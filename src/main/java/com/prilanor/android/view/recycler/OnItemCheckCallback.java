package com.prilanor.android.view.recycler;

/**
 * Unlike OnItemCheckChangeListener, the boolean result here decides the outcome.
 */
public interface OnItemCheckCallback<ITEM> {
    /**
     * 条目被选中时会回调,每次条目的选中和取消选中对应切换为true/false
     *
     * @param item     对应的条目数据
     * @param position 对应条目的序号
     * @param checked  对应条目的选中状态
     * @return 返回为true时，选中才生效
     */
    boolean onItemCheck(ITEM item, int position, boolean checked);
}
