/*
 * Routes ItemTouchHelper events for one RecyclerView to the first registered ItemTouchCallback
 * that accepts the touched holder. getMovementFlags picks that callback and stores it in
 * currentCallback, and the later draw, move, swipe, select and clear events of the gesture go to
 * it. When no callback matches, no movement is allowed.
 */
package com.prilanor.android.view.recycler.itemtouch

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemTouchDispatcher(private val recyclerView: RecyclerView): ItemTouchHelper.Callback() {
    private var callbacks: ArrayList<ItemTouchCallback>? = null
    private var currentCallback: ItemTouchCallback? = null

    private fun findCallback(itemTouchCallbacks: ArrayList<ItemTouchCallback>, viewHolder: RecyclerView.ViewHolder): ItemTouchCallback? {
        return itemTouchCallbacks.firstOrNull {
            it.acceptsViewHolder(viewHolder)
        }
    }

    /**
     * Created during construction and attached to the RecyclerView at once, so each dispatcher
     * owns one helper; callbacks receive it through attach.
     */
    private val itemTouchHelper: ItemTouchHelper = ItemTouchHelper(this).apply {
        attachToRecyclerView(recyclerView)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        currentCallback?.onClearView(viewHolder)
    }

    // <editor-fold defaultstate="collapsed" desc="public funs">

    fun addCallback(callback: ItemTouchCallback) {
        if (callbacks == null) {
            callbacks = ArrayList(2)
        }
        val list = callbacks!!
        // Duplicates are ignored, so attach runs once per callback; insertion order decides which
        // callback wins when several accept a holder.
        if (!list.contains(callback)) {
            list.add(callback)
            callback.attach(itemTouchHelper, recyclerView)
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        currentCallback = callbacks?.let { findCallback(it, viewHolder) }
        // With no accepting callback this returns 0, so ItemTouchHelper neither drags nor swipes
        // that holder.
        return currentCallback?.getMovementFlags(viewHolder) ?: 0
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        // Falls back to true while no callback has been chosen.
        return currentCallback?.isSwipeEnabled() ?: true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return currentCallback?.isLongPressEnabled() ?: true
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        currentCallback?.onChildDraw(c, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onChildDrawOver(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        currentCallback?.onChildDrawOver(c, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        currentCallback?.run {
            // The target must also be accepted by the current callback, so an item cannot be moved
            // onto holders that belong to another callback.
            if (acceptsViewHolder(target)) {
                return currentCallback!!.onMove(source, target)
            }
        }
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // ItemTouchHelper passes null when a gesture ends, so only an actual selection is
        // forwarded.
        viewHolder?.let {
            currentCallback?.onSelected(it)
        }
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        currentCallback?.onSwiped(viewHolder, direction)
    }

// </editor-fold">

}
