/*
 * Reducer that zeroes the effect work list size in the home state and copies every other field
 * unchanged.
 */
package com.prilanor.android.module.home.ui

sealed class EffectEmptyListEventReducer : HomeStateReducer {

    object Success : EffectEmptyListEventReducer()

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when (this) {
            is Success -> oldState.copy(effectWorkListSize = 0)
        }
    }
}
