/*
 * Turns each stage of a home page load or pull-to-refresh into a new HomeViewState. Loading,
 * Refreshing, Failure and RefreshFailure only change the refresh view state and keep all loaded
 * data. Success merges freshly fetched data into the old state and sets the refresh state back to
 * NORMAL, where a null field means keeping the old value.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.home.data.entity.HomeMenuEntity
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.widget.banner.BannerItemBean

sealed class HomeRefreshReducer : HomeStateReducer {

    data class Success(
        val hotKeyword: String?,
        val bannerList: List<BannerItemBean>?,
        val recommendNaviBtnList: List<RecommendAlbumEntity>?,
        val effectWorkList: List<SpecialEffectWorkEntity>,
        val menuTabList: List<HomeMenuEntity>?,
        val userVipState: Boolean
    ) : HomeRefreshReducer() {

        /**
         * Keeps the previously selected tab if it is still in the menu list, otherwise falls back to the first one.
         */
        fun resolveSelectedMenu(oldState: HomeViewState): HomeMenuEntity? {
            val selected = oldState.selectTabMenu
            // Uses the same fallback that reduce stores as menuTabList, so the chosen tab is taken
            // from the list that will be shown.
            val menuEntity = menuTabList ?: oldState.menuTabList
            // Example: with old selection B and new menus [A, C] this yields A, and an empty menu
            // list yields null.
            return if (selected == null || !menuEntity.contains(selected)) {
                menuEntity.firstOrNull()
            } else {
                selected
            }
        }
    }

    object Loading : HomeRefreshReducer()

    object Refreshing : HomeRefreshReducer()

    object Failure : HomeRefreshReducer()

    object RefreshFailure : HomeRefreshReducer()

    /**
     * Every branch returns a copy, so oldState is never mutated.
     */
    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when (this) {
            is Loading -> {
                oldState.copy(
                    refreshViewState = PullRefreshViewState.LOADING
                )
            }

            is Refreshing -> {
                oldState.copy(
                    refreshViewState = PullRefreshViewState.REFRESHING
                )
            }

            is Failure -> {
                oldState.copy(
                    refreshViewState = PullRefreshViewState.FAILURE
                )
            }

            is RefreshFailure -> {
                oldState.copy(
                    refreshViewState = PullRefreshViewState.REFRESH_FAIL
                )
            }

            is Success -> {
                // Null fields fall back to the old values, so a partial response leaves those
                // sections as they were, while an empty list, unlike null, does replace them.
                val hotKeyword = hotKeyword ?: oldState.hotKeyword
                val bannerList = bannerList ?: oldState.bannerList
                val recommendNaviBtnList =
                    recommendNaviBtnList ?: oldState.recommendNaviBtnList
                // The effect list is not nullable and only its count is kept, so it always
                // overwrites the old size; an empty list sets it to 0.
                val effectWorkListSize = effectWorkList.size
                val menuTabList = menuTabList ?: oldState.menuTabList
                // Reads the selection from oldState before the copy, so it compares against the
                // previous tab.
                val selectTabMenu = resolveSelectedMenu(oldState)
                oldState.copy(
                    hotKeyword = hotKeyword,
                    refreshViewState = PullRefreshViewState.NORMAL,
                    userVipState = userVipState,
                    bannerList = bannerList,
                    recommendNaviBtnList = recommendNaviBtnList,
                    effectWorkListSize = effectWorkListSize,
                    selectTabMenu = selectTabMenu,
                    menuTabList = menuTabList,
                )
            }
        }
    }
}
