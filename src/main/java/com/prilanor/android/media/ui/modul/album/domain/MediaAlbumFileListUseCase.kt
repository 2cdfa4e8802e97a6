/*
 * Keeps the selection state for a media album picker: a grid of files for one bucket, a preview
 * list of picked files in pick order, and a per-file pick counter. Each add or remove call first
 * updates the counter and builds the new beans on the caller's thread. It then switches to the
 * main dispatcher to push changes into both ListState holders, whose flows feed the UI. In single
 * mode every pick or unpick rebuilds the whole grid and flips isAllowSelect on the other rows,
 * while multi mode replaces only the touched row. Reloading a bucket rebuilds its rows from the
 * counter, so picks carry across bucket switches.
 */
package com.prilanor.android.media.ui.modul.album.domain

import androidx.annotation.WorkerThread
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumFileItemBean
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumPreviewItemBean
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.addItem
import com.prilanor.android.view.recycler.list.getSize
import com.prilanor.android.view.recycler.list.removeItemAt
import com.prilanor.android.view.recycler.list.setItem
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.list.toDataFlow
import com.selnelio.tools.content.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MediaAlbumFileListUseCase {

    private val fileListState = ListState<MediaAlbumFileItemBean>()
    val fileListFlow = fileListState.toDataFlow()

    private val previewListState2 = ListState<MediaAlbumPreviewItemBean>()
    val previewListFlow = previewListState2.toDataFlow()
    val previewList = previewListState2.currentList

    /**
     * Maps a file id to how many times it is currently picked. An entry exists only while its
     * count is non-zero, so containsKey serves as the is-selected test when a bucket is reloaded.
     */
    private val selectCounts = mutableMapOf<String, Int>()

    private fun findPreviewIndex(fileId: String): Int {
        // Returns the first matching row, which is the oldest pick of that file, or -1 when there
        // is none.
        return previewListState2.currentList.indexOfFirst { it.fileId == fileId }
    }

    private fun findFileItem(bean: MediaAlbumPreviewItemBean): MediaAlbumFileItemBean? {
        // bucketListIndex is the grid position at the time the preview was made. The id check
        // returns null if the grid has since been replaced by another bucket.
        val item = fileListState.currentList.getOrNull(bean.bucketListIndex)
        return if (item?.id == bean.fileId) item else null
    }

    /**
     * 构建替换了指定item的新文件列表，同时翻转其他item的选择资格。
     * [replaceItem] 为 null 时仅做资格翻转（不替换任何item）。
     */
    private fun buildFileListWithItem(
        replaceItem: MediaAlbumFileItemBean?, replaceIndex: Int
    ): List<MediaAlbumFileItemBean> {
        // Example: for three allowed rows with replaceIndex 1, the result is row0 disallowed,
        // replaceItem, row2 disallowed. With a null replaceItem every row flips, including the one
        // at replaceIndex.
        return fileListState.currentList.mapIndexed { i, item ->
            when {
                i == replaceIndex && replaceItem != null -> replaceItem
                else -> item.copy(isAllowSelect = !item.isAllowSelect)
            }
        }
    }

    private fun createFileItem(
        file: MediaFile, bucketListIndex: Int,
        isSelected: Boolean, selectedCount: Int, isAllowSelect: Boolean
    ): MediaAlbumFileItemBean {
        return MediaAlbumFileItemBean(
            id = file.id,
            name = file.name,
            mediaFileUrl = file.uri,
            bucket = file.bucket,
            bucketListIndex = bucketListIndex,
            mediaFileType = file.type,
            isSelected = isSelected,
            selectedCount = selectedCount,
            mediaDuration = if (file.type == 2) file.duration else 0L,
            isAllowSelect = isAllowSelect
        )
    }

    private fun createPreviewItem(bean: MediaAlbumFileItemBean): MediaAlbumPreviewItemBean {
        return MediaAlbumPreviewItemBean(
            fileId = bean.id,
            diffId = System.currentTimeMillis(),
            mediaFileUrl = bean.mediaFileUrl,
            bucket = bean.bucket,
            bucketListIndex = bean.bucketListIndex,
            mediaFileType = bean.mediaFileType,
            mediaDuration = bean.mediaDuration
        )
    }

    /** 递减选择计数，到0时移除记录。返回新的计数值。 */
    private fun decrementSelectCount(fileId: String): Int {
        // Example: a count of 2 becomes 1 and stays stored, while 1 becomes 0 and the entry is
        // dropped.
        val newCount = (selectCounts[fileId] ?: 0) - 1
        if (newCount == 0) selectCounts.remove(fileId)
        else selectCounts[fileId] = newCount
        return newCount
    }

    suspend fun addMediaFileSelect(bean: MediaAlbumFileItemBean, position: Int, isSingleMode: Boolean) {
        // Picking an already picked file increments its count, so a second pick gives
        // selectedCount 2 and a second preview row.
        val newCount = (selectCounts[bean.id] ?: 0) + 1
        selectCounts[bean.id] = newCount

        val selectedItem = if (isSingleMode) {
            bean.copy(isSelected = true, selectedCount = newCount, isAllowSelect = false)
        } else {
            bean.copy(isSelected = true, selectedCount = newCount)
        }

        val previewItem = createPreviewItem(selectedItem)
        // Appending at the current size keeps preview order equal to pick order.
        val previewInsertIndex = previewListState2.getSize()

        if (isSingleMode) {
            val newFileList = buildFileListWithItem(selectedItem, position)
            // Both lists change inside one main-thread block, so the grid and the preview update
            // together.
            withContext(Dispatchers.Main) {
                fileListState.submitList(newFileList)
                previewListState2.addItem(previewInsertIndex, previewItem)
            }
        } else {
            withContext(Dispatchers.Main) {
                fileListState.setItem(position, selectedItem)
                previewListState2.addItem(previewInsertIndex, previewItem)
            }
        }
    }

    suspend fun removeMediaFileSelect(bean: MediaAlbumFileItemBean, position: Int, isSingleMode: Boolean) {
        val newCount = decrementSelectCount(bean.id)
        // Looked up before the dispatcher switch, after the counter has already been decremented.
        val previewRemoveIndex = findPreviewIndex(bean.id)

        val deselectedItem = if (isSingleMode) {
            // isSelected stays true while other picks remain, as when the count goes from 2 to 1.
            bean.copy(isSelected = newCount != 0, selectedCount = newCount, isAllowSelect = true)
        } else {
            bean.copy(isSelected = newCount != 0, selectedCount = newCount)
        }

        if (isSingleMode) {
            val newFileList = buildFileListWithItem(deselectedItem, position)
            withContext(Dispatchers.Main) {
                fileListState.submitList(newFileList)
                previewListState2.removeItemAt(previewRemoveIndex)
            }
        } else {
            withContext(Dispatchers.Main) {
                fileListState.setItem(position, deselectedItem)
                previewListState2.removeItemAt(previewRemoveIndex)
            }
        }
    }

    suspend fun removePreviewMediaFileSelect(
        previewMediaBean: MediaAlbumPreviewItemBean, position: Int, isSingleMode: Boolean
    ) {
        val newCount = decrementSelectCount(previewMediaBean.fileId)
        // Null when the grid no longer holds this file at its recorded position.
        val originalFileItem = findFileItem(previewMediaBean)

        val deselectedItem = if (isSingleMode) {
            originalFileItem?.copy(isSelected = newCount != 0, selectedCount = newCount, isAllowSelect = true)
        } else {
            originalFileItem?.copy(isSelected = newCount != 0, selectedCount = newCount)
        }

        if (isSingleMode) {
            // If originalFileItem is null, no row is replaced and every grid row flips instead.
            val newFileList = buildFileListWithItem(deselectedItem, previewMediaBean.bucketListIndex)
            withContext(Dispatchers.Main) {
                fileListState.submitList(newFileList)
                previewListState2.removeItemAt(position)
            }
        } else {
            withContext(Dispatchers.Main) {
                // When the row is not in the current grid, only the preview row is removed. The
                // counter is still decremented, so reloading the file's bucket shows the right
                // count.
                if (deselectedItem != null) {
                    fileListState.setItem(deselectedItem.bucketListIndex, deselectedItem)
                }
                previewListState2.removeItemAt(position)
            }
        }
    }

    /**
     * Clears only the grid; the preview list and the pick counts are kept.
     */
    suspend fun submitEmptyMediaFileList() {
        withContext(Dispatchers.Main) {
            fileListState.submitList(emptyList())
        }
    }

    @WorkerThread
    suspend fun submitTargetBucketMediaFileList(
        mediaFileList: List<MediaFile>, isSingleMode: Boolean
    ) {
        val albumItems = ArrayList<MediaAlbumFileItemBean>()
        for (i in mediaFileList.indices) {
            val file = mediaFileList[i]
            val isSelected = selectCounts.containsKey(file.id)
            // The selection shown comes from selectCounts rather than from the incoming files.
            val selectedCount = if (isSelected) selectCounts[file.id] ?: 0 else 0
            // The index in mediaFileList becomes bucketListIndex, which findFileItem later checks.
            // isAllowSelect is set to the isSingleMode flag.
            albumItems += createFileItem(file, i, isSelected, selectedCount, isSingleMode)
        }
        withContext(Dispatchers.Main) {
            fileListState.submitList(albumItems)
        }
    }
}
