/*
 * Handles a tap on one gallery option for a single cloud album image by asking for storage write
 * permission, downloading the image, then sharing or saving it according to the tapped item.
 * onItemClick hands a callback to downloadWithPermission, which runs downloadImage either at once
 * or from the permission callback once it reports granted. downloadImage shows a loading dialog,
 * and its transfer listener hides it and passes the local path to that callback, or null when the
 * transfer did not complete. The callback logs an analytics event through reportItemClick before
 * acting on the item.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.adapter

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.downloader.SimpleTransferListener
import com.prilanor.android.downloader.download.CacheState
import com.prilanor.android.downloader.download.Downloader
import com.prilanor.android.encrypt.Md5Kits
import com.prilanor.android.media.MediaKits
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.prilanor.android.view.recycler.OnItemClickListener
import com.selnelio.tools.PathUtils
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.garmemex.app.R
import com.garmemex.app.common.widget.dialog.DialogOptions
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity
import third.social.ShareKit

class GalleryOptionDelegate constructor(
    private val component: ViewComponent,
    private val imageEntity: CloudAlbumMultiImagesEntity
) : OnItemClickListener<DialogOptions.Item> {

    /**
     * Lazy, so the folder path is looked up on first use by downloadImage rather than when the
     * delegate is built.
     */
    private val downloadDir by lazy {
        AppFileProvider.getFilePath("image")
    }

    /**
     * Created once, from the component's app context and handler, and reused for every download
     * this delegate starts.
     */
    private val downloader by lazy {
        Downloader.create(component.appContext, component.handler)
    }

    private fun downloadImage(callback: ValueCallback<String>) {
        component.showLoadingDialog()
        // The file name is the MD5 of the image URL plus .jpg, so every option tapped for the same
        // image writes under the same name.
        downloader.download(
            downloadDir,
            Md5Kits.md5(imageEntity.imageUrl, false) + ".jpg",
            object : SimpleTransferListener() {
                override fun onError(info: CacheState) { // the task's end, whatever its state
                    super.onError(info)
                    component.hideLoadingDialog()
                    // Only a completed transfer yields a path; any other ending passes null, and
                    // the loading dialog is hidden in both cases.
                    if (info.isComplete) {
                        callback.onComplete(info.fullAbsolutePath)
                    } else {
                        callback.onComplete(null)
                    }
                }
            }, imageEntity.imageUrl
        )
    }

    override fun onItemClick(item: DialogOptions.Item, position: Int) {
        downloadWithPermission(object : ValueCallback<String> {
            override fun onComplete(path: String?) {

                // The event is logged for every matched item, even when the download failed and
                // path is null.
                reportItemClick(item)

                // Built once from the path, which may be null, and reused by whichever share
                // branch matches.
                val shareEntity = ShareEntity.createImage(path)
                if (item == CloudGalleryAdapter.itemShareFriends) {//微信
                    ShareKit.share(
                        Platform.WechatNative,
                        component.theActivity,
                        shareEntity,
                        ShareKit.DEFAULT
                    )
                } else if (item == CloudGalleryAdapter.itemShareMoments) {
                    ShareKit.share(
                        Platform.WechatCircle,
                        component.theActivity,
                        shareEntity,
                        ShareKit.DEFAULT
                    )
                } else if (item == CloudGalleryAdapter.itemSave && path != null) {
                    MediaKits.saveImage(component.appContext, PathUtils.folderName, path, "", true)
                    component.showToast(component.getString(R.string.save_to_album))
                } else if (item == CloudGalleryAdapter.itemShareMore) {//更多
                    ShareKit.share(Platform.More, component.theActivity, shareEntity, ShareKit.DEFAULT)
                }
            }
        })
    }

    private fun reportItemClick(item: DialogOptions.Item) {
        if (item == CloudGalleryAdapter.itemShareFriends) {
            AnalysisProxyUtils.onEvent("posting_photos_popup_share_friends")
        } else if (item == CloudGalleryAdapter.itemShareMoments) {
            AnalysisProxyUtils.onEvent("posting_photos_popup_share_moments")
        } else if (item == CloudGalleryAdapter.itemSave) {
            AnalysisProxyUtils.onEvent("posting_photos_popup_save")
        } else if (item == CloudGalleryAdapter.itemShareMore) {//更多
            AnalysisProxyUtils.onEvent("posting_photos_popup_share_apps")
        }
    }

    private fun downloadWithPermission(callback: ValueCallback<String>) {
        // A true result from checkPermissions starts the download right away; the callback passed
        // in starts it only when it reports granted, and a denial never reaches the item callback.
        if (PermissionKits.checkPermissions(
                component,
                object : ValueCallback<Boolean> {
                    override fun onComplete(granted: Boolean) {
                        if (granted) {
                            downloadImage(callback)
                        }
                    }
                },
                LocalPermissionManager.Permission.StorageWrite.name
            )
        ) {
            downloadImage(callback)
        }
    }
}
