/*
 * A no-argument function that reads the owner's viewModelStore when it is called, not when it is
 * built.
 */
package com.prilanor.android.app.extension

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ApplicationViewModelStoreProducer(private val viewModelStoreOwner: ViewModelStoreOwner) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return this.viewModelStoreOwner.viewModelStore
    }
}
