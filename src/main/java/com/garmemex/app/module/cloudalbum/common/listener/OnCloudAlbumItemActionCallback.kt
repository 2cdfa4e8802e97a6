/*
 * Handles the action menus and media downloads for cloud album feed items. showMoreMenu compares
 * the item's userId with the current user's id and shows either an edit/source/delete menu or an
 * access-right/unfollow/report menu. Each menu choice logs an analytics event and then opens a
 * screen or sends a request. Deleting and unfollowing first ask for confirmation and then call the
 * lazily created HTTP client. After a successful request the code calls the onFeedChanged or
 * onFeedSelected hook. Downloads all go through one progress dialog. Its listener opens the
 * finished files in the media editor or saves them to the gallery, depending on the action and
 * media type stored on the dialog.
 */
package com.garmemex.app.module.cloudalbum.common.listener

import android.text.TextUtils
import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.media.MediaKits
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.selnelio.tools.PathUtils
import com.garmemex.app.R
import com.garmemex.app.common.widget.dialog.DialogOptions
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.dialog.CloudAlbumDownloadProgressDialog
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumFansAccessRightActivity
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishActivity
import com.garmemex.app.module.cloudalbum.module.report.ui.CloudAlbumComplainOptionsActivity
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity
import com.garmemex.app.module.media.core.ui.MediaCoreActivity

/**
 * Open so that subclasses can override the onFeedSelected and onFeedChanged hooks, which the
 * unfollow and delete flows call after the server confirms.
 */
open class OnCloudAlbumItemActionCallback(val component: ViewComponent) : OnCloudAlbumItemActionListener {

    /**
     * One dialog instance is reused for every download, and its listener is attached only once,
     * when it is first created; each startDownload call overwrites the dialog's action, media type
     * and URLs.
     */
    private val downloadDialog by lazy {
        createDownloadDialog()
    }

    private val httpClient by lazy {
        CloudAlbumHttpClient(component)
    }

    /**
     * A single prompt is shared by all unfollow requests, so confirmCancelFollow rebinds its
     * listener on every call to target the current entity.
     */
    private val cancelSubscribeTipsDialog by lazy {
        SimpleAlertDialog.createWithSubMessage(
            component,
            "是否取消关注好友相册",
            component.getString(R.string.sure),
            component.getString(R.string.cancel)
        )
    }

    /**
     * The super call runs the interface's empty default, so the only effect here is showing the
     * owner's menu.
     */
    override fun showOwnerMenu(entity: CloudAlbumFeedListEntity) {
        super.showOwnerMenu(entity)
        showOwnOptions(entity)
    }

    /**
     * If userId is null, no menu appears; if it equals the logged-in user's id, the owner's menu
     * is shown, and otherwise the menu for someone else's item.
     */
    override fun showMoreMenu(entity: CloudAlbumFeedListEntity) {
        val userId = entity.userId
        if (userId != null) {
            if (userId == GlobalUser.getUserId(component.appContext)) {
                showOwnOptions(entity)
            } else {
                showMoreOptions(entity)
            }
        }
    }

    /**
     * setDownloadInfo must come before applyParams, because the success listener reads
     * dialog.action and dialog.mediaType when the download finishes, not when it is requested.
     */
    override fun startDownload(action: String, mediaType: String, urls: List<String>) {
        downloadDialog.setDownloadInfo(action, mediaType, urls)
        downloadDialog.applyParams()
    }

    private fun createDownloadDialog(): CloudAlbumDownloadProgressDialog {
        val dialog = CloudAlbumDownloadProgressDialog(component)

        dialog.listener = (object : OnCloudAlbumDownloadListener {
            // The editor branch switches on the dialog's stored mediaType, while the save branch
            // passes on this callback's mediaType; an action other than "video" or "save", or an
            // unknown media type, does nothing.
            override fun onSuccess(mediaType: String, result: List<String>) {
                when (dialog.action) {
                    // the "video" action opens the downloaded files in the editor
                    "video" -> {
                        when (dialog.mediaType) {
                            "multiImages" -> {
                                MediaEntry.openWithImages(
                                    component.theActivity,
                                    MediaCoreActivity::class.java,
                                    result as ArrayList<String>
                                )
                            }

                            "video" -> {
                                // Only the first path of a video result is opened, and an empty
                                // result is ignored.
                                if (result.isNotEmpty()) {
                                    MediaEntry.openWithVideo(
                                        component.theActivity,
                                        MediaCoreActivity::class.java,
                                        result[0],
                                        true
                                    )
                                }
                            }
                        }
                    }

                    "save" -> {
                        component.showToast("保存成功")
                        saveMedia(mediaType, result)
                    }
                }
            }

            override fun onStart2() {

            }

            // The error code is not examined, so every failure shows the same toast.
            override fun onError(mediaType: String, code: Int) {
                component.showToast("下载失败")
            }

            override fun onProgress(mediaType: String, current: Float, total: Float) {

            }
        })

        return dialog
    }

