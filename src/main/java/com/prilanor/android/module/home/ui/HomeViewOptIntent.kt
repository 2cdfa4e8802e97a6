/*
 * Sealed set of intents the home screen can send, so handlers can match them exhaustively with
 * when; objects carry no data and data classes carry one value each.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.HomeMenuEntity

sealed class HomeViewOptIntent {

    /**
     * 初始化页面
     */
    object InitOptIntent : HomeViewOptIntent()

    /**
     * 下拉刷新
     */
    object PullRefreshOptIntent : HomeViewOptIntent()

    /**
     * 升级会员状态
     */
    object UpdateUserVipOptIntent : HomeViewOptIntent()

    /**
     * 特效列表为空的时候清除列表展示
     * exp:被删除之类的操作
     */
    object EffectEmptyOptIntent : HomeViewOptIntent()

    /**
     * Carries the menu entry that was chosen as the tab.
     */
    data class TabSelectOptIntent(val menuItem: HomeMenuEntity) : HomeViewOptIntent()

    /**
     * 回到顶部icon展示处理
     */
    data class ScrollTopIconVisibleOptIntent(val isVisible: Boolean) : HomeViewOptIntent()

    /**
     * AppBarLayout状态改变
     */
    data class AppBarUpdateStateOptIntent(val isExpanded: Boolean) : HomeViewOptIntent()

    object RefreshEffectWorkListOptIntent : HomeViewOptIntent()

    /**
     * Carries only the id of the clicked recommend button, as a String.
     */
    data class ReportRecommendBtnClickOptIntent(val recommendId: String) : HomeViewOptIntent()
}
