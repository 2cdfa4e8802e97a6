/*
 * Serves one view type of a multi-type list with ViewBinding: createViewHolder inflates through a
 * factory cached from getInflater, wraps the binding in a BindingHolder and stores that holder in
 * the root view's tag. The delegate's bind, attach, detach and recycle callbacks are final and
 * forward to protected VB extension hooks. Payload binds fall back to onBind by default.
 */
package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.prilanor.android.view.recycler.R
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/**
 * Description: 适用于 **多视图类型** 的定制化适配器场景
 *
 * @see ViewTypeDelegate
 * @see BindingHolder.binding 获取绑定的控件
 */
abstract class BindingDelegate<ITEM : Any, VB : ViewBinding> : ViewTypeDelegate<ITEM, BindingHolder<VB>>() {

    /**
     * 缓存的item布局绑定工厂，首次创建ViewHolder时从[getInflater]获取
     */
    private var inflateFactory: ((LayoutInflater, ViewGroup, Boolean) -> VB)? = null

    /**
     * 获取item布局的绑定视图
     */
    protected abstract fun getInflater(): (LayoutInflater, ViewGroup, Boolean) -> VB

    /**
     * @see ViewTypeDelegate.createViewHolder
     */
    final override fun createViewHolder(parent: ViewGroup): BindingHolder<VB> {
        // getInflater is consulted once; later holders reuse the cached factory.
        inflateFactory ?: run { inflateFactory = getInflater() }
        // false keeps the view detached so RecyclerView can add it; parent only supplies layout
        // params.
        val binding = inflateFactory!!(parent.getInflater(), parent, false)
        // Tagging precedes onBindingCreated, so the hook can already find the holder under
        // R.id.tag_view_holder.
        return BindingHolder(binding).also {
            binding.setHolderTag(it)
            binding.onBindingCreated()
        }
    }

    /**
     * onCreateViewHolder的最后环节，配置viewbinding
     */
    protected open fun VB.onBindingCreated() {
    }

    /**
     * 绑定
     */
    protected open fun VB.onBind(item: ITEM) {
    }

    final override fun bind(holder: BindingHolder<VB>, item: ITEM) {
        holder.binding.onBind(item)
    }

    final override fun bindWithPayloads(
        holder: BindingHolder<VB>,
        item: ITEM,
        payloads: List<Any>
    ) {
        // With the default onBindView, payload binds end in onBind and the payloads are ignored.
        holder.binding.onBindView(item, payloads)
    }

    /**
     * 带payloads的绑定，默认忽略payloads，交给[onBind]处理
     */
    protected open fun VB.onBindView(item: ITEM, payloads: List<Any>) {
        onBind(item)
    }

    /**
     * @see ViewTypeDelegate.onViewAttached
     */
    final override fun onViewAttached(holder: BindingHolder<VB>) {
        super.onViewAttached(holder)
        // super runs before the hook, so any base attach handling is done first.
        holder.binding.onAttached()
    }

    /**
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onAttached() {
    }

    /**
     * @see ViewTypeDelegate.onViewDetached
     */
    final override fun onViewDetached(holder: BindingHolder<VB>) {
        holder.binding.onDetached()
    }

    /**
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onDetached() {
    }

    /**
     * @see ViewTypeDelegate.onViewRecycled
     */
    final override fun onViewRecycled(holder: BindingHolder<VB>) {
        holder.binding.onRecycled()
    }

    /**
     * 当ViewHolder从屏幕消失的时候，观看时间过长回收相应的对象
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onRecycled() {
    }

    /**
     * @see ViewTypeDelegate.onFailedToRecycleView
     */
    final override fun onFailedToRecycle(holder: BindingHolder<VB>): Boolean {
        return holder.binding.onFailedToRecycle()
    }

    /**
     * 重写返回值，回收失败时不被回收利用
     * @see [View.isAttachedToWindow]
     */
    protected open fun VB.onFailedToRecycle(): Boolean {
        return false
    }

    /**
     * 将holder保存到root的tag中
     */
    private fun VB.setHolderTag(holder: BindingHolder<VB>) {
        // Same tag key as BindingAdapter, so holders from either source are found the same way.
        root.setTag(R.id.tag_view_holder, holder)
    }
}
