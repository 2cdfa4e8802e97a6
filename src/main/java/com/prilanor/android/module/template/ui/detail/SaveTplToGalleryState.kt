/*
 * Models the save-to-gallery download as states whose reduce rebuilds the detail view state:
 * starting shows a download at zero progress, progress updates the fraction for the same URL, and
 * both Success and Failure clear saveDownloadState so the download UI disappears.
 */
package com.prilanor.android.module.template.ui.detail

sealed class SaveTplToGalleryState : TemplateDetailModelState {
    override fun reduce(oldViewState: TemplateDetailViewState) = when(val modelState = this@SaveTplToGalleryState){
        is StartDownload -> {
            // Only the start state passes true as the first flag; every later progress update
            // passes false.
            oldViewState.copy(saveDownloadState = SaveDownloadViewState(true, 0f, modelState.downloadUrl))
        }
        is DownloadProgress -> {
            oldViewState.copy(saveDownloadState = SaveDownloadViewState(false, modelState.progress, modelState.downloadUrl))
        }
        Success -> {
            oldViewState.copy(saveDownloadState = null)
        }
        Failure -> {
            oldViewState.copy(saveDownloadState = null)
        }
    }

    data class StartDownload(val downloadUrl: String): SaveTplToGalleryState()
    data class DownloadProgress(val progress: Float, val downloadUrl: String): SaveTplToGalleryState()
    object Success: SaveTplToGalleryState()
    object Failure: SaveTplToGalleryState()
}
