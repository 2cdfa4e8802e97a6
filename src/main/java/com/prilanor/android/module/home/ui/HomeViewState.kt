/*
 * Holds the home screen's display state as one immutable value whose defaults describe the first
 * frame: refresh loading, empty lists, no selected tab, app bar expanded and scroll-to-top icon
 * hidden.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.widget.banner.BannerItemBean

/**
 * As a data class, updates go through copy(), and equals compares every field.
 */
data class HomeViewState(
    val hotKeyword: String = "",
    val refreshViewState: PullRefreshViewState = PullRefreshViewState.LOADING,
    val userVipState : Boolean = false,
    val bannerList: List<BannerItemBean> = emptyList(),
    val recommendNaviBtnList: List<RecommendAlbumEntity> = emptyList(),
    val effectWorkListSize: Int = 0,
    val selectTabMenu: HomeMenuEntity? = null,
    val menuTabList: List<HomeMenuEntity> = emptyList(),
    val isScrollTopIconVisible: Boolean = false,
    val isAppBarExpanded: Boolean = true
)
