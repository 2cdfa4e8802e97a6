/*
 * Shows the last screen of a media flow in one of three modes: video, cover image or GIF. The mode
 * comes from the "bundle_key_type" argument. initArgs reads the mode, the GIF path and the
 * watermark flag. onViewInited then uses them to pick the visible views, clear the draft and load
 * the content. Video mode copies the output file on a background task and binds the player on the
 * UI thread, while cover and GIF modes load an image with GlideLoader and size the GIF container
 * from its aspect ratio. Exits go home through appAPI or out of the flow through exit or
 * finishFragment, and sharing and preview go through mediaCallback.
 */
package com.prilanor.android.media.ui.modul.release.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.concurrent.TaskPoolFactory
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.glide.LoadListener
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.common.file.MediaPrepare
import com.prilanor.android.media.ui.common.widget.LocalSnackBarDialog
import com.prilanor.android.media.ui.modul.release.helper.MediaReleaseHelper
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.extensions.exoplayer.VisibleStart
import com.prilanor.android.module.common.extensions.exoplayer.bindExoPlayer
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate
import com.prilanor.android.module.common.tools.windowinset.WindowInsetsViewFitConfig
import com.prilanor.android.system.extensions.toPxInt
import com.selnelio.media.app.KeyName
import com.selnelio.tools.FileUtils
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.garmemex.app.provider.AppRouterServiceProvider
import selnelio.medialib.R
import selnelio.medialib.databinding.MediaFragRectReleaseBinding
import java.io.File
import java.io.Serializable
import java.util.LinkedHashMap
import pl.droidsonroids.gif.GifDrawable

class TplReleaseFragment : MediaFragment() {

    private var gifDrawable: GifDrawable?=null
    /**
     * Taken from the "is_add_watermark" argument; shareToDouyin blocks sharing only when this flag
     * and its own watermark condition are both true.
     */
    private var addWatermark: Boolean = false

    @AutoWired
    @Transient
    private val appAPI: AppAPI = AppRouterServiceProvider()

    /**
     * Emptied in onDestroyView through clearViewCache, so entries last only as long as the current
     * view.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    // 1: 视频, 2: 封面, 3: GIF
    private var type: Int = 1
    /**
     * Holds an empty string rather than null when the argument is missing. It is the image path in
     * GIF mode and the preview path for non-cover previews.
     */
    private var gifPath: String? = null

    /**
     * The provider is passed to setViewProvider while the delegate is being created, before
     * binding is first read.
     */
    private val binding: MediaFragRectReleaseBinding by ViewBindingProvider(MediaFragRectReleaseBinding::class.java).also {
        setViewProvider(it)
    }

    override fun bindLayout(): Int {
        return super.bindLayout()
    }

    override fun generateKeyName(): KeyName {
        return KeyName(69, "ad-release")
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        injectExtra?.apply {
            // getInt returns 0 when the key is absent, and then none of isVideoMode, isCoverMode
            // or isGifMode is true.
            type = getInt("bundle_key_type")
            gifPath = getString("bundle_key_gif_path") ?: ""
            getBoolean("is_show_gif_key")
            addWatermark = getBoolean("is_add_watermark")
        }

        //将草稿中的主题、音乐信息传给媒体回调
        mediaOutput?.apply {
            // Theme and music are forwarded only when a theme exists; musicInfo is passed along
            // even if it is null.
            if (themeInfo != null) {
                mediaCallback?.apply {
                    applyThemeMusic(themeInfo, musicInfo)
                }
            }
        }
    }

    /**
     * Acts only when handled is true. A paid output or the first module leaves the whole flow
     * through exit(null), and any other case pops just this fragment. The flag is returned
     * unchanged.
     */
    override fun onBackPressed(handled: Boolean, confirmed: Boolean): Boolean {
        if (handled) {
            if (mediaOutput.isPaid || isFirstModule) {
                exit(null)
            } else {
                finishFragment()
            }
        }
        return handled
    }

    override fun onDestroyed() {
        super.onDestroyed()
        gifDrawable?.stop()
        gifDrawable?.let {
            if (!it.isRecycled) {
                it.recycle()
                gifDrawable = null
            }
        }
    }

