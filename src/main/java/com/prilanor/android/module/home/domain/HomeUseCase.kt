/*
 * Turns home-screen data from the repositories into reducer states for the UI. The pull-refresh
 * flow emits a loading or refreshing state, waits two seconds and reads the menu. It then gathers
 * banners, the hot keyword, recommended buttons and effect works through helpers that each turn a
 * failed fetch into an empty default. A missing menu on first load yields a failure state;
 * otherwise all results go into one success state together with the VIP check. Click reporting
 * ends in a success state even when saving the selection fails.
 */
package com.prilanor.android.module.home.domain

import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.home.data.HomeDataRepository
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.ui.HomeRefreshReducer
import com.prilanor.android.module.home.ui.ReportRecommendListEventReducer
import com.prilanor.android.module.home.widget.banner.BannerItemBean
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlin.jvm.Transient

class HomeUseCase(
    private val dataRepo: HomeDataRepository,
    private val effectWorkDatRepo: ICloudRenderDataRepo
) {

    companion object {
        const val DEFAULT_KEYWORD = ""
    }

    @AutoWired
    @Transient
    private lateinit var appRouterAPI: AppAPI

    init {
        // Resolved once at construction; the non-null assertion throws if no AppAPI is registered,
        // so the service must be registered before this class is built.
        appRouterAPI = ServiceRegistry.get(AppAPI::class.java)!!
    }

    /**
     * Emits Success whether or not saving the topic id works, because the catch below swallows any
     * error from saveHomeSelection and emits the same state.
     */
    fun reportRecommendItemClickEvent(topicId: String): Flow<ReportRecommendListEventReducer> = flow {
        // 上报
        dataRepo.saveHomeSelection(topicId)
        emit(ReportRecommendListEventReducer.Success)
    }.catch {
        // 假装成功
        emit(ReportRecommendListEventReducer.Success)
    }

    /**
     * isInit picks the state pair: true gives Loading and Failure, false gives Refreshing and
     * RefreshFailure.
     */
    fun createPullRefreshReducerFlow(isInit: Boolean = false): Flow<HomeRefreshReducer> = flow {
        delay(2000)

        // 获取菜单
        val menuTabList = getHomeMenuList()

        // 异步获取banner，默认不重试
        val bannerItemListAsync = getBannerItemListAwait()

        // 异步获取热点关键词，默认不重试
        val hotKeywordAsync = getHotKeywordAwait()

        // 异步获取推荐按钮列表，默认不重试
        val recommendNaviBtnListAsync = getRecommendNaviBtnListAwait()

        // 异步获取智能特效作品列表，默认不重试
        val effectWorkListAsync = getEffectWorkListAwait()

        // 如果菜单列表为空并且初次加载，则显示加载失败
        if (menuTabList.isNullOrEmpty() && isInit) {
            // 取消一切
            hotKeywordAsync.cancelAndJoin()
            bannerItemListAsync.cancelAndJoin()
            recommendNaviBtnListAsync.cancelAndJoin()
            effectWorkListAsync.cancelAndJoin()
            // 显示加载失败
            emit(HomeRefreshReducer.Failure)
            // Returning here skips the success emission; with isInit false an empty menu is not a
            // failure and goes on into Success with an empty menuTabList.
            return@flow
        }

        // 等待结果
        emit(
            HomeRefreshReducer.Success(
                /* hotKeyword */ hotKeywordAsync.await(),
                /* bannerList */ bannerItemListAsync.await(),
                /* recommendNaviBtnList */ recommendNaviBtnListAsync.await(),
                /* effectWorkList */ effectWorkListAsync.await(),
                /* menuTabList */ menuTabList,
                /* userVipState */ appRouterAPI.checkVip(null)
            )
        )
    }.onStart {
        // Runs before the flow body, so the UI shows the loading or refreshing state during the
        // two-second delay.
        emit(
            if (isInit) HomeRefreshReducer.Loading
            else HomeRefreshReducer.Refreshing
        )
    }.catch {
        // Any exception thrown upstream, such as one from fetchMenus or checkVip, ends the flow
        // with the failure state that matches isInit; the side fetches catch their own fetch
        // errors. flowOn below moves the body, onStart and this catch onto the IO dispatcher,
        // while collection stays on the caller's context.
        emit(
            if (isInit) HomeRefreshReducer.Failure
            else HomeRefreshReducer.RefreshFailure
        )
    }.flowOn(Dispatchers.IO)


    /**
     * 获取首页菜单
     */
    suspend fun getHomeMenuList(): List<HomeMenuEntity> {
        // A null menu becomes an empty list, but an exception from fetchMenus is not caught here
        // and propagates to the caller.
        return dataRepo.fetchMenus().orEmpty()
    }

    /**
     * 异步获取广告图列表
     *
     * @return [Deferred]<[List]<[BannerItemBean]>>
     */
    suspend fun getBannerItemListAwait() = supervisorScope {
        async {
            // A thrown error, a null result or an empty result all fall back to an empty banner
            // list; otherwise each ad keeps only its image and link URLs.
            val adInfos = runCatching { dataRepo.fetchAdInfos() }.getOrNull()
            if (adInfos.isNullOrEmpty()) {
                emptyList()
            } else {
                adInfos.map {
                    BannerItemBean(it.imageUrl, it.linkUrl)
                }
            }
        }
    }

    /**
     * 异步获取热门关键词
     *
     * @return [Deferred]<[String]>
     */
    suspend fun getHotKeywordAwait() = supervisorScope {
        async {
            // Falls back to DEFAULT_KEYWORD when the fetch throws or returns null.
            runCatching { dataRepo.fetchHomeText() }.getOrNull() ?: DEFAULT_KEYWORD
        }
    }

    /**
     * 异步获取推荐按钮列表
     *
     * @return [Deferred]<[List]<[RecommendAlbumEntity]>>
     */
    suspend fun getRecommendNaviBtnListAwait() = supervisorScope {
        async {
            // Both a thrown error and a null result give an empty list.
            runCatching { dataRepo.fetchRecommendAlbums() }.getOrNull().orEmpty()
        }
    }

    suspend fun getEffectWorkListAwait() = supervisorScope {
        async {
            // A failed query, a null response or null data all yield an empty list.
            runCatching { effectWorkDatRepo.querySpecialEffectWorks("", 5) }.getOrNull()?.data.orEmpty()
        }
    }

    private suspend fun getTestEffectWorkListAwait() = supervisorScope {
        async {
            createMockEffectWorkList()
        }
    }

    private fun createMockEffectWorkList(): List<SpecialEffectWorkEntity> {
        val rst = mutableListOf<SpecialEffectWorkEntity>()
        for (i in 0 until 5) {
            rst.add(
                SpecialEffectWorkEntity(
                    "${i}+1112ewe",
                    "test$i",
                    null,
                    null,
                    if (i == 0 || i == 1) "rendering" else "completed",
                    null,
                    if (i == 2) "" else "http://img.example/d17d2376da2143958359aa13ca8fa828.jpg",
                    null,
                    0
                )
            )
        }
        return rst
    }
}
