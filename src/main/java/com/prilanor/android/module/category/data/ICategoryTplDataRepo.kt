/*
 * Contract for loading one page of topics for a category and action type; the helper defaults to
 * null and the result may be null.
 */
package com.prilanor.android.module.category.data

import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.template.data.entity.MTopicEntity

interface ICategoryTplDataRepo {

    suspend fun getCategoryTplList(categoryId: String, actionType: String, pageIndex: Int, pageSize: Int, helper: PageIndexPagingSyncHelper? = null) : List<MTopicEntity>?

}
