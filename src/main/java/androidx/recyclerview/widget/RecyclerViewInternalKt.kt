@file:JvmName("RecyclerViewInternalKt")

package androidx.recyclerview.widget

import com.prilanor.android.view.recycler.list.isHeaderOrFooter

/**
 * True during the pre-layout pass of a predictive animation.
 */
val RecyclerView.isPreLayout: Boolean
    get() = mState.isPreLayout

/**
 * The child's holder is removed (it stays only for a disappearing animation).
 */
fun RecyclerView.isViewHolderRemoved(child: android.view.View): Boolean =
    getChildViewHolder(child)?.isRemoved == true

fun RecyclerView.isHeaderOrFooterOrRemoved(child: android.view.View): Boolean =
    isHeaderOrFooter(child) || isViewHolderRemoved(child)
