/*
 * Acts as both click and long-click listener for one holder's views. It forwards clicks with the
 * holder's current adapter position and turns a long press into a drag start.
 */
package com.selnelio.media.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表点击响应
 */
class ItemClickHelper implements View.OnClickListener, View.OnLongClickListener {

    // item view holder
    private final RecyclerItemHolder holder;
    // 拖动开始回调
    OnHolderDragListener dragListener;
    // item点击回调
    OnHolderClickListener clickListener;

    /**
     * 构造方法
     */
    ItemClickHelper(RecyclerItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (clickListener != null) {
            int adapterPosition = holder.getAdapterPosition();
            // A negative position means the holder has no adapter position, for example during
            // removal, so the click is dropped.
            if (adapterPosition >= 0) {
                clickListener.onItemClick(v, adapterPosition);
            }
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        // 通知拖动开始
        if (dragListener != null) {
            // 触发拖动
            dragListener.onDragStart(holder);
            // Consumes the long press only when a drag listener is set. Otherwise it returns false
            // so normal long-click handling goes on.
            return true;
        }

        return false;
    }

    interface OnHolderDragListener {
        void onDragStart(RecyclerView.ViewHolder holder);
    }

    interface OnHolderClickListener {
        void onItemClick(View view, int adapterPosition);
    }
}
