/*
 * Reduces the home view state by replacing only the selected tab menu with the entity carried by
 * Success, copying all other fields unchanged.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.HomeMenuEntity

sealed class TabSelectReducer: HomeStateReducer {

    data class Success(
        val selectTabMenuItem: HomeMenuEntity
    ): TabSelectReducer()

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when(this) {
            is Success -> {
                oldState.copy(selectTabMenu = this.selectTabMenuItem)
            }
        }
    }
}
