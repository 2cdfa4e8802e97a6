/*
 * Adapts a two-argument bind function to the three-argument payload signature by calling it with
 * the binding and item and dropping the payloads.
 */
package com.prilanor.android.view.recycler.binding

import androidx.viewbinding.ViewBinding

/**
 * 作用:把(binding, item)的绑定函数包装成带payloads的绑定函数,payloads被忽略
 */
@Suppress("unused")
internal class BindViewIgnoringPayloads(
    private val block: (ViewBinding, Any) -> Unit,
) : (ViewBinding, Any, List<Any>) -> Unit {

    /**
     * 重写 (ViewBinding, Any, List<Any>) -> Unit.invoke
     */
    override fun invoke(binding: ViewBinding, item: Any, payloads: List<Any>) {
        block.invoke(binding, item)
    }
}
