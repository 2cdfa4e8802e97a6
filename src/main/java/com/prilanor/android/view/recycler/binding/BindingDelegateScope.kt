/*
 * Implements a BindingDelegate whose callbacks forward to optional function fields and fall back
 * to a default when a field is null. The fallbacks are false, 1, null, a no-op or equals. Only the
 * inflater and the item-identity check are required, and both come from the constructor. Full
 * binds and payload binds both go to the same payload handler; a full bind passes an empty list.
 * The constructor is @PublishedApi internal, so public inline functions in this module can call
 * it.
 */
package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilanor.android.view.recycler.internal.RvDslMarker

/**
 * 基于[ViewBinding]的[BindingDelegate],各回调为空时使用默认行为
 */
@RvDslMarker
@Suppress("unused")
abstract class BindingDelegateScope<ITEM : Any,VB : ViewBinding>

/**
 * 作用:创建[BindingDelegateScope]实例
 */
@PublishedApi
internal constructor(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    private val areItemsTheSame: (ITEM, ITEM) -> Boolean,
) : BindingDelegate<ITEM, VB>() {

    private var contentsSame: ((ITEM, ITEM) -> Boolean)? = null

    private var payloadProvider: ((ITEM, ITEM) -> Any)? = null

    private var onRecycled: ((VB) -> Unit)? = null

    private var onBindPayloads: ((VB, ITEM, List<Any>) -> Unit)? = null

    private var onUnbound: ((VB) -> Unit)? = null

    private var recyclable: ((VB) -> Boolean)? = null

    private var onDetached: ((VB) -> Unit)? = null

    private var onAttached: ((VB) -> Unit)? = null

    private var onAttachedRecycler: ((RecyclerView) -> Unit)? = null

    private var onDetachedRecycler: ((RecyclerView) -> Unit)? = null

    private var onFailedRecycle: ((position: Int, holder: RecyclerView.ViewHolder) -> Boolean)? = null

    private var spanSizeFn: ((position: Int, spanCount: Int) -> Int)? = null

    /**
     * 作用:onFailedToRecycled
     */
    override fun VB.onFailedToRecycle(): Boolean {
        return recyclable?.invoke(this) ?: false
    }

    /**
     * 作用:onAttached
     */
    override fun VB.onAttached() {
        onAttached?.invoke(this)
    }

    /**
     * 作用:onDetached
     */
    override fun VB.onDetached() {
        onDetached?.invoke(this)
    }

    /**
     * 作用:onRecycled
     */
    override fun VB.onRecycled() {
        onUnbound?.invoke(this)
    }

    /**
     * 作用:内容是否相同,未配置时按equals比较
     */
    override fun areContentsTheSame(oldItem: ITEM, newItem: ITEM): Boolean {
        // Without a custom comparator, items are compared with ==, which calls equals. Data
        // classes therefore compare by their properties, and other classes by identity unless they
        // override equals.
        return contentsSame?.invoke(oldItem, newItem) ?: (oldItem == newItem)
    }

    /**
     * 作用:条目是否相同
     */
    override fun areItemsTheSame(oldItem: ITEM, newItem: ITEM): Boolean {
        return areItemsTheSame.invoke(oldItem, newItem)
    }

    /**
     * 作用:获取改变payload
     */
    override fun getChangePayload(oldItem: ITEM, newItem: ITEM): Any? {
        // Returning null here means no payload is supplied for the change.
        return payloadProvider?.invoke(oldItem, newItem)
    }

    /**
     * 作用:获取span size,未配置时为1
     */
    override fun getSpanSize(position: Int, spanCount: Int): Int {
        // When no span function is set, each item takes a single span, whatever spanCount is.
        return spanSizeFn?.invoke(position, spanCount) ?: 1
    }

    /**
     * 作用:是否为满span
     */
    override fun isFullSpan(
        position: Int,
        holder: RecyclerView.ViewHolder
    ): Boolean {
        return onFailedRecycle?.invoke(position, holder) ?: false
    }

    /**
     * 作用:onAttached
     */
    override fun onAttached(recyclerView: RecyclerView) {
        // The base implementation runs first, so the optional hook sees the state after super has
        // handled the attach; onDetached follows the same order.
        super.onAttached(recyclerView)
        onAttachedRecycler?.invoke(recyclerView)
    }

    /**
     * 作用:onDetached
     */
    override fun onDetached(recyclerView: RecyclerView) {
        super.onDetached(recyclerView)
        onDetachedRecycler?.invoke(recyclerView)
    }

    /**
     * 作用:获取inflater
     */
    override fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> VB {
        // The inflater is passed in at construction and returned unchanged, so every holder is
        // created by the same function.
        return inflate
    }

    /**
     * 作用:onBind
     */
    override fun VB.onBind(item: ITEM) {
        // A full bind reuses the payload handler with an empty list. That handler must therefore
        // treat an empty list as "bind everything".
        onBindPayloads?.invoke(this, item, emptyList())
    }

    /**
     * 作用:onBind payloads
     */
    override fun VB.onBindView(item: ITEM, payloads: List<Any>) {
        onBindPayloads?.invoke(this, item, payloads)
    }

    /**
     * 作用:onBinding created
     */
    override fun VB.onBindingCreated() {
        onRecycled?.invoke(this)
    }
}
