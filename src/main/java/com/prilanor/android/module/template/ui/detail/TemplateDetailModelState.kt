/*
 * Defines a state change that maps one TemplateDetailViewState to the next.
 */
package com.prilanor.android.module.template.ui.detail

interface TemplateDetailModelState {
    fun reduce(viewState: TemplateDetailViewState): TemplateDetailViewState
}
