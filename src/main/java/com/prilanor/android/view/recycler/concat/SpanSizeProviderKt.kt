/*
 * Connects SpanSizeProvider adapters to a RecyclerView's layout manager, at most once per view,
 * using a view tag as the guard. bindToRecyclerView configures at once if a LayoutManager is
 * present; otherwise it waits for the view to be attached. configureSpanLayout installs a
 * ConcatSpanSizeLookup on grid managers. For staggered grids, it sets each attached child's
 * full-span flag from that child's binding adapter. The remaining extensions return the receiver
 * itself or fixed defaults of one span and not full span.
 */
package com.prilanor.android.view.recycler.concat

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.prilanor.android.view.recycler.R

/**
 * 作用:配置span layout
 *      StaggeredGridLayoutManager:子视图attach时按[SpanSizeProvider.isFullSpan]设置满span
 *      GridLayoutManager:设置[ConcatSpanSizeLookup]
 */
@Suppress("DEPRECATED_CALL_WITHOUT_WARNING")
private fun configureSpanLayout(recyclerView: RecyclerView) {
    // Without a layout manager, and for managers that are neither staggered nor grid, nothing is
    // installed.
    when (val layoutManager = recyclerView.layoutManager) {
        null -> {}
        is StaggeredGridLayoutManager -> {
            // The flag is recomputed on every child attach, because a view may have been rebound
            // to another position since its last attach.
            recyclerView.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val params =
                        view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
                    val holder = recyclerView.getChildViewHolder(view) ?: return
                    // bindingAdapter is the child adapter inside a ConcatAdapter, and
                    // bindingAdapterPosition is relative to that child. A provider therefore
                    // receives its own local positions.
                    val adapter = holder.bindingAdapter as? SpanSizeProvider ?: return
                    params.isFullSpan = adapter.isFullSpan(holder.bindingAdapterPosition, holder)
                }

                override fun onChildViewDetachedFromWindow(view: View) {

                }
            })
        }
        is GridLayoutManager -> {
            // Installing only when absent avoids stacking one ConcatSpanSizeLookup on another. The
            // new lookup wraps the previous lookup through createSpanSizeLookup.
            if (layoutManager.spanSizeLookup !is ConcatSpanSizeLookup) {
                layoutManager.spanSizeLookup = ConcatSpanSizeLookup(recyclerView, layoutManager)
            }
        }
        else -> {}
    }
}

/**
 * 1.作用:配置SpanSizeProvider绑定到RecyclerView,每个RecyclerView只配置一次;
 *      没有LayoutManager时等attach后再配置
 * 2.扩展
 */
internal fun SpanSizeProvider.bindToRecyclerView(rv: RecyclerView) {
    // Only a Boolean true tag counts as already configured. A missing tag, or any other value,
    // continues to configuration.
    if (rv.getTag(R.id.tag_span_size_lookup) == true) {
        return
    }
    if (rv.layoutManager != null) {
        configureSpanLayout(rv)
    } else {
        val listener = object : View.OnAttachStateChangeListener {

            override fun onViewAttachedToWindow(view: View) {
                // The listener removes itself before configuring, so later reattachments neither
                // repeat the setup nor add more child listeners.
                rv.removeOnAttachStateChangeListener(this)
                configureSpanLayout(rv)
            }

            override fun onViewDetachedFromWindow(view: View) {

            }
        }
        if (ViewCompat.isAttachedToWindow(rv)) {
            // Nothing is set up without a LayoutManager; the tag stays unset so a later call can.
            return
        } else {
            rv.addOnAttachStateChangeListener(listener)
        }
    }
    // This line runs after immediate configuration or after the attach listener is registered. The
    // tag therefore marks the view both as configured and as pending.
    rv.setTag(R.id.tag_span_size_lookup, true)
}

val SpanSizeProvider.asSpanSizeProvider: SpanSizeProvider
    get() = this

/**
 * One span unless the provider says otherwise.
 */
@Suppress("UNUSED_PARAMETER")
fun SpanSizeProvider.spanSizeOf(position: Int, spanCount: Int): Int = 1

/**
 * Not full span unless the provider says otherwise.
 */
@Suppress("UNUSED_PARAMETER")
fun SpanSizeProvider.isFullSpanOf(position: Int, holder: RecyclerView.ViewHolder): Boolean = false
