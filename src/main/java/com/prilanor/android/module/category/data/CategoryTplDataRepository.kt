/*
 * Loads pages of category topics from a remote source and keeps one shared repository per view
 * component. getOrCreate returns the cached repository while its component is the same object;
 * otherwise it builds a new one and replaces the cache. The remote source is created on first use.
 */
package com.prilanor.android.module.category.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.category.data.remote.CategoryRemoteDataSource
import com.prilanor.android.module.category.data.remote.CategoryRemoteDataSourceImpl
import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.template.data.entity.MTopicEntity

class CategoryTplDataRepository(private val component: ViewComponent) : ICategoryTplDataRepo {

    companion object {

        @Volatile
        private var instance: CategoryTplDataRepository? = null

        @JvmStatic
        fun getOrCreate(viewComponent: ViewComponent): CategoryTplDataRepository {
            // The first check runs without a lock, and the check is repeated inside synchronized.
            // This stops two threads that pass the same new component from both building a
            // repository.
            return instance?.takeIf { it.component === viewComponent } ?: synchronized(this) {
                instance?.takeIf { it.component === viewComponent }
                    ?: CategoryTplDataRepository(viewComponent).also { instance = it }
            }
        }
    }

    private val categoryDataSource: CategoryRemoteDataSource by lazy {
        CategoryRemoteDataSourceImpl(component)
    }

    override suspend fun getCategoryTplList(
        categoryId: String,
        actionType: String,
        pageIndex: Int,
        pageSize: Int,
        helper: PageIndexPagingSyncHelper?
    ): List<MTopicEntity>? {
        // The helper is not passed on, and a null result from the source is returned unchanged.
        return categoryDataSource.getTopics(categoryId, actionType, pageIndex, pageSize)
    }

}
