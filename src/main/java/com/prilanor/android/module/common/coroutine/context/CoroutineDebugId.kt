package com.prilanor.android.module.common.coroutine.context

import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 调试模式下附加到协程上下文的编号，异常提示里显示为“@coroutine#id”。
 */
class CoroutineDebugId(val id: Long = nextId.incrementAndGet()) : AbstractCoroutineContextElement(CoroutineDebugId) {

    companion object Key : CoroutineContext.Key<CoroutineDebugId> {
        private val nextId = AtomicLong(0)
    }

    override fun toString(): String = "CoroutineDebugId($id)"
}
