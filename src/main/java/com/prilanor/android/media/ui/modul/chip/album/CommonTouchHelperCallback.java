/*
 * Drives long-press drag reordering in a RecyclerView. While an item is held, it wobbles through
 * an endless rotation animator that is kept in the item view's tag. onMove records the source and
 * target adapter positions and forwards each step to the listener. clearView then ends the
 * animator and, if a move was recorded, reports the pair once through onDragFinished. The expected
 * order is onSelectedChanged, then any onMove calls, then clearView.
 */
package com.prilanor.android.media.ui.modul.chip.album;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CommonTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * -1 means no move has been recorded in the current drag. Each onMove overwrites both fields,
     * so after a multi-step drag they hold the last step's source and target.
     */
    public int fromPosition = -1;
    public int toPosition = -1;

    private OnTouchHelpListener listener;

    public CommonTouchHelperCallback(OnTouchHelpListener onTouchHelpListener) {
        this.listener = onTouchHelpListener;
    }

    public interface OnTouchHelpListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        void onItemMoved(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder);

        void onDragFinished(int srcPosition, int targetPosition);
    }


    /**
     * Items can only be dragged left and right, swiping is disabled.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        fromPosition = srcViewHolder.getAdapterPosition();
        toPosition = targetViewHolder.getAdapterPosition();

        if (listener != null) {
            listener.onItemMoved(recyclerView, srcViewHolder, targetViewHolder);
        }

        // Returning true tells ItemTouchHelper that the move took place, whether or not a listener
        // is set.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // reset rotation animator
        if (viewHolder != null
                && viewHolder.itemView != null
                && viewHolder.itemView.getTag() != null) {
            // The tag was set in onSelectedChanged. The rotation values start and end at 0, so
            // ending the animator leaves the item unrotated. The invalidate and layout request
            // then redraw it.
            ValueAnimator valueAnimator = (ValueAnimator) viewHolder.itemView.getTag();
            valueAnimator.end();
            viewHolder.itemView.invalidate();
            viewHolder.itemView.requestLayout();

            // call finish listener
            if (fromPosition != -1 && toPosition != -1) {

                if (listener != null) {
                    listener.onDragFinished(fromPosition, toPosition);
                }

                //reset
                fromPosition = toPosition = -1;
            }
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        if (viewHolder == null || viewHolder.itemView == null) {
            return;
        }

        // Any non-idle state starts the wobble through 0, -10, 0, 10 and 0 degrees over 300 ms. It
        // replays back and forth until clearView ends it. The pivot is the view's centre, so a 120
        // by 80 px item turns around 60, 40.
        if (actionState != 0) {
            ValueAnimator animator = ObjectAnimator.ofFloat(viewHolder.itemView, "rotation", 0, -10, 0, 10, 0);
            viewHolder.itemView.setTag(animator);
            viewHolder.itemView.setPivotX(viewHolder.itemView.getWidth() / 2);
            viewHolder.itemView.setPivotY(viewHolder.itemView.getHeight() / 2);
            animator.setDuration(300);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (null != listener) {
            listener.onItemSwiped(viewHolder, direction);
        }
    }
}
