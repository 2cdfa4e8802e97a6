/*
 * Provides main-thread coroutine scopes and a launch wrapper that merges a default exception
 * handler, the scope's context and the caller's context, and adds a CoroutineDebugId in debug
 * builds. viewComponentScope creates one scope per ViewComponent, caches it in the component's
 * tags and registers a callback that cancels it. launchInComponent and launchInScope both go
 * through createLaunchContext, so every launch started here gets the same merged context.
 */
package com.prilanor.android.module.common.coroutine

import androidx.annotation.CheckResult
import androidx.annotation.MainThread
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.coroutine.context.CoroutineDebugId
import com.prilanor.android.module.common.coroutine.context.DefaultCoroutineExceptionHandler
import com.prilanor.android.module.common.extensions.component.addCallbackWithKey
import com.prilanor.android.componentization.ServiceRegistry
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

private const val COMPONENT_SCOPE_TAG = "com.prilanor.android.common.coroutine.COMPONENT_SCOPE"

/**
 * Resolved from ServiceRegistry when the file's state is initialized; the !! throws if no AppAPI
 * is registered by then.
 */
@AutoWired
@Transient
private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

/**
 * SupervisorJob keeps one child's failure from cancelling its siblings, and Main.immediate runs
 * the code without redispatch when the caller is already on the main thread.
 */
fun createMainScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/**
 * 合并默认异常处理、作用域上下文与传入的上下文，调试模式下附加[CoroutineDebugId]
 */
@CheckResult
private fun createLaunchContext(scope: CoroutineScope, context: CoroutineContext): CoroutineContext {
    // In a plus chain, later elements replace earlier ones with the same key, so an element in
    // context overrides the scope's element, which overrides DefaultCoroutineExceptionHandler's.
    val launchContext = DefaultCoroutineExceptionHandler + scope.coroutineContext + context
    return if (appAPI.isDebug()) launchContext + CoroutineDebugId() else launchContext
}

@MainThread
fun ViewComponent.viewComponentScope(): CoroutineScope {
    // Repeated calls on the same component return this cached scope, so all launches share one Job
    // and are cancelled together.
    val cached = this.getTag(COMPONENT_SCOPE_TAG, null) as CoroutineScope?
    if (cached != null) return cached
    val scope = createMainScope()
    this.setTag(COMPONENT_SCOPE_TAG, scope)
    // The callback captures this scope directly, so cancelling it does not clear the cached tag.
    addCallbackWithKey(null, object : ComponentCallback() {
        override fun onWindowFocusChanged(hasFocus: Boolean) {
            scope.cancel()
        }
    })
    return scope
}

@MainThread
@Deprecated(
    "ViewComponent现在看来是一种冗余设计，已经造成太多问题，调用者应当显式调用ComponentActivity.lifecycleScope或者Fragment.viewLifecycleScope",
    ReplaceWith("viewComponentScope.launchSafely()")
)
fun ViewComponent.launchInComponent(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    // Uses the cached component scope, so jobs launched here end when that scope is cancelled.
    return viewComponentScope().launchInScope(context, start, block)
}

/**
 * 对CoroutineScope的又一次包装，以便自定义的CoroutineContext能得以应用
 */
fun CoroutineScope.launchInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit,
): Job {
    return this.launch(createLaunchContext(this, context), start, block)
}
