/*
 * Runs a cloud-album media download inside a centred dialog and shows its progress. A caller first
 * calls setDownloadInfo, which picks the visible progress widget and stores the URLs, then
 * applyParams, which starts the helper download only when both mediaType and urls are set. The
 * helper's callbacks update the views, show or dismiss the dialog, and forward each event to the
 * outer listener. The cancel button stops the running task and closes the dialog.
 */
package com.garmemex.app.module.cloudalbum.dialog

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.downloader.download.Downloader
import com.prilanor.android.media.ui.common.widget.RoundView
import com.prilanor.android.view.common.RotateImageView
import com.selnelio.tools.ScreenUtils
import com.selnelio.tools.data.Cancelable
import com.garmemex.app.R
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumMediaDownloadHelper
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumDownloadListener

class CloudAlbumDownloadProgressDialog(component: ViewComponent) : DialogBase(component) {
    /**
     * Receives a forwarded copy of each helper callback after the dialog has handled it.
     */
    var listener: OnCloudAlbumDownloadListener? = null
    /**
     * Set only by setDownloadInfo; it keeps its value even when that call rejects an empty URL
     * list.
     */
    var action: String? = null
        private set
    var mediaType: String? = null
        private set
    /**
     * Handle returned by the helper. It stays null until applyParams starts a download, so an
     * earlier cancel only dismisses the dialog.
     */
    private var downloadTask: Cancelable? = null
    /**
     * Stays null when the list was empty or mediaType matched no branch, which makes applyParams
     * do nothing.
     */
    private var urls: List<String>? = null

    private val downloader by lazy {
        Downloader.create(requireActivity(), null)
    }

    @BindView(R.id.rvCloudAlbumDownloadContent)
    lateinit var tvContent: TextView

    //图片提示展示组件
    @BindView(R.id.tvCloudAlbumDownloadImgProgress)
    lateinit var tvImgProgress: TextView

    //下载视频的进度条
    @BindView(R.id.rvCloudAlbumDownloadVideoProgress)
    lateinit var rvVideoProgress: RoundView

    //下载图片的载入转圈图标
    @BindView(R.id.rivCloudAlbumDownloadImgLoading)
    lateinit var ivImgLoading: RotateImageView

    init {
        inflateLayoutDefault(R.layout.dialog_cloud_album_dowload_progress_layout)
        setGravity(Gravity.CENTER)
        // The width is fixed at 260dp converted to pixels, and the height wraps the content.
        setSize(ScreenUtils.dip2px(requireActivity(), 260f), ViewGroup.LayoutParams.WRAP_CONTENT)
        setWindowOptions(true, false, false, 0.5f, R.style.ExplodeAnim)
    }

    fun applyParams() {
        // Local copies let the mutable properties be smart-cast to non-null inside the if.
        val mediaType = mediaType
        val urls = urls
        if (null != mediaType && null != urls) {
            downloadTask = CloudAlbumMediaDownloadHelper.download(component, mediaType, urls, object : OnCloudAlbumDownloadListener {
                override fun onProgress(mediaType: String, completed: Float, total: Float) {
                    updateProgress(mediaType, completed, total)
                    // The qualifier makes this call go to the dialog's listener.
                    this@CloudAlbumDownloadProgressDialog.listener?.onProgress(mediaType, completed, total)
                }

                override fun onSuccess(mediaType: String, result: List<String>) {
                    // Dismissing first means the dialog is already closed when the listener
                    // reacts.
                    dismiss()
                    this@CloudAlbumDownloadProgressDialog.listener?.onSuccess(mediaType, result)
                }

                override fun onError(mediaType: String, type: Int) {
                    dismiss()
                    this@CloudAlbumDownloadProgressDialog.listener?.onError(mediaType, type)
                }

                override fun onStart2() {
                    // The dialog appears only once the helper reports that the download has
                    // started, not when applyParams is called.
                    show()
                    listener?.onStart2()
                }
            })
        }
    }

    private fun updateProgress(mediaType: String, completed: Float, total: Float) {
        // For video, the raw completed value goes to the RoundView and total is ignored. Media
        // types other than the two handled here update nothing.
        if (mediaType == "video") {
            rvVideoProgress.setProgress(completed)
        } else if (mediaType == "multiImages") {
            // toInt truncates, so a completed value of 2.9 is shown as "2".
            val text = SpannableString("${completed.toInt()} / ${total.toInt()}")
            // Only the completed count is coloured. For example, "3 / 8" tints just "3".
            text.setSpan(ForegroundColorSpan(getColor(R.color.red_3b3f)), 0, completed.toInt().toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tvImgProgress.setText(text)
        }
    }

    @CheckCondition(40)
    @OnClick(R.id.btnCloudAlbumDownloadCancel)
    fun onClickCancel() {
        // With no task started, the safe call skips cancel and the dialog is only dismissed.
        downloadTask?.cancel()
        dismiss()
    }

    /**
     * 设置下载的信息
     */
    fun setDownloadInfo(action: String, mediaType: String, urls: List<String>) {
        // Both fields are stored before the empty check, so a rejected call still overwrites them
        // while urls keeps its previous value.
        this.action = action
        this.mediaType = mediaType
        if (urls.isEmpty()) {
            showToast("下载错误，请重试")
            return
        }
        // An unrecognised mediaType leaves the views and urls untouched, so applyParams will not
        // start a download.
        when (mediaType) {
            "video" -> {
                rvVideoProgress.setVisibility(View.VISIBLE)
                tvImgProgress.setVisibility(View.GONE)
                // The loading icon is hidden in both branches.
                ivImgLoading.setVisibility(View.GONE)
                // Any action other than "video" or "save" leaves tvContent's text unchanged.
                when (action) {
                    "video" -> tvContent.setText(R.string.cloud_album_download_only_video_content)
                    "save" -> tvContent.setText(R.string.cloud_album_download_save_video_content)
                }
                this.urls = urls
            }
            "multiImages" -> {
                rvVideoProgress.setVisibility(View.GONE)
                tvImgProgress.setVisibility(View.VISIBLE)
                ivImgLoading.setVisibility(View.GONE)
                when (action) {
                    "video" -> tvContent.setText(R.string.cloud_album_download_only_img_content)
                    "save" -> tvContent.setText(R.string.cloud_album_download_save_img_content)
                }
                this.urls = urls
            }
        }
    }
}