    /**
     * Next always goes to the main home screen and reports the press as consumed.
     */
    override fun onNextPressed(): Boolean {
        navigateBackHome()
        return true
    }

    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        binding.mediaActionBar.root.setBackgroundColor(Color.BLACK)
        // Adds status-bar padding to the action bar; the delegate is tied to the fragment
        // lifecycle.
        WindowInsetsViewFitConfig()
            .addStatusBarFit(binding.mediaActionBar.root, true)
            .let { ViewFitWindowInsetsDelegate().also { that -> that.attach(lifecycle, contentView, it) } }
    }

    override fun onViewInited(view: View, isFirstInit: Boolean) {
        super.onViewInited(view, isFirstInit)
        // Without an output nothing below runs: no views are toggled, the draft is not cleared and
        // no listeners are set.
        val last = mediaOutput ?: return
        // The back button is hidden in the same cases where onBackPressed leaves the flow instead
        // of popping back a step.
        if (last.isPaid || last.needPay() || isFirstModule) {
            btnActionBarBack.setLeftDrawable(null)
            btnActionBarBack.setText("")
            btnActionBarBack.visibility = View.GONE
        }
        btnActionBarNext.visibility = View.GONE

        // The praise dialog appears once per view, 400 ms after the first init, and only for
        // video.
        if (isVideoMode && isFirstInit) postDelay({
            MediaReleaseHelper.showPraiseDialog(
                theActivity
            )
        }, 400)

        binding.gifLayout.visibility = if (isGifMode) View.VISIBLE else View.GONE
        binding.tvShareDouYin.visibility = if (!isGifMode) View.VISIBLE else View.GONE
        binding.tvShareDouYinText.visibility = if (!isGifMode) View.VISIBLE else View.GONE
        binding.ivCover.visibility = if (isCoverMode) View.VISIBLE else View.GONE
        binding.player.visibility = if (isVideoMode) View.VISIBLE else View.GONE

        // The GIF layout takes extra space, so the home button's bottom margin is raised to
        // 143.toPxInt().
        if (isGifMode) {
            val layoutParams = binding.tvBackHome.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.bottomMargin = 143.toPxInt()
            binding.tvBackHome.layoutParams = layoutParams
        }

        // This runs on every init before any media loads. The draft is deleted with the output's
        // needPay flag, and the updated draft is passed back to the callback.
        unlock()
        mediaDraft.workDraft.delete(last.needPay())
        mediaCallback.updateDraft(mediaDraft)

        if (isVideoMode) {
            // On re-init the player is already bound. This return leaves the whole method, so the
            // image block and listener wiring below are skipped.
            if (!isFirstInit) {
                hideLoading()
                return
            }

            val tempDir = MediaPrepare.getBasePath() + File.separator + "temp"
            File(tempDir).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            // The name is the current millisecond count plus "rcl.mp4"; for example, a count of
            // 1234 gives "1234rcl.mp4" inside the temp directory.
            val dstFile = File(
                tempDir + File.separator + System.currentTimeMillis() + "rcl.mp4"
            )
            val filePath = last.filePath
            // Only a source that is not already a release copy is copied, and a release copy is
            // played as it is; each copy gets a millisecond-stamped name, so repeated releases do
            // not overwrite each other.
            val isCopy = filePath?.endsWith("rcl.mp4") == true
            // A null or empty path shows no loading indicator and binds no player.
            if (!filePath.isNullOrEmpty()) {
                showLoading("")
                // The file copy runs on the task pool, and player setup is posted back to the UI
                // thread.
                TaskPoolFactory.submit2 {
                    if (!isCopy) FileUtils.copyFile(mediaOutput.filePath, dstFile.absolutePath)
                    postUI {
                        // The copy can finish after the fragment is gone, so setup is dropped when
                        // it is no longer available.
                        if (!this@TplReleaseFragment.isAvailable) return@postUI
                        // Any setup exception is printed, and hideLoading below still runs so the
                        // indicator does not stay on screen.
                        try {
                            binding.player.bindExoPlayer(
                                this@TplReleaseFragment,
                                VisibleStart.MainIdle(500)
                            )
                            binding.player.setCacheEnable(true)
                            binding.player.setCacheDir(
                                AppFileProvider.getFilePath(
                                    "videoCache"
                                ), true
                            )
                            binding.player.setDataSource(if (isCopy) filePath else dstFile.absolutePath)
                            binding.player.setAutoPlay(true)
                            binding.player.prepare()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        hideLoading()
                    }

                }
            }

        }

        // The last else branch cannot be reached inside this condition; it only gives both vals a
        // value.
        if (isCoverMode || isGifMode) {
            val targetPath: String
            val imageView: ImageView
            if (isGifMode) {
                targetPath = gifPath ?: ""
                imageView = binding.gifLayout.ivGif
            } else if (isCoverMode) {
                targetPath = last.filePath
                imageView = binding.ivCover
            } else {
                targetPath = ""
                imageView = binding.ivCover
            }
            // Shows a gray placeholder with rounded corners. When the drawable is ready its ratio
            // sizes gifLayout, and in cover mode that layout is hidden.
            GlideLoader.from(component)
                .loadImagePlaceholder(imageView, targetPath, R.color.gray_e3e3)
                .roundedCorners(12.toPxInt())
                .listener(object : LoadListener() {
                    override fun onDrawableReady(drawable: Drawable) {
                        super.onDrawableReady(drawable)
                        applyGifRatio(drawable)
                    }

                    override fun onBitmapReady(bitmap: Bitmap?) {

                    }

                })
        }

        binding.tvBackHome.setOnClickListener {
            navigateBackHome()
        }
        binding.gifLayout.setOnClickListener {
            previewResult()
        }
        binding.tvShareDouYin.setOnClickListener {
            shareToDouyin()
        }

    }

    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    private fun shareToDouyin() {
        val last = mediaOutput ?: return
        // A watermark is counted only when the theme is not watermark-free, the no-watermark
        // option is unavailable and no payment is needed.
        val hasWatermark = !last.isThemeNoWM && !mediaConfig.isNoWatermarkAvailable && !last.needPay()

        // The event is posted before any check, so blocked or missing-file attempts are recorded
        // too.
        postEvent(16, null, "saveVideo_send_douyin")
        if (hasWatermark && addWatermark) {
            LocalSnackBarDialog.createWithText(theActivity, "请先去除水印再发布抖音").dismissAfterDelay()
            return
        }

        // When the file is missing, the method returns with no message.
        if (!FileUtils.fileExists(last.filePath)) return

        // Any non-video mode shares last.filePath as an image; in GIF mode that is the output
        // path, not gifPath.
        if (isVideoMode) {
            mediaCallback.share(
                Platform.Tiktok,
                ShareEntity.createVideo(last.filePath)
            )
        } else {
            mediaCallback.share(
                Platform.Tiktok,
                ShareEntity.createImage(last.filePath)
            )
        }

    }

    private fun previewResult() {
        // Cover mode previews the output file; any other mode previews gifPath.
        val previewType = if (isCoverMode) 256 else 768
        val filePath = if (isCoverMode) mediaOutput.filePath else gifPath!!

        val params = ArrayMap<String, Serializable>().apply {
            put("intent_key_preview_type", previewType)
            put("intent_key_is_show_downlodd", false)
            put("intent_key_preview_path", filePath)
        }

        mediaCallback.openModule(51, this, params)
    }

    /**
     * Worked examples: 1920×1080 gives a ratio of about 1.78, which meets 16/9 and picks 115;
     * 1080×1080 gives 1.0 and picks 135. Each value is converted with toPxInt before being passed
     * with the ratio.
     */
    private fun applyGifRatio(drawable: Drawable?) {
        if (drawable == null) {
            return
        }

        val imgRatio = 1f * drawable.intrinsicWidth / drawable.intrinsicHeight
        val radius = if (imgRatio >= 16f / 9) 115 else 135
        binding.gifLayout.setGifImgRadio(radius.toPxInt(), imgRatio)
    }

    private fun navigateBackHome() {
        appAPI.navigateBackToMainHome()
    }

    /**
     * The three modes map to type values 3, 2 and 1, matching the comment on type.
     */
    private val isGifMode: Boolean
        get() = type == 3

    private val isCoverMode: Boolean
        get() = type == 2

    private val isVideoMode: Boolean
        get() = type == 1
}
