/*
 * Adapts a list with a single view type to ViewBinding: each holder is inflated through a cached
 * factory, wrapped in a BindingHolder and tagged onto its root view. Every RecyclerView lifecycle
 * callback is final here and forwards to a protected VB extension hook, so subclasses customize
 * only those hooks. Payload binds reach onBindView, which falls back to onBind unless overridden.
 */
package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prilanor.android.view.recycler.R
import com.prilanor.android.view.recycler.list.ListAdapter

/**
 * Description:
 * - 适用于 **单一视图类型** 的定制化适配器场景
 * - 如果要支持多种视图类型，请参考 [BindingDelegate]
 *
 * @see BindingHolder.binding 获取绑定的控件
 */
@Suppress("UNCHECKED_CAST")
public abstract class BindingAdapter<ITEM : Any, VB : ViewBinding> : ListAdapter<ITEM, BindingHolder<VB>>() {

    /**
     * 缓存的item布局绑定工厂，首次创建ViewHolder时从[getInflater]获取
     */
    private var inflateFactory: ((LayoutInflater, ViewGroup, Boolean) -> VB)? = null

    /**
     * 获取item布局的绑定视图
     */
    protected abstract fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> VB

    /**
     * @see ListAdapter.onCreateViewHolder
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<VB> {
        // The factory is requested from getInflater only on the first holder creation and is
        // reused for every later one.
        inflateFactory ?: run { inflateFactory = getInflater() }
        // attachToParent is false because RecyclerView adds the item view itself, while parent
        // still supplies the layout params.
        val binding = inflateFactory!!(parent.inflaterFor(), parent, false)
        // The tag is set before onBindingCreated runs, so getHolder already works inside that
        // hook.
        return BindingHolder(binding).also {
            binding.setHolderTag(it)
            binding.onBindingCreated()
        }
    }

    /**
     * onCreateViewHolder之后调用，进行binding的处理
     * ```
     * override fun ItemAdapterBinding.onBindingCreated() {
     *     //...
     * }
     * ```
     */
    protected open fun VB.onBindingCreated() {
    }

    /**
     * @see ListAdapter.onBindViewHolder
     */
    protected open fun VB.onBind(item: ITEM) {
    }

    /**
     * @see ListAdapter.onBindViewHolder
     */
    final override fun onBindItem(holder: BindingHolder<VB>, item: ITEM) {
        holder.binding.onBind(item)
    }
    
    final override fun onBindItemWithPayloads(
        holder: BindingHolder<VB>,
        item: ITEM,
        payloads: List<Any>
    ) {
        // Payload binds take a separate path; with the default onBindView they end in the same
        // onBind as full binds.
        holder.binding.onBindView(item, payloads)
    }
    
    /**
     * 带payloads的绑定，默认忽略payloads，交给[onBind]处理
     */
    protected open fun VB.onBindView(item: ITEM, payloads: List<Any>) {
        onBind(item)
    }

    /**
     * @see ListAdapter.onViewAttachedToWindow
     */
    final override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // The unchecked cast holds because onCreateViewHolder is final and only builds
        // BindingHolder instances.
        super.onViewAttachedToWindow(holder)
        (holder as BindingHolder<VB>).binding.onAttached()
    }

    /**
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onAttached() {
    }

    /**
     * @see ListAdapter.onViewDetachedFromWindow
     */
    final override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as BindingHolder<VB>).binding.onDetached()
    }

    /**
     * 又通俗的说，就是当ViewHolder不在屏幕上看到的时候
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onDetached() {
    }

    /**
     * @see ListAdapter.onViewRecycled
     */
    final override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BindingHolder<VB>).binding.onRecycled()
    }

    /**
     * 当ViewHolder从屏幕消失的时候，观看时间过长回收相应的对象
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onRecycled() {
    }

    /**
     * @see ListAdapter.onFailedToRecycleView
     */
    final override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        // Per RecyclerView, true lets the view be reused despite transient state; the default
        // false keeps it out of the pool.
        return (holder as BindingHolder<VB>).binding.onFailedToRecycle()
    }

    /**
     * 重写返回值，回收失败时不被回收利用
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onFailedToRecycle(): Boolean {
        return false
    }

    /**
     * 将holder保存到root的tag中，供[getHolder]取回
     */
    private fun VB.setHolderTag(holder: BindingHolder<VB>) {
        root.setTag(R.id.tag_view_holder, holder)
    }

    /**
     * 获取视图绑定的[BindingHolder]对象
     */
    @Suppress("UNCHECKED_CAST")
    public fun VB.getHolder(): BindingHolder<VB> {
        val holder = root.getTag(R.id.tag_view_holder) as? BindingHolder<VB>
        // Throws IllegalArgumentException when the root carries no BindingHolder tag, for example
        // for a binding inflated outside onCreateViewHolder.
        return requireNotNull(holder) { "root还未关联ViewHolder" }
    }
}
