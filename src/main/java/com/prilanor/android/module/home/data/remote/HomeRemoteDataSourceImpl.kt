package com.prilanor.android.module.home.data.remote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.home.data.entity.AdInfoEntity
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.data.remote.api.AdBannerHttpClient
import com.prilanor.android.module.home.data.remote.api.HomeHttpClient
import com.prilanor.android.module.home.data.remote.api.HomeTemplateHttpClient
import com.prilanor.android.module.home.data.remote.api.ReportTopicListHttpClient
import com.prilanor.android.module.home.data.remote.api.SearchHttpClient
import com.prilanor.android.module.template.data.entity.MTopicEntity

/**
 * 首页远程数据源。
 *
 * 聚合首页所需的原有接口调用（搜索热词、上报、推荐模板、模板列表、广告条、菜单 Tab），
 * 提供统一的数据入口。
 * 各具体 HTTP 客户端通过 by lazy 延迟初始化，仅在首次触发对应请求时才创建。
 */
class HomeRemoteDataSourceImpl(viewComponent: ViewComponent) : HomeRemoteDataSource {
    /** 首页菜单客户端：提供导航菜单 Tab 列表与推荐模板接口，延迟初始化以按需创建。 */
    private val homeClient: HomeHttpClient by lazy {
        // One instance serves both the menu Tab request and the recommend request. It is created
        // on the first call to either one. The default lazy delegate is synchronized, so
        // concurrent first calls still create only one client.
        HomeHttpClient(viewComponent)
    }

    /** 搜索客户端：用于拉取热门搜索关键词列表。 */
    private val searchClient: SearchHttpClient by lazy {
        SearchHttpClient(viewComponent)
    }

    /** 广告条客户端：根据类型拉取广告展示数据。 */
    private val adBannerClient: AdBannerHttpClient by lazy {
        AdBannerHttpClient(viewComponent)
    }

    /** 模板列表客户端：按筛选条件分页拉取模板专题列表。 */
    private val templateClient: HomeTemplateHttpClient by lazy {
        HomeTemplateHttpClient(viewComponent)
    }

    /** 上报客户端：上报专题列表点击行为。 */
    private val reportClient: ReportTopicListHttpClient by lazy {
        ReportTopicListHttpClient(viewComponent)
    }

    /**
     * 查询热门搜索关键词。
     * 调用 [SearchHttpClient.getHotKeyWordListByType] 查询全部类别前 5 个热词，
     * 异步获取，取第一条热词（下标 0）返回；若列表为空则返回空字符串。
     * @return 推荐热搜关键词（通常为列表首项），列表为空时返回空字符串。
     */
    override suspend fun queryHotSearchKeyword(): String {
        // The fixed arguments select every category and at most five keywords.
        val keyWordList = searchClient.getHotKeyWordListByType(
            "all",
            1, 5
        )
        // A null list and an empty list are treated the same way. Both give an empty string, so
        // callers never receive null.
        return if (!keyWordList.isNullOrEmpty()) {
            // Only the first keyword is used. The other keywords requested are discarded.
            keyWordList[0]
        } else {
            ""
        }
    }

    /**
     * 上报专题列表点击行为。
     * 调用 [ReportTopicListHttpClient.postReportTopicListClick] 通知后台某条专题被点击，
     * 本方法为触发型接口，无返回值。
     * @param value 被点击的专题 id。
     */
    override suspend fun reportTopic(value: String) {
        // The call returns nothing. A failure reaches the caller only as an exception, so a failed
        // report is not retried here.
        reportClient.postReportTopicListClick(value)
    }

    /**
     * 查询推荐模板列表。
     * 调用 [HomeHttpClient.queryRecommendNaviList] 拉取服务端推荐的模板分类列表，
     * 返回值直接透传。
     * @return 推荐模板列表（[RecommendAlbumEntity]）。
     */
    override suspend fun queryRecommendAlbums(): List<RecommendAlbumEntity> {
        return homeClient.queryRecommendNaviList()
    }

    /**
     * 查询广告条列表。
     * 调用 [AdBannerHttpClient.queryBannerByType] 以类型 [BANNER_TYPE_COLOR] 查询广告条，
     * 返回广告条实体列表。
     * @return 广告条实体列表（[AdInfoEntity]）。
     */
    override suspend fun queryAdBanners(): List<AdInfoEntity> {
        return adBannerClient.queryBannerByType(BANNER_TYPE_COLOR)
    }

    /**
     * 查询首页菜单 Tab 列表。
     * 调用 [HomeHttpClient.queryHomeMenuTabs] 拉取首页顶部导航 Tab，
     * 返回值直接透传。
     * @return 首页菜单 Tab 列表。
     */
    override suspend fun queryHomeMenuTabs(): List<HomeMenuEntity> {
        return homeClient.queryHomeMenuTabs()
    }

    /**
     * 查询模板专题列表。
     * 调用 [HomeTemplateHttpClient.queryTopicListByMenuId]，传入标签、排序方式及分页参数，
     * 用于分页拉取专题列表。
     * @param label 标签过滤参数。
     * @param sorted 排序方式。
     * @param pageIndex 页码。
     * @param pageSize 每页数量。
     * @return 模板专题列表（[MTopicEntity]）。
     */
    override suspend fun queryTemplateTopics(
        label: String,
        sorted: String,
        pageIndex: Int,
        pageSize: Int
    ): List<MTopicEntity> {
        // The arguments are passed in their declared order without change. Any paging or
        // empty-result behaviour comes from the server.
        return templateClient.queryTopicListByMenuId(
            label,
            sorted,
            pageIndex,
            pageSize
        )
    }

    /**
     * The type string is fixed, so this source always asks only for home banners.
     */
    private companion object {
        /** 首页广告条类型标识，查询时作为 type 参数传入。 */
        const val BANNER_TYPE_COLOR = "home_banner"
    }
}
