/*
 * Configures the load footer: optional view factories for the loading, complete and failure
 * layouts, a height, and the autoLoad flag. Every setter goes through assertNotSealed, so all
 * settings must be made before bindCallbacks runs. bindCallbacks seals the config and hands the
 * retry and exception callbacks to each non-null scope.
 */
package com.prilanor.android.view.recycler.paging

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.annotation.Px
import com.prilanor.android.view.recycler.internal.RvDslMarker

/**
 * 加载底部配置
 */
@RvDslMarker
class LoadFooterConfig @PublishedApi internal constructor() {
    var loadingScope: LoadViewScope<out View>? = null
        set(value) {
            assertNotSealed()
            field = value
        }
    var completeScope: LoadViewScope<out View>? = null
        set(value) {
            assertNotSealed()
            field = value
        }

    /**
     * Fixed at MATCH_PARENT; unlike height, it cannot be changed.
     */
    @get:Px
    val width = MATCH_PARENT

    @get:Px
    var height = WRAP_CONTENT
        set(@Px value) {
            assertNotSealed()
            field = value
        }
    var failureScope: LoadViewScope<out View>? = null
        set(value) {
            assertNotSealed()
            field = value
        }

    /**
     * <p>为true时，仅当列表内容超出可见范围时显示完成状态布局</p>
     * <p>为false时，到底后直接显示完成状态布局</p>
     */
    var autoLoad = false
        set(value) {
            assertNotSealed()
            field = value
        }
    /**
     * Set by bindCallbacks; after that, any setter fails its check.
     */
    private var configured = false

    private fun assertNotSealed() {
        check(!configured) { "已完成加载尾部配置" }
    }

    /**
     * The check comes before the flag is set, so a second call throws IllegalStateException.
     */
    @PublishedApi
    internal fun bindCallbacks(
        retry: () -> Unit, exception: () -> Throwable?,
    ) {
        assertNotSealed()
        configured = true
        loadingScope?.configureRetry(retry, exception)
        completeScope?.configureRetry(retry, exception)
        failureScope?.configureRetry(retry, exception)
    }

    /**
     * Null removes the complete layout; otherwise the factory is wrapped in a new scope.
     * Assignment goes through the sealed setter.
     */
    fun setCompleteView(view: (LoadViewScope<out View>.(parent: ViewGroup) -> View)?) {
        completeScope = if (view == null) null
        else LoadViewScope<View>().apply { setViewFactory(view) }
    }

    fun setFailureView(view: (LoadViewScope<out View>.(parent: ViewGroup) -> View)?) {
        failureScope = if (view == null) null
        else LoadViewScope<View>().apply { setViewFactory(view) }
    }

    fun setLoadingView(view: (LoadViewScope<out View>.(parent: ViewGroup) -> View)?) {
        loadingScope = if (view == null) null
        else LoadViewScope<View>().apply { setViewFactory(view) }
    }
}
