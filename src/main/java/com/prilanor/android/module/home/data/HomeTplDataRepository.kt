/*
 * Implements IHomeTplDataRepo by sending paged template queries to a lazily created
 * HomeRemoteDataSourceImpl. The constructor is public, so besides the shared instance from obtain,
 * callers such as HomeTplListLoadMoreFetcher can create their own repositories.
 */
package com.prilanor.android.module.home.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.home.data.remote.HomeRemoteDataSource
import com.prilanor.android.module.home.data.remote.HomeRemoteDataSourceImpl
import com.prilanor.android.module.template.data.entity.MTopicEntity

class HomeTplDataRepository(viewComponent: ViewComponent) : IHomeTplDataRepo {
    companion object {
        @Volatile
        private var instance: HomeTplDataRepository? = null

        @JvmStatic
        fun obtain(viewComponent: ViewComponent) = instance ?: synchronized(this) {
            // As in HomeDataRepository, the first viewComponent wins, and later arguments are
            // ignored.
            instance ?: HomeTplDataRepository(viewComponent).apply { instance = this }
        }
    }

    /**
     * The data source is created on the first query and only once, even when threads race.
     */
    private val homeDataSource: Lazy<HomeRemoteDataSource> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HomeRemoteDataSourceImpl(viewComponent)
    }

    private val remoteDataSource: HomeRemoteDataSource get() = homeDataSource.value
    /**
     * 查询模板列表
     * @param menuId 菜单ID
     * @param menuType 菜单类型
     * @param pageIndex 页码
     * @param pageSize 页大小
     * @return 查询的结果
     */
    override suspend fun queryTemplates(menuId: String, menuType: String, pageIndex: Int, pageSize: Int): List<MTopicEntity>? {
        // A null result passes through, and callers decide how to handle it.
        return remoteDataSource.queryTemplateTopics(menuId, menuType, pageIndex, pageSize)
    }
}
