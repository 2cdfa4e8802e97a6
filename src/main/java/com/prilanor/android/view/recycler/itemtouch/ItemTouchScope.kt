package com.prilanor.android.view.recycler.itemtouch

import androidx.recyclerview.widget.RecyclerView

/**
 * The drag handling of one adapter's items in [recyclerView], set up with the blocks below and
 * added with [addItemTouchCallback]. It takes only the holders that [adapter] binds. A block that
 * is not set leaves the callback's default (no drag flags, no move).
 */
@Suppress("UNCHECKED_CAST")
class ItemTouchScope<A : RecyclerView.Adapter<*>, VH : RecyclerView.ViewHolder>(
    val adapter: A,
    val recyclerView: RecyclerView
) : ItemTouchCallback() {

    private var dragFlagsBlock: ((VH) -> Int)? = null
    private var selectedBlock: ((VH) -> Unit)? = null
    private var clearViewBlock: ((VH) -> Unit)? = null
    private var dragBlock: ((Int, Int) -> Boolean)? = null

    /** The drag directions (ItemTouchHelper flags) of a holder. */
    fun dragFlags(block: (VH) -> Int) {
        dragFlagsBlock = block
    }

    /** A holder is picked up for dragging. */
    fun onSelected(block: (VH) -> Unit) {
        selectedBlock = block
    }

    /** A dragged holder is released. */
    fun clearView(block: (VH) -> Unit) {
        clearViewBlock = block
    }

    /** The dragged item passes another: from and to are adapter positions; true accepts the move. */
    fun onDrag(block: (from: Int, to: Int) -> Boolean) {
        dragBlock = block
    }

    override fun acceptsViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder.bindingAdapter === adapter
    }

    override fun getDragFlagsFor(holder: RecyclerView.ViewHolder): Int {
        return dragFlagsBlock?.invoke(holder as VH) ?: super.getDragFlagsFor(holder)
    }

    override fun onSelected(holder: RecyclerView.ViewHolder) {
        selectedBlock?.invoke(holder as VH)
    }

    override fun onClearView(holder: RecyclerView.ViewHolder) {
        clearViewBlock?.invoke(holder as VH)
    }

    override fun onMove(from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
        val block = dragBlock ?: return super.onMove(from, to)
        return block(from.bindingAdapterPosition, to.bindingAdapterPosition)
    }
}
