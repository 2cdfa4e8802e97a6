/*
 * Immutable view state of the template detail screen; reducers derive each new one with copy.
 */
package com.prilanor.android.module.template.ui.detail

data class TemplateDetailViewState(
    val title: String = "",
    val isAllowViewPagerScroll: Boolean = true,
    val loadingViewState: TplLoadingViewState? = null,
    val saveDownloadState: SaveDownloadViewState? = null
)
