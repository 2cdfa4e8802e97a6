package com.prilanor.android.view.recycler.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * ViewBinding + [BindingAdapter] 的DSL入口: [uniqueId] 相同即为同一项, VB 由其静态 inflate 创建
 */
inline fun <ITEM : Any, reified VB : ViewBinding> bindingAdapter(
    noinline uniqueId: (ITEM) -> Any?,
    block: BindingAdapterScope<ITEM, VB>.() -> Unit
): BindingAdapterScope<ITEM, VB> {
    val inflate = VB::class.java.getMethod(
        "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
    )
    return BindingAdapterScope<ITEM, VB>(
        { inflater, parent, attach -> VB::class.java.cast(inflate.invoke(null, inflater, parent, attach))!! },
        { oldItem, newItem -> uniqueId(oldItem) == uniqueId(newItem) }
    ).apply(block)
}

/**
 * 绑定回调, payloads 被忽略, 每次都完整绑定
 */
fun <ITEM : Any, VB : ViewBinding> BindingAdapterScope<ITEM, VB>.onBindView(block: VB.(item: ITEM) -> Unit) {
    setBindCallback { item, _ -> block(item) }
}
