/*
 * Forwards every MultiType query to an inner MutableMultiTypeImpl. Once that inner registry is
 * null, each query fails with an IllegalStateException through requireMultiType.
 */
package com.prilanor.android.view.recycler.multitype

import kotlin.PublishedApi

@PublishedApi
internal class MultiTypeScopeImpl<T : Any> internal constructor() : MultiTypeScope<T>() {

    /**
     * Null means registration has finished, per requireMultiType's message, and after that every
     * query throws.
     */
    private var multiType: MutableMultiType<T>? = MutableMultiTypeImpl<T>()

    init {
        // Constructed for its side effects only; the instance is not kept.
        MultiTypeAdapter<T>()
    }

    private fun requireMultiType(): MutableMultiType<T> = checkNotNull(multiType) { "已完成多类型注册" }

    override fun findType(viewType: Int): Type<out T>? {
        return requireMultiType().findType(viewType)
    }

    override fun requireType(index: Int): Type<out T> {
        return requireMultiType().requireType(index)
    }

    override fun findTypeOf(item: T): Type<out T>? {
        return requireMultiType().findTypeOf(item)
    }

    override val size: Int
        get() = requireMultiType().size
}
