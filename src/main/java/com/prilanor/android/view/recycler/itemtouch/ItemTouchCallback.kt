/*
 * Base for per-holder drag and swipe handling that an ItemTouchDispatcher consults. The dispatcher
 * calls attach once on registration, asks acceptsViewHolder to choose a callback, then reads
 * getMovementFlags; the open hooks receive the gesture events that follow. getMovementFlags
 * combines the per-holder flags, and wherever a getter returns the noFlag sentinel it falls back
 * to flags derived from the attached RecyclerView's layout manager.
 */
package com.prilanor.android.view.recycler.itemtouch

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

@Suppress("unused", "MemberVisibilityCanBePrivate")
abstract class ItemTouchCallback {

    // <editor-fold defaultstate="collapsed" desc="Fields">

    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Set by attach; while it is null the layout-derived default flags are 0.
     */
    private var recyclerView: RecyclerView? = null

    private var defaultFlags: Int = 0
    /**
     * Sentinel a flag getter returns to ask for the layout-based defaults instead.
     */
    private val noFlag: Int = -1
    private var longPressEnabled = true
    private var swipeEnabled = true

    // </editor-fold">

    // <editor-fold defaultstate="collapsed" desc="Override Callback">

    /**
     * @return true if this callback handles events for the given viewHolder.
     */
    abstract fun acceptsViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean

    /**下面的方法只有当acceptsViewHolder(ViewHolder)方法返回为true时才会调用
     */
    open fun onClearView(holder: RecyclerView.ViewHolder) {

    }

    /**
     * Returning false leaves the dragged item where it is, because ItemTouchHelper only treats the
     * move as done on true.
     */
    open fun onMove(from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
        return false
    }

    open fun onChildDraw(
        canvas: Canvas,
        holder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {

    }

    open fun onChildDrawOver(
        canvas: Canvas,
        holder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {

    }

    open fun onSelected(holder: RecyclerView.ViewHolder) {

    }

    open fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {

    }

    // </editor-fold">

    // <editor-fold defaultstate="collapsed" desc="public funs">

    fun attach(touchHelper: ItemTouchHelper, recyclerView: RecyclerView) {
        this.itemTouchHelper = touchHelper
        this.recyclerView = recyclerView
    }

    /**
     * Returns 0 by default, which is not noFlag, so dragging stays off unless a subclass overrides
     * this, for example by returning getNoFlag() to get the layout defaults.
     */
    open fun getDragFlagsFor(holder: RecyclerView.ViewHolder): Int {
        return defaultFlags
    }

    private fun getDefaultDragFlags(): Int {
        val lm = recyclerView?.layoutManager
        // GridLayoutManager must be matched before LinearLayoutManager because it is a subclass; a
        // grid drags in all four directions, a list only along its orientation, and any other
        // layout manager or none gives 0.
        return when (lm) {
            is GridLayoutManager -> {
                ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.DOWN or ItemTouchHelper.RIGHT
            }
            is LinearLayoutManager -> {
                if (lm.isVertical()) ItemTouchHelper.UP or ItemTouchHelper.DOWN
                else ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }
            else -> {
                0
            }
        }
    }

    fun RecyclerView.LayoutManager.isVertical(): Boolean {
        return (this is LinearLayoutManager
                && this.orientation == RecyclerView.VERTICAL)
    }

    open fun getSwipeFlagsFor(holder: RecyclerView.ViewHolder): Int {
        return defaultFlags
    }

    private fun getDefaultSwipeFlags(): Int {
        val lm = recyclerView?.layoutManager
        return when (lm) {
            is GridLayoutManager -> {
                // Swiping is offered only on a single-span grid, across its scroll axis: a
                // vertical one-column grid swipes LEFT or RIGHT, while a grid with 2 or more spans
                // gets 0.
                if (lm.spanCount == 1) {
                    if (lm.isVertical())
                        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    else
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN
                } else {
                    0
                }
            }
            is LinearLayoutManager -> {
                if (lm.isVertical())
                    ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                else
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            else -> {
                0
            }
        }
    }

    open fun isLongPressEnabled(): Boolean {
        return longPressEnabled
    }

    open fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }

    // </editor-fold">

    // <editor-fold defaultstate="collapsed" desc="package fun">

    fun getItemTouchHelper(): ItemTouchHelper? {
        return itemTouchHelper
    }

    fun getNoFlag(): Int {
        return noFlag
    }

    fun getDefaultFlags(): Int {
        return defaultFlags
    }

    fun getMovementFlags(holder: RecyclerView.ViewHolder): Int {
        // Example: if getDragFlagsFor returns -1 on a vertical LinearLayoutManager, dragFlags
        // becomes UP or DOWN; if it returns 0, that 0 is kept and dragging is disabled.
        val dragFlags = getDragFlagsFor(holder).takeIf { it != getNoFlag() } ?: getDefaultDragFlags()
        val swipeFlags = getSwipeFlagsFor(holder).takeIf { it != getNoFlag() } ?: getDefaultSwipeFlags()
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, swipeFlags)
    }

    // </editor-fold">
}
