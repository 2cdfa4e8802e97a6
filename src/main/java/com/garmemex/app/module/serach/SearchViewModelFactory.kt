/*
 * Builds the search screen's view model from a tag string and the HTTP client.
 */
package com.garmemex.app.module.serach

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmemex.app.core.http.TplInfoHttpClient

class SearchViewModelFactory(
    private val tagStr: String,
    private val httpClient: TplInfoHttpClient
) : ViewModelProvider.Factory {
    /**
     * Always builds a SearchViewModel, whatever modelClass asks for, and casts it to T without
     * checking.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(tagStr, httpClient) as T
    }
}
