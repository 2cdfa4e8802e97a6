/*
 * Returns the default view model factory of the fragment's host activity, looked up again on every
 * call.
 */
package com.prilanor.android.module.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment:Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws if the fragment is not attached to an activity at call time.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
