/*
 * Only downloadUrl is required; the dialog flag defaults to false and progress starts at 0f.
 */
package com.prilanor.android.module.template.ui.detail

data class SaveDownloadViewState(
    val isFirstShowDialog: Boolean = false,
    val progress: Float = 0f,
    val downloadUrl: String,
)
