package com.prilanor.android.module.me.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.me.http.MineHttpClient

/**
 * Builds the MakeHistoryViewModel with its httpClient; modelClass is not read.
 */
class MakeHistoryViewModelFactory(
    private val httpClient: MineHttpClient
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MakeHistoryViewModel(httpClient) as T
    }
}
