/*
 * Maps items and indices to registered view types, keeping types in a SparseArray and, per exact
 * item class, either one Type or a list of candidates.
 */
package com.prilanor.android.view.recycler.multitype

import android.util.SparseArray
import java.util.ArrayList

@PublishedApi
internal class MutableMultiTypeImpl<T: Any>: MutableMultiType<T>() {

    private val types = SparseArray<Type<out T>>()
    private val typesByClass = mutableMapOf<Class<out T>, Any>()

    private fun ArrayList<Type<T>>.findFirstMatch(predicate: (Type<T>) -> Boolean): Type<out T>? {
        forEach { if (predicate(it)) return it }
        return null
    }

    override fun findType(index: Int) = types[index]

    /**
     * Reads by position, not by key as findType does, so index must lie in 0 until size.
     */
    override fun requireType(index: Int) = types.valueAt(index)

    override fun findTypeOf(item: T): Type<out T>? {
        // 一个数据类可对应单个类型，或由各类型的filter区分的多个类型
        val typeOrList = typesByClass[item.javaClass]
        return when (typeOrList) {
            is Type<*> -> typeOrList as Type<T>
            is ArrayList<*> -> {
                typeOrList as ArrayList<Type<T>>
                // The first Type whose delegate filter returns true wins; a null filter never
                // matches.
                typeOrList.findFirstMatch {
                    it.delegate.filter?.invoke(item) == true
                }
            }
            else -> null
        }
    }

    override val size: Int
        get() = types.size()
}
