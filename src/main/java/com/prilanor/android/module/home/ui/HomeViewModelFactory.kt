/*
 * Supplies MainHomeViewModel instances to ViewModelProvider, passing in both repositories held by
 * the factory.
 */
package com.prilanor.android.module.home.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.home.data.HomeDataRepository
import com.prilanor.android.module.template.data.ICloudRenderDataRepo

class HomeViewModelFactory(private val dataRepo: HomeDataRepository,
                           private val effectWorkDatRepo: ICloudRenderDataRepo): ViewModelProvider.Factory {

    /**
     * Builds MainHomeViewModel whatever modelClass is given, then casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MainHomeViewModel(dataRepo,effectWorkDatRepo) as T
    }
}
