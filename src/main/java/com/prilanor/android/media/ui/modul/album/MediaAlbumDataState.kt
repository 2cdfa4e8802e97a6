package com.prilanor.android.media.ui.modul.album

import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity

/**
 * A state that the album's use cases report to MediaSelectorViewModel.
 */
sealed interface MediaAlbumDataState

/**
 * The steps of making a cloud template from the picked files: review, upload, task submission.
 */
sealed class MediaAlbumCloudTplDataState : MediaAlbumDataState {
    object Loading : MediaAlbumCloudTplDataState()
    object SourceReviewFailure : MediaAlbumCloudTplDataState()
    object UploadFailure : MediaAlbumCloudTplDataState()
    object SubmitFailure : MediaAlbumCloudTplDataState()
    data class SubmitSuccess(val renderTaskEntity: RenderTaskEntity, val tplCover: String?) : MediaAlbumCloudTplDataState()
}
