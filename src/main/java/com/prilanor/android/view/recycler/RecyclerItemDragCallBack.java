package com.prilanor.android.view.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drawing hooks, called on every onChildDraw frame. onItemClear runs from clearView when the
 * gesture ends.
 */
public interface RecyclerItemDragCallBack {
    /**
     * 左右滑动时处理返回的效果
     * If you draw anything, don't miss onItemClear's reset!
     */
    void onSwipeMoving(@NonNull RecyclerView.ViewHolder holder, float dX);
    /**
     * 上下拖动时处理返回的效果
     * If you draw anything, don't miss onItemClear's reset!
     */
    void onDragMoving(@NonNull RecyclerView.ViewHolder holder, float dY);
    /*
    手势结束的回调
     */
    void onItemClear(@NonNull RecyclerView.ViewHolder holder);
}
