package com.prilanor.android.view.recycler.concat

import androidx.recyclerview.widget.RecyclerView

/**
 * Which item animations a [ViewAdapter] change runs: all of them, or none but the change itself
 * (a show or hide is then posted as a plain data change).
 */
enum class NeedAnim {
    ALL, NOT_ALL
}

/**
 * An adapter of at most one item (a header, a footer or a load state view) that is shown or
 * hidden as a whole; it can be put before or after a list adapter in a ConcatAdapter.
 */
abstract class ViewAdapter<VH : RecyclerView.ViewHolder>(
    hasStableIds: Boolean = false
) : RecyclerView.Adapter<VH>() {

    private var show = false

    /** The RecyclerView this adapter is attached to. */
    protected var rv: RecyclerView? = null
        private set

    init {
        setHasStableIds(hasStableIds)
    }

    /**
     * The id of the one item, used when stable ids are on.
     */
    open val stableKey: Int
        get() = hashCode()

    /**
     * Binds the one item; does nothing by default.
     */
    open fun onBindHolder(holder: VH) = Unit

    val isVisible: Boolean
        get() = show

    final override fun getItemCount(): Int = if (show) 1 else 0

    final override fun getItemId(position: Int): Long = stableKey.toLong()

    override fun getItemViewType(position: Int): Int = stableKey

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        rv = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        rv = null
    }

    /** The holder of the one item while it is laid out, or null. */
    @Suppress("UNCHECKED_CAST")
    fun findViewHolder(): VH? {
        val view = rv ?: return null
        for (i in 0 until view.childCount) {
            val holder = view.getChildViewHolder(view.getChildAt(i))
            if (holder.bindingAdapter === this) return holder as VH
        }
        return null
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        onBindHolder(holder)
    }

    /** A change asked for while the RecyclerView computed a layout, applied once it is done. */
    private var pending: Pair<Boolean, NeedAnim>? = null

    /**
     * Shows (or keeps showing and rebinds) the item when show is true, hides it otherwise. Asked
     * during a layout pass (a footer's load state changing as the list binds its items), when the
     * RecyclerView refuses notifications, the change is posted and the last one asked is applied.
     */
    fun notifyItemChanged(show: Boolean, anim: NeedAnim = NeedAnim.ALL) {
        val view = rv
        if (view != null && view.isComputingLayout) {
            if (pending == null) {
                view.post {
                    val (pendingShow, pendingAnim) = pending ?: return@post
                    pending = null
                    notifyItemChanged(pendingShow, pendingAnim)
                }
            }
            pending = show to anim
            return
        }
        pending = null
        val wasShown = this.show
        this.show = show
        when {
            wasShown && show -> notifyItemChanged(0)
            !wasShown && show -> if (anim == NeedAnim.ALL) notifyItemInserted(0) else notifyDataSetChanged()
            wasShown && !show -> if (anim == NeedAnim.ALL) notifyItemRemoved(0) else notifyDataSetChanged()
            else -> Unit
        }
    }
}
