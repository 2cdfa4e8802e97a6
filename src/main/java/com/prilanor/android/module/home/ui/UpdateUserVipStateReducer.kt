/*
 * Reduces the home view state by copying in the user's VIP flag from an Update, keeping all other
 * fields.
 */
package com.prilanor.android.module.home.ui

sealed class UpdateUserVipStateReducer: HomeStateReducer {

    data class Update(
        val isVip: Boolean
    ): UpdateUserVipStateReducer()

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when(this) {
            is Update -> {
                oldState.copy(userVipState = this.isVip)
            }
        }
    }
}
