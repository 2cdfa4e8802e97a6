/*
 * Mutable type registry; its internal constructor limits subclassing to this module.
 */
package com.prilanor.android.view.recycler.multitype

abstract class MultiTypeScope<T : Any> internal constructor() : MutableMultiType<T>()
