/*
 * Builds a HomeTplListViewModel from a fixed menu id, menu type and HomeTplDataRepository,
 * whatever modelClass is requested.
 */
package com.prilanor.android.module.home.ui.template

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.home.data.HomeTplDataRepository

class HomeTplViewModelFactory(
    private val menuId: String,
    private val menuType: String,
    private val dataRepo: HomeTplDataRepository,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked: modelClass is never read, so it is not honoured.
        @Suppress("UNCHECKED_CAST")
        return HomeTplListViewModel(menuId, menuType, dataRepo) as T
    }
}