    /**
     * The source item is added only when fromUserId is non-empty, so the menu is [edit, source,
     * delete] or just [edit, delete].
     */
    private fun showOwnOptions(entity: CloudAlbumFeedListEntity) {
        val editItem = DialogOptions.Item(component.getString(R.string.cloud_album_edit_content), component.getAppColor(R.color.gray_6161))
        val fromItem = DialogOptions.Item(component.getString(R.string.cloud_album_check_from), component.getAppColor(R.color.gray_6161))
        val deleteItem =  DialogOptions.Item(component.getString(R.string.delete), component.getAppColor(R.color.red_3b3f))
        val items = arrayListOf(editItem)
        if (!TextUtils.isEmpty(entity.fromUserId)) {
            items.add(fromItem)
        }
        items.add(deleteItem)

        val options = DialogOptions(
            component, *items.toTypedArray()
        )

        // The click handler matches the clicked item against these local instances, runs the
        // branch for that item, and then dismisses the menu whichever item was chosen.
        options.setTitle(null, component.getAppColor(R.color.gray_6161))
            .setOnItemClickListener { item, position ->
                if (item == editItem) {
                    AnalysisProxyUtils.onEvent("posting_more_edit")
                    CloudAlbumPublishActivity.start(component.theActivity, entity, "FLAG_EDIT_UPDATE")
                } else if (item == fromItem) {
                    AnalysisProxyUtils.onEvent("posting_more_source")
                    CloudAlbumDetailActivity.startDetail(component.theActivity, entity.fromUserId, "")
                } else if (item == deleteItem) {
                    AnalysisProxyUtils.onEvent("posting_more_delete")
                    // Choosing delete only opens a confirmation; the request is sent from that
                    // dialog's confirm handler.
                    deleteFeed(entity)
                }
                options.dismiss()
            }
            .show()
    }

    /**
     * Each URL is saved on its own into PathUtils.folderName; a media type other than "video" or
     * "multiImages" saves nothing and logs no event.
     */
    private fun saveMedia(mediaType: String, urls: List<String>) {
        when (mediaType) {
            "video" -> {
                AnalysisProxyUtils.onEvent("posting_download_video_sucessfully")
                urls.forEach {
                    MediaKits.saveVideo(component.appContext, PathUtils.folderName, it, "", true)
                }
            }
            "multiImages" -> {
                AnalysisProxyUtils.onEvent("posting_download_photos_sucessfully")
                urls.forEach {
                    MediaKits.saveImage(component.appContext, PathUtils.folderName, it, "", true)
                }
            }
        }
    }

    /**
     * Unfollows by the entity's userId; on success it shows a toast and calls the onFeedSelected
     * hook with the same entity.
     */
    private fun cancelFollow(entity: CloudAlbumFeedListEntity) {
        httpClient.cancelFavorite(entity.userId, object : HttpClientBase.VoidCallback() {
            override fun onSuccess() {
                component.showToast("已取消关注")
                onFeedSelected(entity)
            }
        })
    }

    /**
     * Unlike the shared unfollow prompt, a new confirmation dialog is built for each deletion;
     * confirming deletes by entity.id, and success is reported through onFeedChanged.
     */
    private fun deleteFeed(entity: CloudAlbumFeedListEntity) {
        SimpleAlertDialog.createWithSubMessage(component, "是否删除该条内容", component.getString(R.string.sure), component.getString(R.string.cancel))
            .setListener(object : AlertActionListener() {
                override fun onConfirm(dialog: DialogBase) {
                    super.onConfirm(dialog)
                    httpClient.deleteFeed(entity.id, object : HttpClientBase.VoidCallback() {
                        override fun onSuccess() {
                            onFeedChanged(entity)
                        }
                    })
                }
            })
            .show()
    }

    private fun confirmCancelFollow(entity: CloudAlbumFeedListEntity) {
        cancelSubscribeTipsDialog.setListener(object : AlertActionListener() {
            override fun onConfirm(dialog: DialogBase) {
                // The unfollow request is sent before super.onConfirm handles the dialog.
                cancelFollow(entity)
                super.onConfirm(dialog)
            }
        })
        cancelSubscribeTipsDialog.show()
    }

    /**
     * The menu for another user's item always has three entries; access rights are opened with the
     * flag false and the owner's userId, and a report passes the feed id and its albumInfo.
     */
    private fun showMoreOptions(entity: CloudAlbumFeedListEntity) {
        val accessRight = DialogOptions.Item(component.getString(R.string.cloud_album_access_right), component.getAppColor(R.color.gray_6161))
        val fanCancel = DialogOptions.Item(component.getString(R.string.cloud_album_detail_option_more_fans_cancel), component.getAppColor(R.color.gray_6161))
        val report = DialogOptions.Item(component.getString(R.string.report_pop_report), component.getAppColor(R.color.red_3b3f))
        val options = DialogOptions(component, *arrayOf(accessRight, fanCancel, report))
        options.setTitle(null, component.getAppColor(R.color.gray_6161))
            .setOnItemClickListener { item, position ->
                if (item == accessRight) {
                    AnalysisProxyUtils.onEvent("posting_more_authority")
                    CloudAlbumFansAccessRightActivity.start(component.getTheActivity(), false, entity.userId)
                } else if (item == fanCancel) {
                    AnalysisProxyUtils.onEvent("posting_more_unfollow")
                    confirmCancelFollow(entity)
                } else if (item == report) {
                    AnalysisProxyUtils.onEvent("posting_more_report")
                    CloudAlbumComplainOptionsActivity.start(component.getTheActivity(), entity.id, entity.albumInfo)
                }

                options.dismiss()
            }
            .show()
    }
}
