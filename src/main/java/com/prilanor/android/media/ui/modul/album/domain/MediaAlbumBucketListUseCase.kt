/*
 * Turns scanned bucket data into a list of album folder items and publishes it through a
 * ListState, whose flow the UI can collect. For each folder name that has files, one item is
 * built. A fixed set of well-known folder names goes ahead of the rest, each group is sorted
 * alphabetically ignoring case, and the combined list is submitted on the main dispatcher.
 */
package com.prilanor.android.media.ui.modul.album.domain

import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumBucketItemBean
import com.prilanor.android.view.recycler.list.ListData
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.list.toDataFlow
import com.selnelio.tools.content.MediaFile
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

/**
 * @brief 相册文件夹列表
 */
class MediaAlbumBucketListUseCase {

    private val bucketListState = ListState<MediaAlbumBucketItemBean>()

    val listFlow: Flow<ListData<MediaAlbumBucketItemBean>> = bucketListState.toDataFlow()

    /**
     * Orders by folder name ignoring case, so "camera" and "Camera" compare equal.
     */
    class BucketComparator : Comparator<MediaAlbumBucketItemBean> {
        override fun compare(o1: MediaAlbumBucketItemBean, o2: MediaAlbumBucketItemBean): Int {
            return o1.name.compareTo(o2.name, true)
        }
    }

    private val bucketComparator = BucketComparator()

    suspend fun updateAlbumBucketListData(
        bucketArray: Map<String, List<MediaFile>>,
        folderList: List<String>
    ) {
        val buckets: MutableList<MediaAlbumBucketItemBean> = ArrayList()
        val sBuckets: MutableList<MediaAlbumBucketItemBean> = ArrayList()

        for (key in folderList) {
            // Names absent from bucketArray are skipped. The first file of a bucket supplies the
            // cover URI, and the hash of its name becomes the item id.
            val file = bucketArray[key]?.get(0) ?: continue

            val bean = MediaAlbumBucketItemBean(
                file.name.hashCode().toLong(),
                key,
                file.uri,
                bucketArray[key]?.size ?: 0
            )

            // Names are trimmed and compared case-insensitively, so " dcim " still lands in the
            // front group.
            if ("Camera".equals(bean.name.trim(), true) ||
                "DCIM".equals(bean.name.trim(), true) ||
                "WeiXin".equals(bean.name.trim(), true) ||
                "garmemex".equals(bean.name.trim(), true) ||
                "feitui".equals(bean.name.trim(), true)
            ) {
                sBuckets.add(0, bean)
            } else {
                buckets.add(bean)
            }
        }
        // Inserting at index 0 above only reverses the encounter order, and this sort fixes the
        // final order. For example, DCIM then Camera ends up as Camera, DCIM.
        Collections.sort(sBuckets, bucketComparator)
        Collections.sort(buckets, bucketComparator)
        sBuckets.addAll(buckets)

        /* 当前处理切换到主线程 */
        withContext(Dispatchers.Main) {
            // The list is built on the caller's dispatcher, and only the submission runs on Main.
            bucketListState.submitList(sBuckets)
        }
    }

    companion object
}
