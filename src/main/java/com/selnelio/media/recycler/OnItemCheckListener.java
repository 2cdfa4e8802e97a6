/*
 * Callback that receives the position of a checked item.
 */
package com.selnelio.media.recycler;

public interface OnItemCheckListener {

	void onItemCheck(int position);
}
