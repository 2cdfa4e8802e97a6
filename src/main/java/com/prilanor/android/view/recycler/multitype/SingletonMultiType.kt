/*
 * Wraps one class and delegate as a single Type; every lookup returns that same Type whatever
 * index or item is passed, and size is always 1.
 */
package com.prilanor.android.view.recycler.multitype

@PublishedApi
internal class SingletonMultiType<T : Any>(clazz: Class<T>, delegate: com.prilanor.android.view.recycler.multitype.ViewTypeDelegate<T, *>) : MultiType<T> {

    private val type = Type(clazz, delegate)

    override val size = 1

    override fun findType(index: Int) = type

    override fun requireType(index: Int) = type

    override fun findTypeOf(item: T) = type
}
