/*
 * Builds an AlbumViewModel from the album id and load controller for ViewModelProvider, casting it
 * unchecked to whatever class was requested.
 */
package com.garmemex.app.module.collection.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.garmemex.app.module.navigation.controller.TplNavListLoadController

class AlbumViewModelFactory(
    private val id: String,
    private val tplNavListLoadController: TplNavListLoadController
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return AlbumViewModel(id, tplNavListLoadController) as T
    }
}
