/*
 * Builds ViewModelProvider factories that create a single view model class from a lambda. factory
 * wraps this for reified types and returns a producer that fits ViewModelLazy's factoryProducer.
 */
@file:JvmName("ViewModelProviderKt")

package com.prilanor.android.module.common.extensions.jetpack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Factory that only builds [clazz], using [create].
 */
@PublishedApi
@Suppress("UNCHECKED_CAST")
internal fun <VM : ViewModel> viewModelFactory(clazz: Class<VM>,
                                               create: () -> VM): ViewModelProvider.Factory {
    return object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The class match is exact: asking for a supertype or a subtype of clazz throws
            // IllegalArgumentException instead of creating anything.
            if (clazz == modelClass) {
                return create.invoke() as T
            }
            throw IllegalArgumentException("${clazz.simpleName}和modelClass不一致，创建ViewModel失败")
        }
    }
}

/**
 * Producer of a factory that builds [VM] with [create].
 */
inline fun <reified VM : ViewModel> factory(noinline create: () -> VM): () -> ViewModelProvider.Factory = {
    viewModelFactory(VM::class.java, create)
}
