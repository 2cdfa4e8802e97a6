/*
 * Configures a BindingAdapter from function values instead of subclassing: the constructor
 * supplies the inflate factory and the item identity check, and each overridden hook invokes its
 * stored callback when one is set. Missing callbacks fall back to a no-op, plain equals for
 * contents, a null payload and false for failed recycling. @PublishedApi lets public inline
 * functions of the module call the internal constructor.
 */
package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilanor.android.view.recycler.internal.RvDslMarker

/**
 * ViewBinding + [BindingAdapter] 便捷DSL配置
 */
@RvDslMarker
class BindingAdapterScope<ITEM : Any, VB : ViewBinding> @PublishedApi internal constructor(
    private val inflate: (LayoutInflater, ViewGroup, Boolean) -> VB,
    private val areItemsTheSame: (ITEM, ITEM) -> Boolean
) : BindingAdapter<ITEM, VB>() {

    /**
     * Callback slots start null, and each hook below runs only when its slot holds a function.
     */
    private var contentsComparator: ((ITEM, ITEM) -> Boolean)? = null
    private var changePayloadFactory: ((ITEM, ITEM) -> Any?)? = null
    private var onBindingCreatedCallback: (VB.() -> Unit)? = null
    private var bindCallback: (VB.(ITEM, List<Any>) -> Unit)? = null
    private var onRecycledCallback: (VB.() -> Unit)? = null
    private var onFailedToRecycleCallback: (VB.() -> Boolean)? = null
    private var onAttachedCallback: (VB.() -> Unit)? = null
    private var onDetachedCallback: (VB.() -> Unit)? = null
    private var onAttachedRecyclerViewCallback: (RecyclerView.() -> Unit)? = null
    private var onDetachedRecyclerViewCallback: (RecyclerView.() -> Unit)? = null

    override fun isSameItem(oldItem: ITEM, newItem: ITEM): Boolean = this.areItemsTheSame.invoke(oldItem, newItem)

    override fun areContentsEqual(oldItem: ITEM, newItem: ITEM): Boolean {
        // Without a comparator, equals decides, so two data class instances with equal properties
        // count as unchanged.
        return contentsComparator?.invoke(oldItem, newItem) ?: (oldItem == newItem)
    }

    override fun computeChangePayload(oldItem: ITEM, newItem: ITEM): Any? {
        return changePayloadFactory?.invoke(oldItem, newItem)
    }

    override fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> VB = inflate

    override fun VB.onBindingCreated() {
        onBindingCreatedCallback?.invoke(this)
    }

    override fun VB.onBind(item: ITEM) {
        // Full binds hand the callback an empty payload list, so one callback serves both paths
        // and can treat empty as a full rebind.
        bindCallback?.invoke(this, item, emptyList())
    }

    override fun VB.onBindView(item: ITEM, payloads: List<Any>) {
        // This override skips onBind, so a payload bind reaches the callback once, with the real
        // payloads.
        bindCallback?.invoke(this, item, payloads)
    }

    override fun VB.onFailedToRecycle(): Boolean {
        return onFailedToRecycleCallback?.invoke(this) ?: false
    }

    override fun VB.onAttached() {
        onAttachedCallback?.invoke(this)
    }

    override fun VB.onDetached() {
        onDetachedCallback?.invoke(this)
    }

    override fun VB.onRecycled() {
        onRecycledCallback?.invoke(this)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        onAttachedRecyclerViewCallback?.invoke(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        onDetachedRecyclerViewCallback?.invoke(recyclerView)
    }

    fun setBindCallback(block: VB.(item: ITEM, payloads: List<Any>) -> Unit) {
        this.bindCallback = block
    }
}
