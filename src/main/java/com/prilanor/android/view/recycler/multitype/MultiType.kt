/*
 * Lookup of registered types by view type, by index, or by item.
 */
package com.prilanor.android.view.recycler.multitype

interface MultiType<T : Any> {

    val size: Int

    fun findType(viewType: Int): Type<out T>?

    fun requireType(index: Int): Type<out T>

    fun findTypeOf(item: T): Type<out T>?
}
