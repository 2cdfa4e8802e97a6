package com.prilanor.android.media.ui.modul.album

import com.prilanor.android.module.common.data.entity.specialeffect.RenderTaskEntity

/**
 * A one-time event of the album screen.
 */
sealed interface MediaAlbumViewEvent

/**
 * Too few of the picked files can go into the cloud template.
 */
object UnImportCloudRenderSourceEvent : MediaAlbumViewEvent

object UploadSourceFailureEvent : MediaAlbumViewEvent

object SourceReviewFailureEvent : MediaAlbumViewEvent

object SubmitCloudRenderTaskFailEvent : MediaAlbumViewEvent

/**
 * The cloud render task was made; the app follows it from here.
 */
data class SubmitCloudRenderTaskSuccessEvent(val renderTaskEntity: RenderTaskEntity, val tplCover: String?) : MediaAlbumViewEvent
