/*
 * Shows one cloud-album video in a list row as a muted, looping, cached inline player with a cover
 * image. reset sizes the player from the item's video dimensions and loads the cover and source.
 * After layout it calls bindContainer, which prepares the player only if the row is on screen. A
 * companion WeakReference tracks the holder prepared last, so preparing a new row stops the
 * previous one. PlayerCallback starts playback once prepared, on wifi only, and PlayerLifecycle
 * pauses, resumes or releases the player as the host component changes visibility or is destroyed.
 */
package com.garmemex.app.module.cloudalbum.module.main.adapter

import androidx.fragment.app.Fragment
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import butterknife.BindView
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.basic.lifecyle.LifeComponentCallback
import com.prilanor.android.data.Size2D
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.logcat.Logcat
import com.selnelio.tools.motion.PointUtils
import com.prilanor.android.player.ExoPlayerView
import com.prilanor.android.player.MediaMonitor
import com.prilanor.android.system.DeviceKits
import com.prilanor.android.system.NetKits
import com.prilanor.android.view.common.ViewKits
import com.garmemex.app.R
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.garmemex.app.module.cloudalbum.module.gallery.ui.CloudAlbumPlayerActivity
import com.garmemex.app.module.cloudalbum.common.adapter.CloudAlbumBaseMultiTypeHolder
import java.lang.ref.WeakReference
import kotlin.text.substringBefore

