/*
 * Callback given an item's source and target positions when it moves.
 */
package com.selnelio.media.recycler;

/**
 * 列表条目移动监听
 */

public interface OnItemMoveListener {

	void onItemMove(int position, int toPos);
}
