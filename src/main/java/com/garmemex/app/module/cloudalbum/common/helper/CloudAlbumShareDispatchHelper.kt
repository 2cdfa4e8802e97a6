/*
 * Routes cloud album shares to social platforms. Mini-program shares go straight to SocialKits.
 * Media shares first pass a storage-write permission check, then either open
 * CloudAlbumShareDownloadDialog with the share text or download the media through
 * CloudAlbumMediaDownloadHelper and share the local files. The route and the ShareEntity chosen
 * depend on the platform, the media type (multiImages or video) and the number of URLs.
 */
package com.garmemex.app.module.cloudalbum.common.helper

import android.text.TextUtils
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.selnelio.tools.InstallUtils
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.core.sharesdk.SocialKits
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumShareEntity
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumDownloadListener
import com.garmemex.app.module.cloudalbum.common.widget.CloudAlbumShareDownloadDialog
import third.social.ShareKit

class CloudAlbumShareDispatchHelper {

    companion object {


        /**
         * Shares a WeChat mini program card after checking that WeChat is installed; a title over
         * 50 chars is cut to 50 plus "...", so 60 chars become 53.
         */
        fun shareWechatMiniProgram(component: ViewComponent, data: CloudAlbumShareEntity) {
            if (!InstallUtils.isInstalled(
                    component.theActivity,
                    Platform.Wechat
                )
            ) {
                component.showToast("未安装" + Platform.Wechat.cnName + "客户端，无法分享")
                return
            }
            var wxLiteTitle = data.wxLiteTitle;
            if (!TextUtils.isEmpty(wxLiteTitle) && wxLiteTitle.length > 50) {
                wxLiteTitle = wxLiteTitle.substring(0, 50) + "..."
            }
            val entity = ShareEntity.createProgram(
                false,
                data.type != 0,
                data.wxLiteId,
                data.wxLitePath, data.wxLiteWebpageUrl,
                wxLiteTitle,
                data.wxLiteCoverUrl
            )
            SocialKits.share(
                component.theActivity,
                entity,
                Platform.Wechat,
                ShareKit.DEFAULT
            )
        }

        fun dispatchShare(
            component: ViewComponent,
            item: Platform, mediaType: String,
            content: String, urls: List<String>
        ) {
            // Same permission pattern as the download helper: share now if permission is already
            // granted, or from the callback once the user grants it.
            if (PermissionKits.checkPermissions(
                    component,
                    ValueCallback<Boolean> { granted ->
                        if (granted) {
                            doShareWithContent(component, item, mediaType, content, urls)
                        }
                    },
                    LocalPermissionManager.Permission.StorageWrite.name
                )
            ) {
                doShareWithContent(component, item, mediaType, content, urls)
            }
        }

        /**
         * Downloads the media and shares the local paths; the loading dialog opens on onStart2 and
         * closes on success or error, and progress is ignored.
         */
        fun shareDownload(
            component: ViewComponent,
            item: Platform, mediaType: String,
            urls: List<String>
        ) {
            CloudAlbumMediaDownloadHelper.download(
                component.theActivity,
                mediaType, urls, object : OnCloudAlbumDownloadListener {
                    override fun onSuccess(mediaType: String, result: List<String>) {
                        doShareWithoutContent(component, item, mediaType, result)
                        component.hideLoadingDialog()
                    }

                    override fun onStart2() {
                        component.showLoadingDialog()
                    }

                    override fun onError(mediaType: String, code: Int) {
                        component.hideLoadingDialog()
                    }

                    override fun onProgress(mediaType: String, current: Float, total: Float) {

                    }
                })
        }

        /**
         * content is the share text. Only the download dialog receives the text; the
         * shareDownload paths drop it.
         */
        private fun doShareWithContent(
            component: ViewComponent,
            platform: Platform, mediaType: String,
            content: String,
            urls: List<String>
        ) {
            // Shows a toast naming the missing client and stops when the platform app is not
            // installed.
            if (!InstallUtils.isInstalled(
                    component.theActivity,
                    platform
                )
            ) {
                component.showToast("未安装" + platform.cnName + "客户端，无法分享")
                return
            }
            //分享到微信朋友圈
            if (platform == Platform.WechatCircle) {
                // For WechatCircle, several images or a video go through the download dialog
                // together with the text, while a single image is downloaded and shared without
                // it.
                if (mediaType == "multiImages" && urls.size > 1) {
                    CloudAlbumShareDownloadDialog(component, platform).startDownload(
                        "multiImages",
                        content,
                        urls
                    ).show()
                } else if (mediaType == "multiImages" && urls.size == 1) {
                    shareDownload(
                        component,
                        platform,
                        "multiImages",
                        urls
                    )
                } else if (mediaType == "video") {
                    CloudAlbumShareDownloadDialog(component, platform).startDownload(
                        "video",
                        content,
                        urls
                    ).show()
                }
            } else {
                //分享到其他面板
                if (mediaType == "multiImages" && urls.size > 1) {
                    // Several images are shared only on Tiktok, WechatNative and WechatCollect;
                    // every other platform gets a toast instead.
                    when (platform) {
                        Platform.Tiktok, Platform.WechatNative, Platform.WechatCollect -> {
                            shareDownload(component, platform, mediaType, urls)
                        }
                        else -> {
                            component.showToast("暂不支持多图分享")
                        }
                    }
                } else if (mediaType == "multiImages" && urls.size == 1) {
                    // Outside WechatCircle, a single image or a video is downloaded and shared on
                    // any installed platform; any other media type does nothing.
                    shareDownload(component, platform, mediaType, urls)
                } else if (mediaType == "video") {
                    shareDownload(component, platform, mediaType, urls)
                }
            }
        }

        /**
         * Builds the ShareEntity from the downloaded local paths and shares it; an empty list
         * shares nothing.
         */
        private fun doShareWithoutContent(
            component: ViewComponent, platform: Platform, mediaType: String, paths: List<String>
        ) {
            if (paths.isEmpty()) {
                return;
            }
            // A video uses only the first path. Several images become one multi-image entity only
            // for the three platforms that accept it; otherwise only the first image is shared.
            val entity: ShareEntity = if (mediaType == "video") {
                ShareEntity.createVideo(paths.get(0))
            } else if (paths.size > 1) {
                when (platform) {
                    Platform.Tiktok, Platform.WechatNative, Platform.WechatCollect -> {
                        ShareEntity.createMultiImage(paths)
                    }
                    else -> {
                        ShareEntity.createImage(paths.get(0))
                    }
                }

            } else {
                ShareEntity.createImage(paths.get(0))
            }
            // Every entity, image or video, carries the configured douyinSubject on every
            // platform.
            entity.subject = GlobalConfig.getConfigInfo().douyinSubject
            SocialKits.share(
                component.theActivity,
                entity,
                platform,
                ShareKit.DEFAULT
            )
        }
    }

}
