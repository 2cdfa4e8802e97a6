/*
 * Downloads shared cloud album media, copies the post text to the clipboard, saves finished files
 * to the gallery and then lets the user open WeChat, all inside a centered dialog. startDownload
 * hands the URLs to CloudAlbumMediaDownloadHelper with the dialog as listener, and the progress,
 * success and error callbacks drive a video ring or an image counter and enable the WeChat button.
 * The pending task is cancelled on dismiss or when a new download starts, and the WeChat flag and
 * collected URLs are reset before each run.
 */
package com.garmemex.app.module.cloudalbum.common.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.media.MediaKits
import com.prilanor.android.media.ui.common.widget.RoundView
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.PathUtils
import com.selnelio.tools.ScreenUtils
import com.selnelio.tools.SysSettingUtils
import com.selnelio.tools.data.Cancelable
import com.selnelio.tools.share.Platform
import com.garmemex.app.R
import com.garmemex.app.basic.widget.dialog.LocalDialogBase
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumMediaDownloadHelper
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumDownloadListener

class CloudAlbumShareDownloadDialog : LocalDialogBase, OnCloudAlbumDownloadListener {
    @BindView(R.id.llCloudAlbumWeChatTip)
    lateinit var llCloudAlbumWeChatTip: LinearLayout

    @BindView(R.id.llCloudAlbumVideoProgress)
    lateinit var llVideoProgress: LinearLayout

    @BindView(R.id.rvCloudAlbumVideoProgress)
    lateinit var rvVideoProgress: RoundView

    @BindView(R.id.ivCloudAlbumVideoSuccess)
    lateinit var ivVideoSuccess: ImageView

    @BindView(R.id.llCloudAlbumImageProgress)
    lateinit var llImageProgress: LinearLayout

    @BindView(R.id.tvCloudAlbumImageProgress)
    lateinit var tvImageProgress: TextView

    @BindView(R.id.btnCloudAlbumOpenWeChat)
    lateinit var btnOpenWeChat: TextView

    /**
     * Gate for onClickOpenWeChat, set only in onSuccess through enableWeChatShare and cleared by
     * resetState.
     */
    private var wechatShareEnabled = false
    /**
     * Kept so the running download can be cancelled in notifyDismiss and before startDownload
     * replaces it.
     */
    private var downloadTask: Cancelable? = null
    /**
     * Collects multiImages results across onSuccess calls; resetState empties it at the start of
     * each run.
     */
    private val downloadedUrls: MutableList<String> = ArrayList()

    constructor(compoent: ViewComponent, item: Platform) : super(compoent) {
        inflateLayoutDefault(R.layout.dialog_cloud_album_share_download_layout)
        setGravity(Gravity.CENTER)
        // Width is 260 dp converted to pixels for the current screen, and height wraps the
        // content.
        setSize(ScreenUtils.dpToPx(requireActivity(), 260f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setWindowOptions(true, true, false, 0.5f, R.style.ExplodeAnim)
    }

    @CheckCondition(40)
    @OnClick(R.id.btnCloudAlbumCancel)
    fun onClickCancel() {
        AnalysisProxyUtils.onEvent("posting_share_wechat_moments_cancel")
        dismiss()
    }

    @CheckCondition(40)
    @OnClick(R.id.btnCloudAlbumOpenWeChat)
    fun onClickOpenWeChat() {
        // Until a download succeeds, a tap does nothing, and the button text stays in its layout
        // color.
        if (wechatShareEnabled) {
            AnalysisProxyUtils.onEvent("posting_share_wechat_moments_open")
            SysSettingUtils.openApp(component.getTheActivity(), Platform.Wechat)
            dismiss()
        }
    }

    private fun enableWeChatShare() {
        wechatShareEnabled = true
        btnOpenWeChat.setTextColor(getColor(R.color.green_c853))
    }

    private fun resetState() {
        wechatShareEnabled = false
        downloadedUrls.clear()
    }

    override fun notifyDismiss() {
        // Cancelled before the base dismiss handling, so a closed dialog no longer owns a live
        // download.
        downloadTask?.cancel()
        super.notifyDismiss()
    }

    fun startDownload(mediaType: String, content: String, urls: List<String>): CloudAlbumShareDownloadDialog {
        // An empty list only shows an error toast, leaving any earlier task, its state and the
        // clipboard untouched.
        if (urls.isEmpty()) {
            showToast("下载错误，请重试！")
            return this
        }
        // Cancelling and resetting first means each run starts with WeChat disabled and no URLs
        // from an earlier one.
        downloadTask?.cancel()
        resetState()
        // The text is copied up front, whether or not the download later succeeds.
        ClipboardUtils.copy(component.getTheActivity(), content)
        // Returns the dialog itself so callers can chain further calls.
        downloadTask = CloudAlbumMediaDownloadHelper.download(this.component, mediaType, urls, this)
        return this
    }

    override fun onStart2() {
    }

    override fun onSuccess(mediaType: String, result: List<String>) {
        enableWeChatShare()
        saveMediaToGallery(mediaType, result)
        if (mediaType == "multiImages") {
            downloadedUrls.addAll(result)
        } else {
            // Video progress is forced to 1/1 so the success icon replaces the ring; multiImages
            // keeps the counter from the last onProgress.
            updateProgressByType(mediaType, 1f, 1f)
        }
    }

    override fun onProgress(mediaType: String, progress: Float, total: Float) {
        updateProgressByType(mediaType, progress, total)
    }

    /**
     * Errors only show a toast; the dialog stays open and WeChat stays disabled.
     */
    override fun onError(mediaType: String, code: Int) {
        // 64: no network available
        if (64 == code) {
            showToast(getString(R.string.media_common_no_network_error_str))
        } else {
            showToast("下载失败，请重试")
        }
    }

    private fun saveMediaToGallery(mediaType: String, list: List<String>) {
        // Types other than video and multiImages save nothing.
        when (mediaType) {
            "video" -> for (output in list) {
                MediaKits.saveVideo(component.appContext, PathUtils.folderName, output, "", true)
            }
            "multiImages" -> for (output in list) {
                MediaKits.saveImage(component.appContext, PathUtils.folderName, output, "", true)
            }
            else -> {}
        }
    }

    private fun updateProgressByType(type: String, progress: Float, total: Float) {
        when (type) {
            "video" -> updateVideoProgress(progress)
            "multiImages" -> updateImageProgress(progress.toInt(), total.toInt())
            else -> {}
        }
    }

    private fun updateVideoProgress(progress: Float) {
        llVideoProgress.visibility = View.VISIBLE
        llImageProgress.visibility = View.GONE
        rvVideoProgress.setProgress(progress)
        // Progress is a fraction: 0.4 shows the ring at 0.4, while 1.0 or more hides it and shows
        // the success icon.
        if (progress < 1f) {
            rvVideoProgress.visibility = View.VISIBLE
            ivVideoSuccess.visibility = View.INVISIBLE
        } else {
            ivVideoSuccess.visibility = View.VISIBLE
            rvVideoProgress.visibility = View.INVISIBLE
        }
    }

    private fun updateImageProgress(progress: Int, total: Int) {
        // Only one panel is visible at a time; showing the image counter hides the video ring.
        llVideoProgress.visibility = View.GONE
        llImageProgress.visibility = View.VISIBLE
        tvImageProgress.text = "$progress/$total"
    }
}
