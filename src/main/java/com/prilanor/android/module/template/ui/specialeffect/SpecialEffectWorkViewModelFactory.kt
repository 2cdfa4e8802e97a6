package com.prilanor.android.module.template.ui.specialeffect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.template.data.ICloudRenderDataRepo

/**
 * Builds the SpecialEffectWorkListViewModel with its dataRepo; modelClass is not read.
 */
class SpecialEffectWorkViewModelFactory(
    private val dataRepo: ICloudRenderDataRepo
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SpecialEffectWorkListViewModel(dataRepo) as T
    }
}
