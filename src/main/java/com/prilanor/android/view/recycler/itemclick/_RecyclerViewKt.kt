/*
 * Maps an item view to its holder, optionally per binding adapter, and hit-tests target views
 * against touches.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.MotionEvent
import android.view.View
import androidx.annotation.CheckResult
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.internal.isVisibleOnScreen

@CheckResult
@PublishedApi
internal fun <VH : RecyclerView.ViewHolder> View.findHolderForAdapter(
    adapter: RecyclerView.Adapter<VH>
): VH? {
    val rv = parent as? RecyclerView ?: return null
    val holder = rv.getChildViewHolder(this) ?: return null
    // Holders bound by another adapter, such as a sibling inside a ConcatAdapter, give null.
    @Suppress("UNCHECKED_CAST")
    return if (holder.bindingAdapter == adapter) holder as VH else null
}

@CheckResult
@PublishedApi
internal fun View.findChildViewHolder(rv: RecyclerView): RecyclerView.ViewHolder? =
    rv.getChildViewHolder(this)

@CheckResult
@PublishedApi
internal fun RecyclerView.ViewHolder.filterClickTarget(view: View?, event: MotionEvent): View? {
    // The itemView always passes and a null view always fails; other views pass only if
    // isVisibleOnScreen accepts the raw screen coordinates.
    return if (view == itemView || view?.isVisibleOnScreen(event.rawX, event.rawY) == true) view else null
}
