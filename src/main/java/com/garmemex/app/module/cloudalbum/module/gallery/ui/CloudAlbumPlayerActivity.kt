/*
 * Plays one cloud album video full screen and can pass that video to a download dialog, then open
 * the result in MediaCoreActivity. start() puts the entity and a flag into the intent, initView
 * reads them back, and initData configures the ExoPlayerView with caching, looping and no autoplay
 * before preparing it. PlayerCallback starts playback once the player is prepared and toggles the
 * action icon with the play state. The player is paused in onPause and released in onStop when
 * finishing, otherwise in onDestroy. The activity is the download dialog's listener, so a
 * successful result replaces this screen.
 */
package com.garmemex.app.module.cloudalbum.module.gallery.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.player.ExoPlayerView
import com.prilanor.android.player.FitMode
import com.prilanor.android.player.MediaMonitor
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumVideoEntity
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumDownloadListener
import com.garmemex.app.module.cloudalbum.dialog.CloudAlbumDownloadProgressDialog
import com.garmemex.app.module.media.core.ui.MediaCoreActivity

class CloudAlbumPlayerActivity : BaseCoreActivity(), OnCloudAlbumDownloadListener {

    @BindView(R.id.exo_player)
    lateinit var mPlayer: ExoPlayerView

    @BindView(R.id.iv_action)
    lateinit var mIvAction: ImageView

    @BindView(R.id.pb_loading)
    lateinit var mPbLoading: ProgressBar

    @BindView(R.id.tv_add_watermark)
    lateinit var tvWaterMark: TextView

    private lateinit var mVideoEntity: CloudAlbumVideoEntity

    /**
     * Read from the "type" extra; when true, the watermark button is hidden in initData.
     */
    private var watermarkMode: Boolean = false

    /**
     * Resolved on first use and passed to the player as its cache folder in initData.
     */
    private val mCacheDir by lazy {
        AppFileProvider.getFilePath("videoCache")
    }

    /**
     * The backing field starts null and the getter creates the dialog on first read, so every
     * later read, including the !! uses below, gets the same instance.
     */
    private var downloadDialog: CloudAlbumDownloadProgressDialog? =
        null
        get() {
            if (null == field) {
                field = CloudAlbumDownloadProgressDialog(this)
            }
            return field
        }

    override fun registerLifecycle(savedState: Bundle?) {
        super.registerLifecycle(savedState)
        setThemeRes(themeRes or 0x2000 or 0x800)
    }

    @OnClick(R.id.iv_close)
    public fun close() {
        finish()
    }

    override fun onPause() {
        super.onPause()
        mPlayer.pause()
    }

    /**
     * Here the player is released only when the activity is finishing; otherwise onDestroy
     * releases it. A plain stop keeps it so playback can resume, since onPause already paused it.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            mPlayer.release()
        }
    }

    override fun onDestroy() {
        // The flag check keeps a player already released in onStop while finishing from being
        // released a second time.
        if (!mPlayer.isPlayerReleased) {
            mPlayer.release()
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_player
    }

    override fun initView() {
        super.initView()
        // These extra keys must match the ones written in start().
        mVideoEntity = intent.getSerializableExtra("entity") as CloudAlbumVideoEntity
        watermarkMode = intent.getBooleanExtra("type", false)
    }

    override fun initData() {
        super.initData()
        postEvent("posting_video_view")

        // Makes this activity the listener the dialog reports to; addWatermark uses this same
        // instance, so the listener stays attached.
        downloadDialog!!.listener = this

        mPlayer.setMonitor(PlayerCallback())
        mPlayer.setCacheDir(mCacheDir, true)
        mPlayer.setCacheEnable(true)
        // With autoplay off, playback begins in PlayerCallback.onPrepared, which hides the loading
        // bar and calls start.
        mPlayer.setAutoPlay(false)
        mPlayer.setLoop(true)
        mPlayer.setDataSource(mVideoEntity.getVideoUrl())
        mPlayer.presetSize(mVideoEntity.getWidth(), mVideoEntity.getHeight())
        // Uses the size preset from the entity: a ratio of 0.5, for example, is at or below 0.5625
        // and switches to CenterCrop, while 1.0 keeps the default fit mode.
        if (mPlayer.getVideoSize().ratio() <= 0.5625f) {
            mPlayer.setFitMode(FitMode.CenterCrop)
        }
        GlideLoader.from(theActivity)
            .loadView(mPlayer.ivCover, mVideoEntity.coverThumbnailUrl,
                R.drawable.ic_default_hold,
                R.drawable.ic_default_error
            )

        mPlayer.prepare()
        // Until preparation finishes the action icon stays hidden and the progress bar shows;
        // onPlayStateChanged later shows the icon whenever playback is not running.
        mIvAction.visibility = View.GONE
        mPbLoading.visibility = View.VISIBLE

        hideWatermark()
    }

    private fun hideWatermark() {
        // The button is hidden only in watermark mode; otherwise it keeps the visibility the
        // layout gives it.
        if (!watermarkMode) return
        tvWaterMark.visibility = View.GONE
    }

    override fun onSuccess(
        mediaType: String,
        result: List<String>
    ) {
        // Only the first path is opened in MediaCoreActivity, and this screen then finishes; an
        // empty list leaves the player open.
        if (result.isNotEmpty()) {
            MediaEntry.start(
                theActivity,
                MediaCoreActivity::class.java,
                result[0],
                true
            )
            finish()
        }
    }

    /**
     * The start, progress and error callbacks do nothing here; only onSuccess acts on what the
     * dialog reports.
     */
    override fun onStart2() {
    }

    override fun onProgress(
        mediaType: String,
        current: Float,
        total: Float
    ) {
    }

    override fun onError(mediaType: String, code: Int) {
    }

    @CheckCondition(40)
    @OnClick(R.id.tv_add_watermark)
    public fun addWatermark() {
        postEvent("posting_video_detail_watermark")
        // The video URL goes in as a one-element list, with "video" for both string arguments;
        // applyParams is then called on the same instance.
        downloadDialog!!.setDownloadInfo(
            "video",
            "video",
            arrayListOf<String>(mVideoEntity.getVideoUrl())
        )
        downloadDialog!!.applyParams()
    }

    inner class PlayerCallback : MediaMonitor() {

        override fun onPrepared() {
            super.onPrepared()
            mPbLoading.visibility = View.GONE
            mPlayer.start()
        }

        override fun onPlayStateChanged(playing: Boolean) {
            super.onPlayStateChanged(playing)
            mIvAction.visibility = if (playing) View.GONE else View.VISIBLE
        }
    }

    companion object {

        fun start(
            context: Context,
            entity: CloudAlbumVideoEntity,
            type: Boolean
        ) {
            // The "type" flag becomes watermarkMode when initView reads the intent.
            val intent = Intent(context, CloudAlbumPlayerActivity::class.java)
            intent.putExtra("entity", entity)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
