/*
 * Callback given the position and data of a deleted item.
 */
package com.selnelio.media.recycler;

public interface OnItemDeleteListener<T> {

	void onItemDelete(int position, T deleteData);
}
