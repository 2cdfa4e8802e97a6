/*
 * Loading state held in the view state; TplFavoriteUpdateState creates it with the default null
 * message.
 */
package com.prilanor.android.module.template.ui.detail

data class TplLoadingViewState(
    val loadingMsg: String? = null
)
