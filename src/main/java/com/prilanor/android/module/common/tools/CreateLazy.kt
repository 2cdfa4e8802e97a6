package com.prilanor.android.module.common.tools

/**
 * 仅在主线程读取的懒加载值：不加锁，首次读取时创建。
 */
fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
