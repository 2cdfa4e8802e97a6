/*
 * Callback given the position and data of a long-clicked item.
 */
package com.selnelio.media.recycler;

public interface OnItemLongClickListener<T> {

	void onItemLongClick(int position, T showData);
}
