/*
 * Gesture hooks keyed by data positions: canDrag and canSwipe gate gestures, and onMove gets
 * immediate=false per step and true on drop.
 */
package com.prilanor.android.view.recycler;

public interface RecyclerGestureCallback extends RecyclerItemDragCallBack {
    boolean canDrag(int fromPos);
    boolean canSwipe(int fromPos);
    boolean onMove(int from, int to, boolean immediate);
    void onDragStart(int fromPos);
    void onDragReleased(int fromPos);
    void onSwipeStart(int fromPos);
    void onSwipeReleased(int fromPos);
    void onSwiped(int pos);
}
