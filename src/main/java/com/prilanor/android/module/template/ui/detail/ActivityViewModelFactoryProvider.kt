/*
 * Returns a lambda yielding the host activity's default ViewModel factory, read only when invoked,
 * after attachment.
 */
package com.prilanor.android.module.template.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal fun activityViewModelFactoryProvider(fragment: Fragment): () -> ViewModelProvider.Factory {
    return { fragment.requireActivity().defaultViewModelProviderFactory }
}
