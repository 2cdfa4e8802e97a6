/*
 * Configures the load header: optional view factories for the loading, empty and failure layouts,
 * with fixed MATCH_PARENT dimensions. Setters are allowed only until bindCallbacks seals the
 * config, and that method passes the retry and exception callbacks to each non-null scope.
 */
package com.prilanor.android.view.recycler.paging

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.Px
import com.prilanor.android.view.recycler.internal.RvDslMarker

@RvDslMarker
class LoadHeaderConfig @PublishedApi internal constructor() {
    var loadingScope: LoadViewScope<out View>? = null
        set(value) {
            assertNotSealed()
            field = value
        }
    var emptyScope: LoadViewScope<out View>? = null
        set(value) {
            assertNotSealed()
            field = value
        }
    var failureScope: LoadViewScope<out View>? = null
        set(value) {
            assertNotSealed()
            field = value
        }

    /**
     * Unlike the footer's height, neither dimension here can be set.
     */
    @get:Px
    val width = MATCH_PARENT

    @get:Px
    val height = MATCH_PARENT
    /**
     * Set by bindCallbacks; afterwards every setter throws.
     */
    private var configured = false

    private fun assertNotSealed() {
        check(!configured) { "已完成加载头部配置" }
    }

    /**
     * A second call fails the check because the flag is already set.
     */
    @PublishedApi
    internal fun bindCallbacks(
        retry: () -> Unit, exception: () -> Throwable?,
    ) {
        assertNotSealed()
        configured = true
        loadingScope?.configureRetry(retry, exception)
        emptyScope?.configureRetry(retry, exception)
        failureScope?.configureRetry(retry, exception)
    }

    /**
     * Null removes the empty layout, so an end with no items leaves the header hidden.
     */
    fun setEmptyView(view: (LoadViewScope<out View>.(parent: ViewGroup) -> View)?) {
        emptyScope = if (view == null) null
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
