/*
 * Drives drag reordering for a RecyclerAdapter. While an item is dragged, onMove only moves it on
 * screen and records the target. The data move runs once, through onItemMove, when the drag ends
 * and onSelectedChanged reports idle. The last action state is kept for LocalItemTouchHelper, and
 * a selected RecyclerItemHolder stays highlighted until clearView resets it.
 */
package com.selnelio.media.recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滑动拖动
 */

class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

	/**
	 * Holds the last state passed to onSelectedChanged, read through getActionState.
	 */
	private int actionState;
	/**
	 * Both positions stay -1 outside a drag. The commit needs both to be non-negative and
	 * different.
	 */
	private int dragFromPosition = -1;
	private int dragToPosition = -1;

	private final RecyclerAdapter<?, ?> adapter;

	ItemTouchHelperCallback(RecyclerAdapter<?, ?> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		// Restores alpha, which the swipe branch of onChildDraw may have lowered.
		viewHolder.itemView.setAlpha(1.f);
		if (viewHolder instanceof RecyclerItemHolder) {
			((RecyclerItemHolder) viewHolder).clearHighlight();
		}
	}

	int getActionState() {
		return actionState;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int dragFlags;
		// Swipe flags are zero, so no swipe direction is granted for any holder.
		int swipeFlags = 0;
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// Vertical grids drag in all four directions and horizontal grids sideways. Linear lists
		// drag along their orientation, and other managers drag up and down.
		if (manager instanceof GridLayoutManager) {
			dragFlags = ((GridLayoutManager) manager).getOrientation() ==
					RecyclerView.VERTICAL ? (ItemTouchHelper.UP | ItemTouchHelper.DOWN |
					ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) : (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
		} else if (manager instanceof LinearLayoutManager) {
			dragFlags = ((LinearLayoutManager) manager).getOrientation() ==
					RecyclerView.HORIZONTAL ? (ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) :
					(ItemTouchHelper.UP | ItemTouchHelper.DOWN);
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}

		return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			// Fades with distance: a dX of 270 on a 1080-wide item gives alpha 0.75.
			final float alpha = 1.0f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
			viewHolder.itemView.setAlpha(alpha);
			viewHolder.itemView.setTranslationX(dX);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// Items of different view types cannot swap.
		if (viewHolder.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		int fromPosition = viewHolder.getLayoutPosition();
		dragToPosition = target.getLayoutPosition();
		// Only notifies the adapter so the views swap on screen. The data moves later, in one
		// step, when the drag ends.
		adapter.notifyItemMoved(fromPosition, dragToPosition);
		return true;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		this.actionState = actionState;
		if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
			// Commits one move from the drag's start to its last target: dragging from 2 past 3 to
			// 4 calls onItemMove(2, 4). A drag that ends back at its start moves nothing.
			if (dragFromPosition >= 0 && dragToPosition >= 0
					&& dragFromPosition != dragToPosition) {
				adapter.onItemMove(dragFromPosition, dragToPosition);
			}
		} else {
			if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
				// Recorded at drag start. The target is reset so a stale value from an earlier
				// drag is not reused.
				dragFromPosition = viewHolder.getLayoutPosition();
			} else {
				dragFromPosition = -1;
			}
			dragToPosition = -1;
			if (viewHolder instanceof RecyclerItemHolder) {
				((RecyclerItemHolder) viewHolder).showHighlight();
			}
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		adapter.removeItem(viewHolder.getAdapterPosition());
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return true;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return true;
	}
}
