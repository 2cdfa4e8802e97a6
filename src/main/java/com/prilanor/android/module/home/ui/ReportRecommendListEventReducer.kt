/*
 * Reducer for the recommend list report event, whose only case returns the old state unchanged.
 */
package com.prilanor.android.module.home.ui

sealed class ReportRecommendListEventReducer : HomeStateReducer {

    object Success : ReportRecommendListEventReducer()

    override fun reduce(oldState: HomeViewState): HomeViewState {
        return oldState
    }
}
