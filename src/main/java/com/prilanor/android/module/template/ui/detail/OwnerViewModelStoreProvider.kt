/*
 * Returns a lambda that calls the owner producer on each invocation and returns that owner's
 * ViewModelStore.
 */
package com.prilanor.android.module.template.ui.detail

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal fun ownerViewModelStoreProvider(ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStore {
    return { ownerProducer().viewModelStore }
}
