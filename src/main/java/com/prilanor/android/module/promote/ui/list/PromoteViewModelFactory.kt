/*
 * Creates a PromoteViewModel from the stored category id and client, whatever modelClass is
 * requested. The unchecked cast only holds when PromoteViewModel is the requested type.
 */
package com.prilanor.android.module.promote.ui.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.promote.data.datasource.PromoteHttpClient

class PromoteViewModelFactory(
    private val categoryId: String,
    private val httpClient: PromoteHttpClient
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PromoteViewModel(
            categoryId = categoryId,
            httpClient = httpClient
        ) as T
    }
}
