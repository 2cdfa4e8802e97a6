/*
 * Provides one shared MutableMultiType marker for the not-yet-registered state; every lookup, and
 * even reading size, throws IllegalStateException.
 */
package com.prilanor.android.view.recycler.multitype

/**
 * 多类型的未注册状态，仅用于区分
 */
private object Unregistered : com.prilanor.android.view.recycler.multitype.MutableMultiType<Any>() {

    /**
     * Returns Nothing, so each override can use it in place of a value of any declared type.
     */
    private fun fail(): Nothing = error("未完成多类型注册")

    override fun findType(index: Int): Type<out Any> = fail()

    override fun requireType(index: Int): Type<out Any> = fail()

    override fun findTypeOf(item: Any): Type<out Any> = fail()

    override val size: Int get() = fail()
}

/**
 * 返回统一的未注册多类型标识。
 * */
@Suppress("UNCHECKED_CAST")
fun <T : Any> unregistered(): com.prilanor.android.view.recycler.multitype.MutableMultiType<T> =
        Unregistered as com.prilanor.android.view.recycler.multitype.MutableMultiType<T>
