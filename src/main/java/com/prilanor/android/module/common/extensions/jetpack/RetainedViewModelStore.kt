/*
 * Holds view models by string key for create and retainOnly. Each model is cleared through
 * ViewModelInternal when it is replaced under its key, when its key is removed, or when the whole
 * store is cleared.
 */
package com.prilanor.android.module.common.extensions.jetpack

import androidx.annotation.MainThread
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelInternal

/**
 * Keeps view models by key and clears them when they are replaced or dropped.
 * @see androidx.lifecycle.ViewModelStore
 */
class RetainedViewModelStore<VM: ViewModel> {

    private val viewModels = mutableMapOf<String, VM>()

    @MainThread
    fun put(key: String, viewModel: VM) {
        // Map.put returns the model that was previously under key, and clearing it means a
        // replaced model is never left uncleared.
        val oldViewModel = viewModels.put(key, viewModel)
        oldViewModel?.let {
            ViewModelInternal.clear(it)
        }
    }

    @MainThread
    fun keys(): Set<String> = viewModels.keys

    @MainThread
    fun clearKey(key: String) {
        viewModels.remove(key)?.let {
            ViewModelInternal.clear(it)
        }
    }

    operator fun get(key: String): VM? = viewModels[key]

    @MainThread
    fun isEmpty(): Boolean {
        return viewModels.isEmpty()
    }

    @MainThread
    fun clearAll() {
        for (vm in viewModels.values) {
            ViewModelInternal.clear(vm)
        }
        viewModels.clear()
    }

}
