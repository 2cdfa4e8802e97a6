/*
 * A process-wide singleton that forwards each suspend fetch to a remote data source. The data
 * source is built lazily from the ViewComponent given to the first obtain call. Results, including
 * null, pass through unchanged.
 */
package com.prilanor.android.module.home.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.home.data.entity.AdInfoEntity
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.data.remote.HomeRemoteDataSource
import com.prilanor.android.module.home.data.remote.HomeRemoteDataSourceImpl
import com.prilanor.android.componentization.ServiceRegistry
import com.prilanor.android.module.api.AppAPI

class HomeDataRepository private constructor(viewComponent: ViewComponent) {
    companion object {
        @Volatile
        private var instance: HomeDataRepository? = null

        @JvmStatic
        fun obtain(viewComponent: ViewComponent) = instance ?: synchronized(this) {
            instance ?: HomeDataRepository(viewComponent).apply { instance = this }
        }
    }

    init {
        // The result is discarded, but the !! throws if AppAPI is not registered, so construction
        // fails in that case.
        ServiceRegistry.get(AppAPI::class.java)!!
    }

    /**
     * SYNCHRONIZED makes concurrent first fetches create a single data source, and none is created
     * until a fetch needs it.
     */
    private val homeDataSource: Lazy<HomeRemoteDataSource> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HomeRemoteDataSourceImpl(viewComponent)
    }

    private val remoteDataSource: HomeRemoteDataSource get() = homeDataSource.value

    /**
     * 请求轮播信息
     */
    suspend fun fetchAdInfos(): List<AdInfoEntity>? {
        return remoteDataSource.queryAdBanners()
    }

    suspend fun fetchHomeText(): String? {
        // The home text comes from the hot-search keyword query.
        return remoteDataSource.queryHotSearchKeyword()
    }

    suspend fun fetchMenus(): List<HomeMenuEntity>? {
        return remoteDataSource.queryHomeMenuTabs()
    }

    /**
     * 请求当前推荐页面专辑信息
     */
    suspend fun fetchRecommendAlbums(): List<RecommendAlbumEntity>? {
        return remoteDataSource.queryRecommendAlbums()
    }

    /**
     * 保存首页选择的主题
     * @param topic 主题
     */
    suspend fun saveHomeSelection(topic: String) {
        // This only reports the topic remotely; the repository changes no local state.
        remoteDataSource.reportTopic(topic)
    }
}
