/*
 * Model state for the first load, whose Success case writes its title into the view state.
 */
package com.prilanor.android.module.template.ui.detail

sealed class TplDetailInitialModelState : TemplateDetailModelState {

    /**
     * 初次进入页面。
     * 更新详情显示。
     */
    data class Success(
        val title: String
    ) : TplDetailInitialModelState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        /**
         * The when is an exhaustive expression over a sealed class, so adding a case forces a new
         * branch here.
         */
        return when (this) {
            is Success -> oldViewState.copy(title = title)
        }
    }

}
