package com.prilanor.android.view.recycler.multitype

/**
 * 最基本的多类型刻画
 *
 * @param T 类型所描述的数据类型
 * */
data class Type<T : Any> @PublishedApi internal constructor(val clazz: Class<T>, val delegate: com.prilanor.android.view.recycler.multitype.ViewTypeDelegate<T, *>)
