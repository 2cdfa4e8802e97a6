/*
 * Downloads a list of media URLs into the temp directory once storage-write permission is held,
 * and reports start, progress, errors and finally the local paths to an
 * OnCloudAlbumDownloadListener. download checks the permission and starts download_ either at once
 * or from the grant callback. download_ starts one transfer per distinct URL, and a shared
 * TransferListener tracks results in a URL-to-path map. Every started transfer is wrapped as a
 * cancel action in a Cancelable.Flow that goes back to the caller.
 */
package com.garmemex.app.module.cloudalbum.common.helper

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.downloader.TransferListener
import com.prilanor.android.downloader.download.CacheState
import com.prilanor.android.downloader.download.Downloader
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.selnelio.tools.FileUtils
import com.selnelio.tools.PathUtils
import com.selnelio.tools.data.Cancelable
import java.io.File
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumDownloadListener

class CloudAlbumMediaDownloadHelper {

    companion object {
        private val cacheDir = PathUtils.getTempDir()

        fun download(
            component: ViewComponent,
            mediaType: String,
            urls: List<String>,
            listener: OnCloudAlbumDownloadListener
        ): Cancelable? {
            val flow = Cancelable.Flow()
            // When checkPermissions returns true the download starts now; otherwise the grant
            // callback adds it later to the same flow already returned, and a denial adds nothing.
            if (PermissionKits.checkPermissions(
                    component,
                    ValueCallback<Boolean> { granted ->
                        if (granted) {
                            flow.add(download_(component, mediaType, urls, listener))
                        }
                    },
                    LocalPermissionManager.Permission.StorageWrite.name
                )
            ) {
                flow.add(download_(component, mediaType, urls, listener))
            }
            return flow
        }

        private fun download_(
            component: ViewComponent,
            mediaType: String,
            urls: List<String>,
            listener: OnCloudAlbumDownloadListener
        ): Cancelable? {
            // An empty list is reported as error code 0 without starting any transfer.
            if (urls.isEmpty()) {
                listener.onError(mediaType, 0)
                return null
            }
            // Keyed by URL, so duplicate URLs are downloaded once and map.size counts distinct
            // URLs; values become local paths as transfers end.
            val map = LinkedHashMap<String, String>();
            for (url in urls) {
                map[url] = "";
            }
            val flow = Cancelable.Flow()
            val downloader = Downloader.create(component.appContext, component.handler)

            val transferListener = object : TransferListener {
                // Counts finished multiImages transfers; it is shared by every transfer because
                // one listener instance is passed to all of them.
                private var completedCount = 0

                override fun onStart(info: CacheState) {
                    if (mediaType == "multiImages") {
                        if (completedCount == 0) {
                            listener.onStart2()
                        }
                        listener.onProgress(mediaType, completedCount.toFloat(), map.size.toFloat())
                    } else if (mediaType == "video") {
                        listener.onStart2()
                        listener.onProgress(mediaType, 0f, 1f)
                    }

                }

                // The downloader sends the transfer's progress as onComplete and the task's end,
                // whatever its state, as onError.
                override fun onComplete(info: CacheState) {
                    if (mediaType == "video") {
                        listener.onProgress(mediaType, info.progress, 1f)
                    }
                }

                override fun onError(info: CacheState) {
                    // State 256 is treated as a finished download whose file is at
                    // fullAbsolutePath.
                    if (info.state == 256) {
                        recordResult(info.url, info.fullAbsolutePath)
                    } else if (FileUtils.exists(info.url)) {
                        // The url already points to a local file
                        recordResult(info.url, info.url)
                    } else {
                        listener.onError(mediaType, info.state)
                    }
                }

                private fun recordResult(url: String, path: String) {
                    map[url] = path
                    if (mediaType == "multiImages") {
                        ++completedCount

                        listener.onProgress(mediaType, completedCount.toFloat(), map.size.toFloat())
                        // Results go out only after every distinct URL has a path, so 3 URLs give
                        // progress 1/3, 2/3, 3/3 and then onSuccess.
                        if (completedCount == map.size) {
                            deliverResults()
                        }
                    } else if (mediaType == "video") {
                        deliverResults()
                    }
                }

                private fun deliverResults() {
                    // Paths follow the order of urls, duplicates included, so the result lines up
                    // with the caller's input.
                    val list = urls.map { map[it]!! }
                    listener.onSuccess(mediaType, list)
                }

            }
            val keys = map.keys.toTypedArray()
            // The local file name is the URL's last path segment without its query, so a/b.jpg?x=1
            // is saved as b.jpg.
            keys.map { downloader.download(cacheDir, File(it).name.substringBefore("?"), transferListener, it) }.forEach { controller ->
                flow.add {
                    controller?.cancel()
                }
            }

            return flow
        }
    }
}
