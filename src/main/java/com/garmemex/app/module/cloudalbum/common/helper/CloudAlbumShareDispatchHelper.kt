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
            // Titles over 50 chars keep the first 50 plus an ellipsis, so 60 chars become 53.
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

        /**
         * Shares at once when checkPermissions returns true, otherwise only after the callback
         * reports the permission granted.
         */
        fun dispatchShare(
            component: ViewComponent,
            item: Platform, mediaType: String,
            content: String, urls: List<String>
        ) {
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
         * Downloads the media, then shares the local paths. The loading dialog shows on start and
         * hides on success or error, including the empty-list error, which fires without a start.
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

                    override fun onError(mediaType: String, i: Int) {
                        component.hideLoadingDialog()
                    }

                    override fun onProgress(mediaType: String, f: Float, f1: Float) {

                    }
                })
        }

        /**
         * s is the media type and s1 the share text. Only the download dialog receives the text;
         * the shareDownload paths drop it.
         */
        private fun doShareWithContent(
            component: ViewComponent,
            platform: Platform, s: String,
            s1: String,
            list: List<String>
        ) {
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
                if (s == "multiImages" && list.size > 1) {
                    CloudAlbumShareDownloadDialog(component, platform).startDownload(
                        "multiImages",
                        s1,
                        list
                    ).show()
                } else if (s == "multiImages" && list.size == 1) {
                    shareDownload(
                        component,
                        platform,
                        "multiImages",
                        list
                    )
                } else if (s == "video") {
                    CloudAlbumShareDownloadDialog(component, platform).startDownload(
                        "video",
                        s1,
                        list
                    ).show()
                }
            } else {
                //分享到其他面板
                if (s == "multiImages" && list.size > 1) {
                    when (platform) {
                        Platform.Tiktok, Platform.WechatNative, Platform.WechatCollect -> {
                            shareDownload(component, platform, s, list)
                        }
                        else -> {
                            component.showToast("暂不支持多图分享")
                        }
                    }
                } else if (s == "multiImages" && list.size == 1) {
                    shareDownload(component, platform, s, list)
                } else if (s == "video") {
                    shareDownload(component, platform, s, list)
                }
            }
        }

        private fun doShareWithoutContent(
            component: ViewComponent, platform: Platform, s: String, list: List<String>
        ) {
            // Nothing is shared when the download yields no paths.
            if (list.isEmpty()) {
                return;
            }
            // A video shares only its first path. Several images become a multi-image entity only
            // on the three platforms above; elsewhere just the first image is shared.
            val entity: ShareEntity = if (s == "video") {
                ShareEntity.createVideo(list.get(0))
            } else if (list.size > 1) {
                when (platform) {
                    Platform.Tiktok, Platform.WechatNative, Platform.WechatCollect -> {
                        ShareEntity.createMultiImage(list)
                    }
                    else -> {
                        ShareEntity.createImage(list.get(0))
                    }
                }

            } else {
                ShareEntity.createImage(list.get(0))
            }
            val entity2 = GlobalConfig.getConfigInfo()
            // Every share carries the configured douyinSubject, whatever the platform.
            entity.subject = (entity2.douyinSubject)
            SocialKits.share(
                component.theActivity,
                entity,
                platform,
                ShareKit.DEFAULT
            )
        }
    }

}
