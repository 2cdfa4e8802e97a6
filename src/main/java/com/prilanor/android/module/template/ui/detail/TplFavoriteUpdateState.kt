/*
 * Favorite update progress as model state. Loading puts a default loading state into the view
 * state, and either outcome clears it.
 */
package com.prilanor.android.module.template.ui.detail

sealed class TplFavoriteUpdateState : TemplateDetailModelState {

    object Loading : TplFavoriteUpdateState()

    object Success : TplFavoriteUpdateState()

    data class Failure(val errorCode: Int) : TplFavoriteUpdateState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        return when (this) {
            // Loading is an object, so it is matched by equality rather than by is.
            Loading -> {
                oldViewState.copy(
                    loadingViewState = TplLoadingViewState()
                )
            }
            is Success,
            is Failure -> {
                oldViewState.copy(
                    loadingViewState = null
                )
            }
        }
    }
}
