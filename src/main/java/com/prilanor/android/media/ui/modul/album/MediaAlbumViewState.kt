package com.prilanor.android.media.ui.modul.album

/**
 * What the album screen shows: its title, how many files are picked, and the loading, empty and
 * template-parse states. The view model publishes a new copy on each change.
 */
data class MediaAlbumViewState(
    val title: String = "",
    val selectedCount: Int = 0,
    val isLoading: Boolean = false,
    val isForceLoading: Boolean = false,
    val isEmptyData: Boolean = false,
    val isTplJsonParseFail: Boolean = false,
)
