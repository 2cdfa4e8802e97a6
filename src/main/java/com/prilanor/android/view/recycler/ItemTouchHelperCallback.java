/*
 * Adapts RecyclerView's ItemTouchHelper drag and swipe callbacks to a RecyclerGestureCallback,
 * turning adapter positions into data positions by subtracting the header count when the view is a
 * RecyclerViewWrapper. getMovementFlags decides for each item which gestures are allowed and
 * records the starting data position. onMove reports each intermediate step, onSelectedChanged
 * reports the gesture start and, at idle, the final move, and onChildDraw forwards per-frame
 * offsets and release notices. fromPosition, targetPosition and selectedPosition are shared across
 * these callbacks for one gesture and are reset to -1 when it returns to idle.
 */
package com.prilanor.android.view.recycler;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.logcat.Logcat;

import java.util.Objects;

class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final static Logcat logger = Logcat.forClass(ItemTouchHelperCallback.class);

    private final RecyclerGestureCallback gestureCallback;
    /**
     * Kept because onSwiped and the non-idle branch of onSelectedChanged receive no RecyclerView,
     * yet both need its header count to convert positions.
     */
    private RecyclerView recyclerView;

    private int fromPosition = -1; // data position of the item whose movement flags were last queried
    private int dropPosition = -1;
    private int selectedPosition = -1; // data position of the currently selected item
    /**
     * Data position of the latest onMove target in the current gesture; stays -1 if the item was
     * never moved over another data item.
     */
    private int targetPosition = -1;
    private int releasedPosition = -1; // data position the last finished gesture started from

    ItemTouchHelperCallback(RecyclerView recyclerView, RecyclerGestureCallback gestureCallback) {
        this.recyclerView = recyclerView;
        this.gestureCallback = gestureCallback;
    }

    /**
     * Header and footer counts come only from a RecyclerViewWrapper; any other RecyclerView counts
     * as having none, so its adapter and data positions coincide.
     */
    private int footerCount(RecyclerView wrapper) {
        return wrapper instanceof RecyclerViewWrapper ? ((RecyclerViewWrapper)wrapper).getFooterCount() : 0;
    }

    private int headerCount(RecyclerView wrapper) {
        return wrapper instanceof RecyclerViewWrapper ? ((RecyclerViewWrapper)wrapper).getHeaderCount() : 0;
    }
    /**
     * True when the holder lies between the headers and footers and its view type is not -2.
     * Example: with 2 headers, 1 footer and 10 adapter items, adapter positions 2 to 8 qualify. A
     * holder with no position (-1) fails the lower bound. The view must have an adapter.
     */
    private boolean isDataItem(RecyclerView wrapper, RecyclerView.ViewHolder viewHolder) {
        int headerCount = headerCount(wrapper);
        int footerCount = footerCount(wrapper);
        int itemCount = Objects.requireNonNull(wrapper.getAdapter()).getItemCount();
        int adapterPosition = viewHolder.getAdapterPosition();
        return headerCount <= adapterPosition && adapterPosition < itemCount - footerCount && viewHolder.getItemViewType() != -2;
    }

    /**
     * Runs once the gesture's view has settled; after the default reset the gesture callback can
     * undo anything it drew in onSwipeMoving or onDragMoving.
     */
    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        gestureCallback.onItemClear(viewHolder);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Non-data items (headers, footers, view type -2) return 0, so they can be neither dragged
        // nor swiped.
        if (isDataItem(recyclerView, viewHolder)) {
            fromPosition = viewHolder.getAdapterPosition() - headerCount(recyclerView);
            int dragFlags;
            int swipeFlags;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // GridLayoutManager is tested first because it is a subclass of LinearLayoutManager.
            // Grids drag in all four directions; swiping is allowed only with one span and runs
            // across the scroll axis, e.g. LEFT|RIGHT for a vertical single-column grid.
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                final int rowWidth = grid.getSpanCount();
                boolean isVerticalScroll = grid.getOrientation() == GridLayoutManager.VERTICAL;
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = rowWidth != 1 ? 0 : (isVerticalScroll ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN);

            } else if (layoutManager instanceof LinearLayoutManager) {
                // Linear lists drag along the scroll axis and swipe across it.
                LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
                boolean isVerticalScroll = linear.getOrientation() == LinearLayoutManager.VERTICAL;
                dragFlags = isVerticalScroll ? ItemTouchHelper.DOWN | ItemTouchHelper.UP : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = isVerticalScroll ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            } else {
                // Any other layout manager allows only up and down dragging and no swiping.
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = 0;
            }

            // The gesture callback can veto either gesture for this data position.
            if (!gestureCallback.canDrag(fromPosition)) dragFlags = 0;
            if (!gestureCallback.canSwipe(fromPosition)) swipeFlags = 0;

            // With no gesture allowed nothing will start, so the recorded start position is
            // dropped.
            if ((dragFlags | swipeFlags) == 0) {
                fromPosition = -1;
            }

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        return 0;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Swipe frames skip the default drawing, so no default translation is applied and the
        // gesture callback alone renders the swipe; drag frames keep it. Inactive frames belong to
        // the settle animation after release and can repeat once per frame, each reporting
        // releasedPosition as set at idle.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (isCurrentlyActive) {
                gestureCallback.onSwipeMoving(viewHolder, dX);
            } else {
                gestureCallback.onSwipeReleased(releasedPosition);
            }
        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (isCurrentlyActive) {
                gestureCallback.onDragMoving(viewHolder, dY);
            } else {
                gestureCallback.onDragReleased(releasedPosition);
            }
        }
    }

    /**
     * 拖拽过程
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Both ends must be data items; returning false leaves the dragged item where it is. Each
        // accepted step is reported with immediate=false and kept as targetPosition for the final
        // report at idle.
        if (isDataItem(recyclerView, source) && isDataItem(recyclerView, target)) {
            int sourcePos = source.getAdapterPosition() - headerCount(recyclerView);
            targetPosition = target.getAdapterPosition() - headerCount(recyclerView);
            logger.debug("onMove---> from: " + sourcePos + "---to: " + targetPosition);

            gestureCallback.onMove(sourcePos, targetPosition, false);
            return true;
        }

        return false;
    }

    /**
     * 拖完了
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // At idle the holder may be null, so only stored positions are used. releasedPosition is
        // saved before the reset so the settle frames in onChildDraw still get the start position.
        // The final onMove with immediate=true fires only when both ends are known and differ,
        // e.g. start 2 and last target 5 give onMove(2, 5, true).
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            dropPosition = targetPosition;
            releasedPosition = fromPosition;
            if (fromPosition >= 0 && targetPosition >= 0 && fromPosition != targetPosition) {
                gestureCallback.onMove(fromPosition, targetPosition, true);
            }
            dropPosition = -1;
            this.fromPosition = -1;
            this.targetPosition = -1;
            this.selectedPosition = -1;

        } else {
            // Start callbacks fire only for the first selection after idle (selectedPosition -1);
            // a repeated selection just updates the position and clears any earlier target.
            int position = viewHolder.getAdapterPosition() - headerCount(recyclerView);
            if (this.selectedPosition == -1) {
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    gestureCallback.onDragStart(position);
                } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    gestureCallback.onSwipeStart(position);
                }
            }
            this.selectedPosition = position;
            this.targetPosition = -1;
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 向左或右滑动结束
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewholder, int direction) {
        int position = viewholder.getAdapterPosition() - headerCount(recyclerView);
        logger.debug("onSwiped--->" + position);

        gestureCallback.onSwiped(position);
    }

    /**
     * Touch swiping and long-press dragging are both switched on; getMovementFlags alone decides
     * which applies to each item.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
