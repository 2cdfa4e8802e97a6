package com.prilanor.android.view.recycler.multitype

/**
 * 用于模板编程的统一多类型注册。
 * */
typealias MutableMultiTypeFactory<ROOT, T> = ROOT.() -> MutableMultiType<T>
