/*
 * An ArrayList subclass whose size and removeAt overrides only call the superclass, and whose
 * constructors forward unchanged.
 */
package com.prilanor.android.view.recycler.list

/**
 * 定制化[MutableList]：低风险修改了[size]属性、[removeAt]方法的覆写行为，降低调用风险
 */
open class SafeMutableList<T> : ArrayList<T> {
    constructor() : super()
    constructor(initialCapacity: Int) : super(initialCapacity)
    constructor(collection: Collection<T>) : super(collection)

    override val size: Int
        get() = super.size

    override fun removeAt(i: Int): T {
        return super.removeAt(i)
    }
}
