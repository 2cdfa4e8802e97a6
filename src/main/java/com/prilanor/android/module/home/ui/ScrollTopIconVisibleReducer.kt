/*
 * Reduces the home view state by copying in a new scroll-to-top icon visibility, keeping every
 * other field of the old state.
 */
package com.prilanor.android.module.home.ui

sealed class ScrollTopIconVisibleReducer: HomeStateReducer {

    data class Success(val isVisible: Boolean): ScrollTopIconVisibleReducer()

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when(this) {
            is Success -> {
                oldState.copy(isScrollTopIconVisible = this.isVisible)
            }
        }
    }
}
