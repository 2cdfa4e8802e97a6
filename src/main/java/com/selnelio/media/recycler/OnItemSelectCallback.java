/*
 * Selection callback given a position and item data, returning a boolean.
 */
package com.selnelio.media.recycler;

/**
 * 条目选择回调
 */

public interface OnItemSelectCallback<T> {

    boolean onItemSelect(int position, T showInfo);
}