class CloudAlbumMainSingleVideoHolder(
    itemView: View,
    component: ViewComponent,
    type: Int
) : CloudAlbumBaseMultiTypeHolder(itemView, component, type) {

    @BindView(R.id.exo_player)
    lateinit var mPlayer: ExoPlayerView

    @BindView(R.id.iv_action)
    lateinit var mIvAction: ImageView

    private val logcat by lazy {
        Logcat.obtain(this)
    }

    /**
     * Both callback objects are initialized before the init block runs, because property
     * initializers run in declaration order, so init can register them.
     */
    private val playerCallback = PlayerCallback()

    /**
     * Directory for the player's cache, resolved on first use in init.
     */
    private val cacheDir by lazy {
        AppFileProvider.getFilePath("videoCache")
    }

    private val playerLifecycle = PlayerLifecycle()

    companion object {

        // Bounds the player view is fitted into, shared by all holders
        private var videoSize = Size2D(0, 0)

        // Holder whose player was prepared last
        private var currentHolder: WeakReference<CloudAlbumMainSingleVideoHolder>? = null
    }

    init {
        // Each new holder recomputes the shared videoSize. For example, a 1080 px wide screen at
        // density 3 gives 1080 - 252 = 828, and 60% of that makes videoSize 496 x 496.
        val deviceWidth = DeviceKits.getScreenSize(component.theActivity).width
        val dp84 = ViewKits.dipToPx(context, 84f)
        val adapterWidth = deviceWidth - dp84
        videoSize = Size2D(adapterWidth, adapterWidth)
        videoSize.set((adapterWidth * 0.6f).toInt(), (adapterWidth * 0.6f).toInt())

        // Registers playerLifecycle with the host component so the player follows its visibility
        // changes and destruction.
        component.addCallback(this, playerLifecycle)

        mPlayer.setVoiceEnable(false)
        mPlayer.setMonitor(playerCallback)

        mPlayer.setCacheDir(cacheDir, true)
        mPlayer.setCacheEnable(true)
        // With autoplay off, playback starts only from onPrepared or onVisibilityChanged, under
        // their wifi and visibility checks.
        mPlayer.setAutoPlay(false)
        mPlayer.setManMode(true)
        mPlayer.setLoop(true)
    }

    private fun startPlayback() {
        // Stops the previously prepared holder first so only one inline player is active; if this
        // holder was the current one, its own player is stopped before being prepared again.
        stopCurrent()

        mPlayer.prepare()
        // Recorded after prepare so the next startPlayback in any holder can stop this player; the
        // weak reference does not keep a discarded holder alive.
        currentHolder = WeakReference(this)
    }

    private fun stopCurrent() {
        currentHolder?.get()?.let {
            it.mPlayer.stop()
            currentHolder = null
        }
    }

    override fun onRecycle() {
        super.onRecycle()
        mPlayer.stop()
        // Clears the shared reference only when it points at this holder, so a newer holder's
        // player stays tracked.
        if (currentHolder?.get() === this) {
            currentHolder = null
        }
    }

    override fun reset() {
        super.reset()

        logcat.debug(item.video.toString())
        mPlayer.presetSize(item.video.width, item.video.height)
        // presetRatio is read from the player's videoSize right after presetting it from the
        // item's width and height.
        val presetRatio = mPlayer.videoSize.ratio()

        val layoutParams: ViewGroup.MarginLayoutParams = mPlayer.layoutParams as ViewGroup.MarginLayoutParams
        // Only the width is set: it is the width of the video fitted inside the shared videoSize
        // bounds, while setAspectRatio below gives the player its shape.
        layoutParams.width = PointUtils.fitSizeInside(
                Size2D(item.video.width, item.video.height), videoSize, null
        ).width()
            .toInt()
        mPlayer.setAspectRatio(presetRatio)
        mPlayer.ivCover.scaleType = ImageView.ScaleType.CENTER_CROP
        // The query string is cut off the cover URL; substringBefore returns the whole URL when it
        // has no '?'.
        GlideLoader.from(component.theActivity).loadView(
            mPlayer.ivCover, item.video.coverThumbnailUrl.substringBefore("?"),
            R.drawable.ic_default_hold, R.drawable.ic_default_error
        )
        mPlayer.setDataSource(item.video.videoUrl)

        // Posted so the visibility check runs after the row is laid out; a row that no longer has
        // a parent is skipped.
        mPlayer.post {
            if (itemView.parent == null) {
                return@post
            }

            bindContainer(itemView.parent as ViewGroup)
        }
    }

    public fun bindUserLayout() {
        // Stops this player and clears the shared reference even if another holder is the one
        // recorded there.
        mPlayer.stop()
        currentHolder = null
    }

    override fun bindContainer(container: ViewGroup) {
        // getLocalVisibleRect returns false when no part of the row is on screen, so off-screen
        // rows are not prepared.
        val visible = itemView.getLocalVisibleRect(Rect())
        if (!visible) return

        startPlayback()
    }

    inner class PlayerCallback : MediaMonitor() {

        override fun onPlayStateChanged(playing: Boolean) {
            super.onPlayStateChanged(playing)
            // The action icon is shown only while the player is not playing and not seekable.
            mIvAction.visibility = if (playing || mPlayer.isSeekable) {
                View.GONE
            } else View.VISIBLE
        }

        override fun onPrepared() {
            super.onPrepared()
            // Autostart happens only when the network type is wifi; otherwise the player stays
            // prepared without starting.
            if (NetKits.getNetworkType(component.theActivity) != "wifi") {
                return
            }

            // Inside a Fragment, playback starts only when the fragment is visible and its
            // userVisibleHint is true, and the method returns either way.
            if (component is Fragment) {
                val userFragment = component as Fragment
                if (userFragment.isVisible && userFragment.userVisibleHint) {
                    mPlayer.start()
                }
                return
            }
            mPlayer.start()
        }

        override fun onClick(event: MotionEvent, isSingleTapInternal: Boolean, isDoubleTapInternal: Boolean) {
            super.onClick(event, isSingleTapInternal, isDoubleTapInternal)

            // Touches while the player is still preparing do not open the preview.
            if (!mPlayer.isPrepared) {
                return
            }

            // Opens the full player screen for this item's video.
            CloudAlbumPlayerActivity.start(component.theActivity, item.video, false)
        }

        override fun onReset() {
            super.onReset()

            // Reloads the same query-stripped cover after the player resets.
            GlideLoader.from(component.theActivity).loadView(
                mPlayer.ivCover, item.video.coverThumbnailUrl.substringBefore("?"),
                R.drawable.ic_default_hold, R.drawable.ic_default_error
            )
        }
    }

    inner class PlayerLifecycle : LifeComponentCallback() {

        override fun onVisibilityChanged(visible: Boolean, fromUser: Boolean) {
            super.onVisibilityChanged(visible, fromUser)
            // Becoming visible resumes only a prepared player, with the same wifi and fragment
            // checks as onPrepared; becoming hidden always pauses.
            if (visible) {
                if (mPlayer.isPrepared) {
                    if (NetKits.getNetworkType(component.theActivity) == "wifi") {
                        if (component is Fragment) {
                            val userFragment = component as Fragment
                            if (userFragment.isVisible && userFragment.userVisibleHint) {
                                mPlayer.start()
                            }
                        } else {
                            mPlayer.start()
                        }
                    }
                }
            } else {
                mPlayer.pause()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // Releases the player when the host component is destroyed.
            mPlayer.release()
        }

    }
}
