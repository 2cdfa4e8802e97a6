/*
 * Load-more progress states for the list; none of them changes the detail view state.
 */
package com.prilanor.android.module.template.ui.detail

sealed class TplListDataLoadMoreState : TemplateDetailModelState {

    object Loading : TplListDataLoadMoreState()

    object Success : TplListDataLoadMoreState()

    object Failure : TplListDataLoadMoreState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        /**
         * Every case returns the same instance.
         */
        return oldViewState
    }

}
