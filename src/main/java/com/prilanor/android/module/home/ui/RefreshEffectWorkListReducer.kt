/*
 * Reducers for the effect work list refresh result: success stores the item count in the state,
 * and failure keeps the old state.
 */
package com.prilanor.android.module.home.ui

sealed class RefreshEffectWorkListReducer : HomeStateReducer {
    data class Success(val size: Int) : RefreshEffectWorkListReducer()

    object Failure : RefreshEffectWorkListReducer()

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when (this) {
            is Success -> oldState.copy(effectWorkListSize = size)
            is Failure -> oldState
        }
    }
}
