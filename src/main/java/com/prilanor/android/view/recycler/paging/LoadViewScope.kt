/*
 * Holds the callbacks that build a loading view: setViewFactory stores the creator, configureRetry
 * stores retry and exception callbacks and then locks the scope, and createItem hands this scope,
 * the creator and the binder to a LoadViewItem.
 */
package com.prilanor.android.view.recycler.paging

import android.view.View
import android.view.ViewGroup
import com.prilanor.android.view.recycler.internal.RvDslMarker

/**
 * 加载视图的配置缓存
 */
@RvDslMarker
class LoadViewScope<V : View> @PublishedApi internal constructor() {

    /**
     * 是否已完成配置
     */
    private var configured: Boolean = false

    /**
     * 重试逻辑
     */
    private var retryAction: (() -> Unit)? = null

    /**
     * 异常提供逻辑
     */
    private var exceptionSupplier: (() -> Throwable?)? = null

    /**
     * 加载视图的创建逻辑
     */
    private var viewFactory: ((LoadViewScope<out V>, ViewGroup) -> V)? = null

    /**
     * 加载视图的绑定逻辑
     */
    private var viewBinder: ((LoadViewScope<out V>, V, Boolean) -> Unit)? = null

    /**
     * 检查是否已配置，配置后不允许再配置
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun checkNotConfigured() {
        // Throws IllegalStateException once configureRetry has run.
        check(!configured) { "已完成加载视图的配置" }
    }

    /**
     * 配置重试逻辑
     */
    fun configureRetry(
        retry: () -> Unit,
        exception: () -> Throwable?,
    ) {
        checkNotConfigured()
        // Locks the scope, so setViewFactory or a second configureRetry after this throws.
        configured = true
        retryAction = retry
        exceptionSupplier = exception
    }

    /**
     * 创建item
     */
    fun createItem(): LoadViewItem<V>? {
        // Returns null while no view factory has been set.
        return viewFactory?.let {
            return LoadViewItem(this, it, viewBinder)
        }
    }

    /**
     * 设置视图的创建逻辑
     */
    fun setViewFactory(block: (LoadViewScope<out V>, ViewGroup) -> V) {
        checkNotConfigured()
        viewFactory = block
    }

    /**
     * 重试
     */
    fun retry() {
        // Does nothing until configureRetry has supplied an action.
        retryAction?.invoke()
    }
}
