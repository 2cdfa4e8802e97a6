/*
 * A Lazy that takes its view model from a ViewModelStore under a key the caller supplies, so
 * several instances of one class can sit in the same store under different keys. On the first read
 * the producers are called and ViewModelProvider fetches or creates the model, which is then
 * cached.
 */
package com.prilanor.android.module.common.extensions.jetpack

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStore

class ViewModelLazy<VM : ViewModel>(
        private val viewModelClass: Class<VM>,
        viewModelKey: () -> String,
        storeProducer: () -> ViewModelStore,
        factoryProducer: () -> Factory
) : Lazy<VM> {

    private var cachedValue: VM? = null
    private var viewModelKey: (() -> String)? = viewModelKey
    private var storeProducer: (() -> ViewModelStore)? = storeProducer
    private var factoryProducer: (() -> Factory)? = factoryProducer

    override val value: VM
        get() {
            var viewModel = cachedValue
            if (viewModel == null) {
                // The producers run only here, so a key taken from state is read on first access,
                // not at construction.
                val key = viewModelKey!!()
                val store = storeProducer!!()
                val factory = factoryProducer!!()

                viewModel = ViewModelProvider(store, factory).get(key, viewModelClass)
                // The producers are set to null once the model is cached, which releases whatever
                // they capture. Later reads take the cached branch and never touch them.
                this.viewModelKey = null
                this.storeProducer = null
                this.factoryProducer = null
                cachedValue = viewModel
            }
            return viewModel
        }

    override fun isInitialized(): Boolean = cachedValue != null
}
