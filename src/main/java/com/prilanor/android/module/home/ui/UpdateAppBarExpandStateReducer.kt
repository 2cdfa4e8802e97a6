/*
 * Reduces the home view state by copying in whether the app bar is expanded, as reported by a
 * Scroll event.
 */
package com.prilanor.android.module.home.ui

sealed class UpdateAppBarExpandStateReducer: HomeStateReducer {

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return when(this) {
            is Scroll -> {
                oldState.copy(isAppBarExpanded = this.isExpanded)
            }
        }
    }

    data class Scroll(
        val isExpanded: Boolean
    ) : UpdateAppBarExpandStateReducer()
}
