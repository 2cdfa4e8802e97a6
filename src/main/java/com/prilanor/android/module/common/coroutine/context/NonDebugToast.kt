package com.prilanor.android.module.common.coroutine.context

import kotlin.coroutines.CoroutineContext

/**
 * 上下文带有此元素时，[DefaultCoroutineExceptionHandler]不弹出调试提示。
 */
object NonDebugToast : CoroutineContext.Element, CoroutineContext.Key<NonDebugToast> {
    override val key: CoroutineContext.Key<*>
        get() = this
}
