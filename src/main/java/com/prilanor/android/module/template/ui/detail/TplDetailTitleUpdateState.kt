/*
 * Title-change model state: reducing Success copies the old view state with only the title
 * replaced.
 */
package com.prilanor.android.module.template.ui.detail

sealed class TplDetailTitleUpdateState : TemplateDetailModelState {

    data class Success(
        val title: String
    ) : TplDetailTitleUpdateState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        return when (this) {
            is Success -> oldViewState.copy(title = title)
        }
    }
}
