package com.prilanor.android.module.template.ui.detail.designer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.prilanor.android.module.template.data.datasource.remote.api.DesignerWorkHttpClient

class DesignerViewModelFactory(
    private val userId: String,
    private val httpClient: DesignerWorkHttpClient
) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always returns a new DesignerViewModel, cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DesignerViewModel(userId, httpClient) as T
    }
}
