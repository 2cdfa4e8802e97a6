/*
 * Returns a lambda that reads the host activity's ViewModelStore on each call, so the fragment
 * must be attached by then.
 */
package com.prilanor.android.module.template.ui.detail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal fun activityViewModelStoreProvider(fragment: Fragment): () -> ViewModelStore {
    return { fragment.requireActivity().viewModelStore }
}
