/*
 * Result of a detail-info update, reduced into the view state.
 */
package com.prilanor.android.module.template.ui.detail

sealed class TplDetailInfoUpdateState : TemplateDetailModelState {

    data class Success(val title: String) : TplDetailInfoUpdateState()

    data class Failure(val errorCode: Int) : TplDetailInfoUpdateState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        /**
         * Failure returns the old state as is; Success copies it with only the title replaced,
         * e.g. title "B" becomes "A".
         */
        return when (this) {
            is Failure -> oldViewState
            is Success -> oldViewState.copy(title = title)
        }
    }

}
