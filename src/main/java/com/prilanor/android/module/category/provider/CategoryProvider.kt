/*
 * Supplies the category page through CategoryRouterAPI, creating a new MainCategoryFragment on
 * every call.
 */
package com.prilanor.android.module.category.provider

import androidx.fragment.app.Fragment
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.category.MainCategoryFragment
import com.prilanor.android.module.category.api.CategoryRouterAPI

/**
 * 分类模块管理
 */
@Service
class CategoryProvider: CategoryRouterAPI {

    override fun getCategoryPage(): Fragment {
        return MainCategoryFragment()
    }

}
