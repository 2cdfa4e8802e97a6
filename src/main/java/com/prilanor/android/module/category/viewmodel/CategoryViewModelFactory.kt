/*
 * Builds CategoryViewModel instances for a ViewModelProvider from a fixed category id, action type
 * and repository, returning a CategoryViewModel cast to T whatever modelClass is requested.
 */
package com.prilanor.android.module.category.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.module.category.data.ICategoryTplDataRepo

/**
 * 分类viewmodel 工厂类
 */
class CategoryViewModelFactory(
    private val categoryId: String,
    private val actionType: String,
    private val dataRepo: ICategoryTplDataRepo
) : ViewModelProvider.Factory  {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CategoryViewModel(
          categoryId, actionType, dataRepo
        ) as T
    }

}
