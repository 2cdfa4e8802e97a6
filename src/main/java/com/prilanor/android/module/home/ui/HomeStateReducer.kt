/*
 * Each implementation maps an old HomeViewState to its next state.
 */
package com.prilanor.android.module.home.ui

interface HomeStateReducer {
    fun reduce(oldState: HomeViewState): HomeViewState
}
