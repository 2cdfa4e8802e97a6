/*
 * Backs a media album picker by scanning device media, publishing bucket, file and preview lists
 * as flows, and counting selected images and videos against limits in the current AlbumOpenParams.
 * applyOpenParams should run before queryMediaScanData, because the scan use case and every limit
 * getter read the params it stores. The selection counters start from the default AlbumOpenParams'
 * select config, and applyOpenParams does not reset them. Screen state lives in one
 * MutableStateFlow that is updated by copying its current value. One-shot outcomes, such as cloud
 * render results, go out through a small shared flow of events.
 */
package com.prilanor.android.media.ui.modul.album

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.bitmap.BitmapKits
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumBucketItemBean
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumFileItemBean
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumPreviewItemBean
import com.prilanor.android.media.ui.modul.album.data.AlbumMediaFileSelectFilter
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig
import com.prilanor.android.media.ui.modul.album.data.AlbumNextSelectedReceiver
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig
import com.prilanor.android.media.ui.modul.album.domain.MediaAlbumBucketListUseCase
import com.prilanor.android.media.ui.modul.album.domain.MediaAlbumCloudTplMakeUseCase
import com.prilanor.android.media.ui.modul.album.domain.MediaAlbumFileListUseCase
import com.prilanor.android.media.ui.modul.album.domain.MediaAlbumScanUseCase
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.view.recycler.list.ListData
import com.selnelio.tools.TimeKits
import com.selnelio.tools.content.MediaFile
import selnelio.medialib.R
import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.v2.TplConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MediaSelectorViewModel : ViewModel() {

    private val logger = Logcat.forTag("MediaAlbumSelector")

    private val scanUseCase = MediaAlbumScanUseCase()

    private val fileListUseCase = MediaAlbumFileListUseCase()

    private val bucketListUseCase = MediaAlbumBucketListUseCase()

    /**
     * fileListFlow and previewListFlow both come from fileListUseCase, so a selection change there
     * can update the grid and the preview strip together.
     */
    val fileListFlow: Flow<ListData<MediaAlbumFileItemBean>> = fileListUseCase.fileListFlow

    val bucketListFlow: Flow<ListData<MediaAlbumBucketItemBean>> = bucketListUseCase.listFlow

    val previewListFlow: Flow<ListData<MediaAlbumPreviewItemBean>> = fileListUseCase.previewListFlow


    /**
     * Replaced wholesale by applyOpenParams; the getters below read it each time they are called,
     * so they always reflect the last params applied.
     */
    private var openParams: AlbumOpenParams = AlbumOpenParams()


    /**
     * Written only inside the synchronized increment and decrement methods, but read without the
     * lock by canSelectMoreItems and addSelectedMediaItem, so volatile keeps those reads current.
     */
    @Volatile
    private var selectedTotalCount = openParams.selectConfig.totalSelectedCount


    /**
     * Changes only for mediaFileType 1, and selectedVideoCount only for type 2; items of any other
     * type move only the total.
     */
    private var selectedImageCount = openParams.selectConfig.selectedImageCount


    private var selectedVideoCount = openParams.selectConfig.selectedVideoCount


    /**
     * Seeded with the counter's value at construction, before any applyOpenParams call.
     */
    private val mutableViewState: MutableStateFlow<MediaAlbumViewState> = MutableStateFlow(
        MediaAlbumViewState(
            selectedCount = selectedTotalCount,
        )
    )

    val viewState: Flow<MediaAlbumViewState> = mutableViewState


    /**
     * The single extra buffer slot lets the non-suspending tryEmit in
     * submitPreAlbumCloudRenderTask hand over one event without waiting.
     */
    private val mutableEvents = MutableSharedFlow<MediaAlbumViewEvent>(extraBufferCapacity = 1)

    val events: Flow<MediaAlbumViewEvent> = mutableEvents


    private val cloudTplUseCase by createLazy {
        MediaAlbumCloudTplMakeUseCase()
    }


    /**
     * Each of these helpers reads the current state and emits a copy, so fields they do not name
     * keep their values.
     */
    private suspend fun setLoading(loading: Boolean) {
        mutableViewState.emit(mutableViewState.value.copy(isLoading = loading))
    }

    /**
     * Also clears isLoading, so a count update ends any loading indicator.
     */
    private suspend fun updateSelectedCount(count: Int) {
        mutableViewState.emit(
            mutableViewState.value.copy(
                isLoading = false,
                selectedCount = count
            )
        )
    }

    /**
     * Keeps at most 20 characters: a 25-character bucket name shows only its first 20. The first
     * title set in queryMediaScanData skips this cut.
     */
    private suspend fun updateAlbumName(name: String) {
        mutableViewState.emit(
            mutableViewState.value.copy(
                title = name.let { if (it.length > 20) it.substring(0, 20) else it },
                isLoading = false,
            )
        )
    }

    /**
     * Synchronized on the same monitor as the increment and decrement methods, so it never reads
     * the total midway through an update.
     */
    @Synchronized
    fun getSelectedTotalCount(): Int {
        return selectedTotalCount
    }

    fun toMediaFile(mediaItem: MediaAlbumFileItemBean): MediaFile? {
        return scanUseCase.findMediaFile(mediaItem)
    }

    /**
     * Returns null in single-select mode or when the preview list maps to no files; otherwise it
     * maps the preview list's items back to scanned MediaFile objects.
     */
    fun getSelectedMediaFiles(): List<MediaFile>? {
        if (isSingleSelectMode()) return null
        val list = fileListUseCase.previewList
        val files = scanUseCase.getSelectedFiles(list)
        if (files.isNullOrEmpty()) return null
        return files
    }

    /**
     * This getter and the ones below are read-through views of openParams with no caching.
     */
    val columnCount2: Int get() {
        return openParams.uiStyleConfig.columnCount
    }


    val maxSelectCount2: Int get() {
        return openParams.selectConfig.maxSelectCount
    }

    val nextTargetClass: Class<*>? get() {
        return openParams.nextActionConfig.nextTargetClazz
    }


    val actionTokenKey2: Int get() {
        return openParams.nextActionConfig.actionTokenKey
    }


    val nextAction2: AlbumNextActionConfig.NextAction? get() {
        return openParams.nextActionConfig.nextAction
    }


    val albumSelectFilter2: AlbumMediaFileSelectFilter? get() {
        return openParams.selectConfig.albumSelectFilter
    }

    val nextCallbackReceiver: AlbumNextSelectedReceiver? get() {
        return openParams.nextActionConfig.nextCallBackReceiver
    }

    /**
     * The MIME types go to the scan use case separately from the params, and both must be set
     * before scanning.
     */
    fun applyOpenParams(options: AlbumOpenParams, mimeTypes: Array<String>) {
        openParams = options
        scanUseCase.applyOpenParams(options)
        scanUseCase.setMimeTypes(mimeTypes)
    }

    /**
     * True only in multi-select mode with at least one item counted.
     */
    fun hasSelectedItems(): Boolean {
        return selectedTotalCount >= 1 && !isSingleSelectMode()
    }


    fun needsFaceCheck(): Boolean {
        return openParams.nextActionConfig.isNeedCheckFace
    }


    fun needsSourceReview(): Boolean {
        return openParams.nextActionConfig.isNeedReviewSource
    }


    fun isSingleSelectMode(): Boolean {
        return openParams.uiStyleConfig.selectModel == AlbumUIStyleConfig.SelectModel.SINGLE
    }

    /**
     * Runs on Default: theme parsing, media scan, bucket list, then the first bucket's file list.
     * Loading stays on until that list is submitted. With folders ["Screenshots", "Camera"] it
     * opens "Camera"; with ["Screenshots", "Download"] it opens "Screenshots".
     */
    fun queryMediaScanData(context: Context) {
        viewModelScope.launchInScope(Dispatchers.Default) {
            setLoading(true)
            // On failure parseTplJsonDataIfNeed has already set isForceLoading, so the scan is
            // skipped entirely.
            if (!parseTplJsonDataIfNeed()) {
                return@launchInScope
            }

            logger.startTiming()
            // source maps each bucket name to its items, and folders lists the bucket names in
            // order.
            val (source, folders) = scanUseCase.scanMedia(context)
            logger.printHeader("scan media result : ")

            bucketListUseCase.updateAlbumBucketListData(source, folders)
            if (folders.isNotEmpty()) {
                logger.startTiming()
                // Open the "Camera" bucket first when present, otherwise the first bucket
                val destAlbumName = when {
                    folders.contains("Camera") -> "Camera"
                    else -> folders[0]
                }
                // A bucket name missing from the map falls back to an empty list rather than
                // failing.
                val itemList = source[destAlbumName] ?: emptyList()
                mutableViewState.emit(
                    mutableViewState.value.copy(
                        title = destAlbumName,
                        isLoading = true,
                    )
                )
                logger.printHeader("create first media list result")

                logger.startTiming()
                // Passes true where selectTargetAlbumBucket passes canSelectMoreItems(), so the
                // first bucket is always submitted as selectable.
                fileListUseCase.submitTargetBucketMediaFileList(itemList, true)
            } else {
                // With no buckets the view gets an empty list and isEmptyData, and the early
                // return skips the final setLoading call.
                fileListUseCase.submitEmptyMediaFileList()
                mutableViewState.emit(
                    mutableViewState.value.copy(
                        isLoading = false,
                        isEmptyData = true,
                    )
                )
                return@launchInScope
            }
            setLoading(false)
            logger.printHeader("submit media list to view render")
        }
    }

    fun removeSelectedMediaItem(
        mediaItem: MediaAlbumFileItemBean,
        position: Int,
    ) {
        // Worked out from the count before removal: with max 9 and 9 selected, other items must be
        // re-enabled and the work runs on Default; with 5 selected it stays on Main.
        val isNeedEnableOtherSelect = !canSelectMoreItems()
        val dispatcher = if (isNeedEnableOtherSelect) Dispatchers.Default else Dispatchers.Main
        viewModelScope.launchInScope(dispatcher) {
            fileListUseCase.removeMediaFileSelect(mediaItem, position, isNeedEnableOtherSelect)
            // The counters change only after the use case has updated the list, and the new total
            // is then pushed into the view state.
            decrementFileSelection(mediaItem)
            updateSelectedCount(getSelectedTotalCount())
        }
    }

    fun removeSelectedMediaItem(
        mediaPreviewItem: MediaAlbumPreviewItemBean,
        position: Int,
    ) {
        // Same flow as the file-item overload, but it updates the preview list and uses
        // decrementPreviewSelection.
        val isNeedEnableOtherSelect = !canSelectMoreItems()
        val dispatcher = if (isNeedEnableOtherSelect) Dispatchers.Default else Dispatchers.Main
        viewModelScope.launchInScope(dispatcher) {
            fileListUseCase.removePreviewMediaFileSelect(mediaPreviewItem, position, isNeedEnableOtherSelect)
            decrementPreviewSelection(mediaPreviewItem)
            updateSelectedCount(getSelectedTotalCount())
        }
    }

    fun selectTargetAlbumBucket(
        name: String,
    ) {
        viewModelScope.launchInScope(Dispatchers.Default) {
            val itemList = scanUseCase.getBucketFiles(name)
            // An empty or missing bucket gets an empty list but keeps the previous title.
            if (itemList.isNullOrEmpty()) {
                fileListUseCase.submitEmptyMediaFileList()
            } else {
                updateAlbumName(name)
                // Items are submitted as selectable only while the total is below the maximum.
                fileListUseCase.submitTargetBucketMediaFileList(itemList, canSelectMoreItems())
            }
        }
    }

    fun submitPreAlbumCloudRenderTask(
        fragment: MediaFragment,
        mediaFile: List<MediaFile>,
    ) {
        // Needs at least maxSelectCount2 files: with a maximum of 5, passing 3 emits
        // UnImportCloudRenderSourceEvent and starts no task.
        if (mediaFile.size < maxSelectCount2) {
            mutableEvents.tryEmit(UnImportCloudRenderSourceEvent)
            return
        }
        // The returned flow of states is collected in viewModelScope, and each state passes
        // through onEachReducerState.
        cloudTplUseCase.submitCloudRenderTask(
            fragment,
            mediaFile)
            .onEach { onEachReducerState(it) }
            .launchIn(viewModelScope)
    }

    fun addSelectedMediaItem(
        mediaItem: MediaAlbumFileItemBean,
        position: Int,
    ) {
        // Uses the count before adding: with max 9 and 8 selected, 8 + 1 >= 9 disables the other
        // items, and that work runs on Default.
        val isDisableOther =
            selectedTotalCount + 1 >= openParams.selectConfig.maxSelectCount
        val dispatcher = if (isDisableOther) Dispatchers.Default else Dispatchers.Main
        viewModelScope.launchInScope(dispatcher) {
            fileListUseCase.addMediaFileSelect(mediaItem, position, isDisableOther)
            incrementSelectionCount(mediaItem)
            updateSelectedCount(getSelectedTotalCount())
        }
    }

    /**
     * Strictly below the maximum, so reaching maxSelectCount stops further selection.
     */
    private fun canSelectMoreItems(): Boolean {
        return selectedTotalCount < openParams.selectConfig.maxSelectCount
    }

    // Media file type: 1 = image, 2 = video
    @Synchronized
    private fun incrementSelectionCount(
        mediaItem: MediaAlbumFileItemBean,
    ) {
        when (mediaItem.mediaFileType) {
            1 -> selectedImageCount++
            2 -> selectedVideoCount++
        }
        selectedTotalCount++
    }

    @Synchronized
    private fun decrementPreviewSelection(
        mediaItem: MediaAlbumPreviewItemBean,
    ) {
        when (mediaItem.mediaFileType) {
            1 -> selectedImageCount--
            2 -> selectedVideoCount--
        }
        selectedTotalCount--
    }

    @Synchronized
    private fun decrementFileSelection(
        mediaItem: MediaAlbumFileItemBean,
    ) {
        when (mediaItem.mediaFileType) {
            1 -> selectedImageCount--
            2 -> selectedVideoCount--
        }
        selectedTotalCount--
    }

    /**
     * Only checks limits and shows a toast on refusal; no counts change here. Types other than 1
     * and 2 are always accepted.
     */
    fun checkSelectable(
        context: Context,
        mediaItem: MediaAlbumFileItemBean,
    ): Boolean {
        return when (mediaItem.mediaFileType) {
            1 -> checkImageSelectable(context, mediaItem)
            2 -> checkVideoSelectable(context, mediaItem)
            else -> true
        }
    }

    private fun checkImageSelectable(
        context: Context,
        mediaItem: MediaAlbumFileItemBean,
    ): Boolean {
        val imageType = BitmapKits.getImageType(mediaItem.mediaFileUrl)
        // GIF and WebP images are refused before any count limits are checked.
        if ("gif".equals(
                imageType,
                ignoreCase = true
            ) || "webp".equals(imageType, ignoreCase = true)
        ) {
            ToastHelper.showAppToast(context.getString(R.string.abnormal_image_format))
            return false
        }
        // The per-image limit is checked first, then the combined limit: with maxImage 3, max
        // total 5, 2 images and 3 videos, the image check passes but 5 >= 5 fails.
        if (selectedImageCount >= maxSelectImageCount()) {
            val format = context.getString(R.string.chip_material_max_count)
            ToastHelper.showAppToast(String.format(format, maxSelectImageCount().toString()))
            return false
        }

        if (selectedImageCount + selectedVideoCount >= maxSelectCount2) {
            val format = context.getString(R.string.chip_material_max_count)
            ToastHelper.showAppToast(String.format(format, maxSelectCount2.toString()))
            return false
        }
        return true
    }

    private fun maxSelectImageCount(): Int {
        return openParams.selectConfig.maxSelectImageCount
    }

    private fun maxSelectVideoCount(): Int {
        return openParams.selectConfig.maxSelectVideoCount
    }

    private fun checkVideoSelectable(
        context: Context,
        mediaItem: MediaAlbumFileItemBean,
    ): Boolean {
        // With a limit of 15000 ms, a 15999 ms video passes and a 16000 ms video is refused.
        val hasDuration = openParams.scanConfig.maxDuration
        // -1 means no duration limit; up to 999 ms over the limit is tolerated
        if (hasDuration != -1L && mediaItem.mediaDuration > hasDuration + 999) {
            val format = context.getString(R.string.media_sel_add_duration_limit)
            ToastHelper.showAppToast(
                String.format(
                    format,
                    TimeKits.millisToMinutes(
                        hasDuration,
                        2,
                        true
                    )
                )
            )
            return false
        }

        // After the duration check, the per-video limit is checked, then the same combined limit
        // that images use.
        if (selectedVideoCount >= maxSelectVideoCount()) {
            val format = context.getString(R.string.chip_videos_max_count)
            val string = String.format(format, maxSelectVideoCount())
            ToastHelper.showAppToast(string)
            return false
        }

        if (selectedVideoCount + selectedImageCount >= maxSelectCount2) {
            val format = context.getString(R.string.chip_material_max_count)
            val string = String.format(format, maxSelectCount2)
            ToastHelper.showAppToast(string)
            return false
        }
        return true
    }

    /**
     * Stores its argument in isTplJsonParseFail: true while a cloud task is loading, and false
     * once any terminal state arrives.
     */
    private suspend fun setProcessing(processing: Boolean) {
        mutableViewState.emit(
            mutableViewState.value.copy(
                isTplJsonParseFail = processing
            )
        )
    }

    /**
     * States that are not cloud template states are ignored. Each terminal state clears the flag
     * before it emits its event, and the suspending emit waits for buffer space instead of
     * dropping the event.
     */
    private suspend fun onEachReducerState(it: MediaAlbumDataState) {
        if (it !is MediaAlbumCloudTplDataState) return
        when (it) {
            MediaAlbumCloudTplDataState.Loading -> {
                setProcessing(true)
            }
            MediaAlbumCloudTplDataState.UploadFailure -> {
                setProcessing(false)
                mutableEvents.emit(UploadSourceFailureEvent)
            }
            MediaAlbumCloudTplDataState.SourceReviewFailure -> {
                setProcessing(false)
                mutableEvents.emit(SourceReviewFailureEvent)
            }
            is MediaAlbumCloudTplDataState.SubmitSuccess -> {
                setProcessing(false)
                mutableEvents.emit(
                    SubmitCloudRenderTaskSuccessEvent(
                        it.renderTaskEntity,
                        it.tplCover,
                    )
                )
            }
            MediaAlbumCloudTplDataState.SubmitFailure -> {
                setProcessing(false)
                mutableEvents.emit(SubmitCloudRenderTaskFailEvent)
            }
            else -> Unit
        }
    }

    /**
     * A theme is found only when extras are non-null and non-empty and isOperationFirstAlbum is
     * true; the first ThemeInfo among the extras wins.
     */
    private fun findThemeInfo(params: AlbumOpenParams): ThemeInfo? {
        val extras = params.getExtras() ?: return null
        if (extras.isEmpty() || !params.nextActionConfig.isOperationFirstAlbum()) return null
        return extras.firstOrNull { it is ThemeInfo } as? ThemeInfo
    }

    /**
     * Returns true when there is no theme to parse or initTheme succeeds. On failure it stops
     * loading and sets isForceLoading before returning false.
     */
    private suspend fun parseTplJsonDataIfNeed(): Boolean {
        val theme =
            findThemeInfo(openParams) ?: return true

        logger.startTiming()
        val result = cloudTplUseCase.initTheme(theme)
        logger.printHeader("pre album page , parse tpl json info result : $result , cost : ")
        if (result) return true
        mutableViewState.emit(
            mutableViewState.value.copy(
                isLoading = false,
                isForceLoading = true,
            )
        )
        return false
    }

    /**
     * These two getters read straight from cloudTplUseCase and do not check whether
     * parseTplJsonDataIfNeed has run.
     */
    val themeInfo: ThemeInfo get() {
        return cloudTplUseCase.themeInfo
    }

    val tplConfig: TplConfig get() {
        return cloudTplUseCase.tplConfig
    }

    companion object
}
