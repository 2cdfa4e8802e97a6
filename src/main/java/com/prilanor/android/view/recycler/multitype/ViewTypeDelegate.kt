/*
 * Base for one RecyclerView view type: subclasses create and bind ViewHolders, compare items for
 * diffing and react to recycle and attach events, while span queries are forwarded to the concat
 * helpers. attachAdapter links the ListAdapter that getAdapter requires and hands over any held
 * attach callbacks; consumePendingUpdates reads and resets a counter.
 */
package com.prilanor.android.view.recycler.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.AnyThread
import androidx.annotation.CallSuper
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.concat.SpanSizeProvider
import com.prilanor.android.view.recycler.concat.isFullSpanOf
import com.prilanor.android.view.recycler.concat.spanSizeOf
import com.prilanor.android.view.recycler.internal.checkMainThread
import com.prilanor.android.view.recycler.list.AdapterAttachCallback
import com.prilanor.android.view.recycler.list.ListAdapter
import java.util.ArrayList

/**
 * 视图类型描述委托，用于创建视图、视图绑定
 *
 * @param VH 视图类型拥有的视图
 * */
abstract class ViewTypeDelegate<ITEM : Any, VH : RecyclerView.ViewHolder> : SpanSizeProvider {

    /**
     * Null until attachAdapter runs, which is what getAdapter checks; it is stored as
     * ListAdapter<Any, *> through an unchecked cast.
     */
    private var adapter: ListAdapter<Any, *>? = null

    /**
     * 默认不支持单个列表内多种类型视图分发
     * */
    val filter: ((ITEM) -> Boolean)? = null

    /**
     * 视图类型ID。
     * */
    val typeId: Int = this::class.java.hashCode()

    override fun getSpanSize(position: Int, spanCount: Int): Int = spanSizeOf(position, spanCount)

    override fun isFullSpan(position: Int, holder: RecyclerView.ViewHolder): Boolean = isFullSpanOf(position, holder)

    /**
     * 创建视图，绑定数据会在[bind]中处理。
     *
     * @param groupFor 外部容器，用于inflate时获取布局参数
     * @return 返回一个合适的ViewHolder，用于承载视图
     * */
    abstract fun createViewHolder(groupFor: ViewGroup): VH

    /**
     * 更新绑定视图数据
     * */
    open fun bind(holder: VH, item: ITEM) = Unit

    /**
     * 局部更新绑定视图数据。
     */
    open fun bindWithPayloads(holder: VH, item: ITEM, payloads: List<Any>) = bind(holder, item)

    /**
     * 此视图回收失败时
     * */
    open fun onFailedToRecycle(holder: VH) = false

    /**
     * 此视图被回收时
     * */
    open fun onViewRecycled(holder: VH) = Unit

    /**
     * 此视图进入到屏幕时
     * */
    open fun onViewAttached(holder: VH) = Unit

    /**
     * 此视图脱离屏幕时
     * */
    open fun onViewDetached(holder: VH) = Unit

    /**
     * 列表即将展示时
     * */
    open fun onAttached(recyclerView: RecyclerView) = Unit

    /**
     * 列表即将退出时
     * */
    open fun onDetached(recyclerView: RecyclerView) = Unit

    /**
     * 定义两个类型是否相同
     * */
    @AnyThread
    abstract fun areItemsTheSame(oldItem: ITEM, newItem: ITEM): Boolean

    /**
     * 定义两个类型内容是否相同
     * */
    @AnyThread
    open fun areContentsTheSame(oldItem: ITEM, newItem: ITEM) = oldItem == newItem

    /**
     * 提供两个类型判等结果的详细信息。
     * */
    @MainThread
    open fun getChangePayload(oldItem: ITEM, newItem: ITEM): Any? = null

    private var pendingUpdates = 0

    private var attachCallbacks: ArrayList<AdapterAttachCallback>? = null

    /**
     * Overrides must call super, otherwise adapter stays null and getAdapter keeps failing.
     */
    @CallSuper
    open fun attachAdapter(adapter: ListAdapter<*, *>) {
        this.adapter = adapter as ListAdapter<Any, *>
        // Each held callback is registered on the new adapter in list order; the list is then
        // dropped, so a later attachAdapter with another adapter does not receive them again.
        attachCallbacks?.run { for (i in indices) adapter.addAttachCallback(get(i)) }
        attachCallbacks = null
    }

    /**
     * 移除一个关于[adapter]的进出列表的监听。
     *
     * @see com.prilanor.android.view.recycler.list.AdapterAttachCallback
     * @param callback 被移除的监听对象
     */
    @MainThread
    fun removeAttachCallback(callback: AdapterAttachCallback) {
        checkMainThread()
        // Removes from both the attached adapter and the held list, so the callback is removed
        // whether or not attachAdapter has run.
        adapter?.removeAttachCallback(callback)
        attachCallbacks?.remove(callback)
    }

    /**
     * Returns the count and resets it to zero, so with 3 pending two calls in a row return 3 and
     * then 0.
     */
    fun consumePendingUpdates(): Int {
        val result = pendingUpdates
        pendingUpdates = 0
        return result
    }

    /**
     * 获取用于inflate视图的LayoutInflater。
     * */
    protected fun ViewGroup.getInflater(): LayoutInflater = LayoutInflater.from(context)

    /**
     * Throws IllegalArgumentException with the message below when no adapter has been attached
     * yet.
     */
    fun getAdapter(): ListAdapter<Any, *> = requireNotNull(adapter) {
        "请先调用ViewTypeDelegate.attachAdapter()，关联ListAdapter。"
    }
}
