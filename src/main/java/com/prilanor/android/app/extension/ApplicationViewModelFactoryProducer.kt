/*
 * A no-argument function that returns the AndroidViewModelFactory for the Application it holds, so
 * callers can fetch the factory lazily.
 */
package com.prilanor.android.app.extension

import android.app.Application
import androidx.lifecycle.ViewModelProvider

private class ApplicationViewModelFactoryProducer(private val application: Application):
    Function0<ViewModelProvider.AndroidViewModelFactory> {
    override fun invoke(): ViewModelProvider.AndroidViewModelFactory {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(application)
    }
}
