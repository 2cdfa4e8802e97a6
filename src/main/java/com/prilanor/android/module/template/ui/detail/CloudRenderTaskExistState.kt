/*
 * Model states for the existence check, each of which changes only the loading part of the detail
 * view state. Loading installs a fresh TplLoadingViewState. Success and Failure both set it back
 * to null, and every other field is copied over unchanged.
 */
package com.prilanor.android.module.template.ui.detail

sealed class CloudRenderTaskExistState: TemplateDetailModelState {
    object Loading: CloudRenderTaskExistState()
    data class Success(val isExistCloudRenderTask: Boolean, val tipMsg: String): CloudRenderTaskExistState()
    data class Failure(val errorCode: Int): CloudRenderTaskExistState()

    override fun reduce(oldViewState: TemplateDetailViewState): TemplateDetailViewState {
        return when (this) {
            Loading -> oldViewState.copy(loadingViewState = TplLoadingViewState())
            is Success -> oldViewState.copy(loadingViewState = null)
            is Failure -> oldViewState.copy(loadingViewState = null)
        }
    }
}
