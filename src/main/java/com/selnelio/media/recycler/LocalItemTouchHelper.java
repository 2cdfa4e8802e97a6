/*
 * ItemTouchHelper that keeps its callback, so isDragging can report whether a drag or swipe is in
 * progress from the last state the callback recorded.
 */
package com.selnelio.media.recycler;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * 拖拽处理器
 */

public final class LocalItemTouchHelper extends ItemTouchHelper {

	private ItemTouchHelperCallback callback;

	public LocalItemTouchHelper(ItemTouchHelperCallback callback) {
		super(callback);
		this.callback = callback;
	}

	/**
	 * @return 判断是否正在拖动列表条目
	 */
	public final boolean isDragging() {
		return ACTION_STATE_DRAG == callback.getActionState() ||
				ACTION_STATE_SWIPE == callback.getActionState();
	}
}
