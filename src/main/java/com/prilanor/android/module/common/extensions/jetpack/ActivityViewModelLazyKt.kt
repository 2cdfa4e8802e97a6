@file:JvmName("ActivityViewModelLazyKt")

package com.prilanor.android.module.common.extensions.jetpack

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel

/**
 * Lazily obtains [VM] under the key from [viewModelKey], using this activity's store and default factory.
 */
inline fun <reified VM : ViewModel> ComponentActivity.viewModels(noinline viewModelKey: () -> String): Lazy<VM> =
    ViewModelLazy(VM::class.java, viewModelKey, { viewModelStore }, { defaultViewModelProviderFactory })
