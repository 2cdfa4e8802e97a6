/*
 * Binds one template detail page inside a RecyclerView: designer info, a description with
 * underlined link spans, the bottom action buttons (make, ad unlock, price, download ring),
 * favorite and share icons, and an inline video player. bindItem runs a full bind, while
 * updatePartial re-runs only the sections flagged in a payload. Playback is gated by state the
 * adapter shares with every holder: changePosition marks the current page and isMode() must be
 * true before a prepared player is started. The player's MediaMonitor callbacks and tryPlayVideo
 * both drive the same loading, play-state and progress overlays through setVideoLoading.
 */
package com.prilanor.android.module.template.ui.detail.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.glide.ImageController
import com.prilanor.android.logcat.ext.loggd
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.data.cache.NetStateCache
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.exoplayer.VisibleStart
import com.prilanor.android.module.common.extensions.exoplayer.bindExoPlayer
import com.prilanor.android.module.common.extensions.image.loadAvatar
import com.prilanor.android.module.common.extensions.recycler.getInjectedComponent
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.databinding.RecyclerItemTemplateDetailContentBinding
import com.prilanor.android.module.template.tools.UrlFormatSubBean
import com.prilanor.android.module.template.tools.extractUrlSpans
import com.prilanor.android.player.ExoPlayerView
import com.prilanor.android.player.FitMode
import com.prilanor.android.player.MediaMonitor
import com.prilanor.android.spannable.SpanAppend
import com.prilanor.android.spannable.SpanCombine
import com.prilanor.android.spannable.span.RadiusLabelSpanOpts
import com.prilanor.android.spannable.style.TextLineStyle
import com.prilanor.android.system.DeviceKits
import com.prilanor.android.system.NetState
import com.prilanor.android.system.extensions.toPxFloat
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.getItemOrNull
import kotlin.math.max

/**
 * 模板预览 RecyclerView ViewHolder
 */
class TemplateDetailViewHolder(
    itemView: View,
    private val adapter: TemplateDetailListAdapter,
    private val imageController: ImageController,
    private val onItemClick: TemplateDetailItemListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bound once per holder, so every later update reuses the same view references.
     */
    private val binding = RecyclerItemTemplateDetailContentBinding.bind(itemView)

    init {
        // Listeners are set once here and read bindingAdapterPosition when they fire, so they
        // follow the item even after the holder is rebound to another one.
        initTemplateInfoView()
        initBottomButtons()
        initPlayerView()
    }

    /**
     * The monitor closes over this holder's player, so each holder reports only its own playback
     * state.
     */
    private fun createMediaMonitor(player: ExoPlayerView) = object : MediaMonitor() {
        override fun onPlayStateChanged(playing: Boolean) {
            val ivVideoPlayState = binding.ivTplDetailVideoPlayState
            val adapterPosition = bindingAdapterPosition
            // A negative position means the holder is no longer bound to an item, so stale
            // callbacks change no views.
            if (adapterPosition < 0) {
                return
            }
            adapter.getItemOrNull(adapterPosition)?.let {
                // The prepare-stage spinner shows only until the player reports prepared;
                // non-video items clear all loading views.
                setVideoLoading(it.isVideoTpl, !player.isPrepared())
                if (it.isVideoTpl) {
                    ivVideoPlayState.visibility = if (playing) View.GONE else View.VISIBLE
                } else {
                    ivVideoPlayState.visibility = View.GONE
                }
            }
        }

        override fun onNetworkAlert(
            netState: NetState?,
            runnable: Runnable?
        ) {
            // The deferred playback action runs only when mobile data use is allowed. Otherwise
            // nothing runs and playback stays halted.
            if (NetStateCache.isAllowUseMobileNet) {
                if (runnable != null) {
                    runnable.run()
                }
            }
        }

        override fun onBuffering(value: Boolean) {
            with(binding) {
                val ivLoading = ivTplDetailVideoLoading
                val progressBarLoading = videoLoadingViewProgressBar
                // While paused, buffering hides the spinners so they don't stay on top of a
                // stopped frame.
                if (player.isPaused()) {
                    ivLoading.visibility = View.GONE
                    progressBarLoading.visibility = View.GONE
                } else {
                    setVideoLoading(true, !player.isPrepared())
                }
            }
        }

        override fun onProgress(progress: Float, position: Long, duration: Long) {
            with(binding) {
                val progressBar = progressBarTplDetailItemVideo
                if (progressBar.visibility == View.GONE) {
                    progressBar.visibility = View.VISIBLE
                }
                // progress is a 0..1 fraction mapped to the bar's 0..100 range, e.g. 0.375 becomes
                // 37.
                progressBar.progress = (progress * 100).toInt()
            }
        }

        override fun onPrepared() {
            val position = absoluteAdapterPosition
            // Only the page at the adapter's changePosition starts playing after prepare. Other
            // prepared holders stay idle until tryPlayVideo starts them.
            if (adapter.isMode() && position == adapter.changePosition) {
                if (adapter.getInjectedComponent().isAvailable) {
                    player.start()
                } else {
                    // If the injected component is unavailable when preparation ends, the player
                    // is stopped and released and the play icon is shown instead.
                    player.stop()
                    player.release()
                    binding.ivTplDetailVideoPlayState.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Picks the info-panel layout from the screen's aspect and the fit mode from the video's
     * aspect.
     */
    private fun adjustPlayerSize(width: Int, height: Int) {
        val screen = DeviceKits.getScreenSize(itemView.context)
        val infoHeightPx = 89.toPxInt()
        // Compares the screen height above an 89dp strip with the screen width. For example,
        // 1080x1920 at density 3 gives (1920-267)/1080 ≈ 1.53, which is at most 1.6, so the
        // expanded layout is used. 1080x2400 gives ≈ 1.98 and the guideline layout is used.
        val expanded = ((screen.height - infoHeightPx) / screen.width.toFloat()) <= 1.6f
        updateInfoLayout(expanded)

        val playerView = binding.exoPlayerTplDetailItem
        val ratio = width * 1.0f / height
        // Portrait videos at or narrower than 3:4 fill the view by cropping, e.g. 720x1280
        // (0.5625). Wider ones such as 1280x720 keep their preset size and are letterboxed. A zero
        // height makes the float ratio Infinity or NaN, and both fail this test.
        if (ratio <= 3 * 1.0f / 4) {
            playerView.setFitMode(FitMode.CenterCrop)
        } else {
            playerView.presetSize(width, height)
            playerView.setFitMode(FitMode.FitCenter)
        }
    }

    /**
     * Writes text into append as plain runs between link runs, each with background color. Spans
     * in list must be ordered, non-overlapping, and hold start and end offsets into text.
     */
    private fun appendUrlLinks(
        append: SpanAppend,
        text: String,
        list: List<UrlFormatSubBean>?,
        @ColorInt color: Int
    ) {
        // With no links, the whole text is appended once with no background color.
        if (list.isNullOrEmpty()) {
            append.span(text)
            return
        }

        val size = list.size
        // input rebuilds the text consumed so far, so its length is the offset where the next
        // plain run starts.
        var input = ""
        for (target in 0 until size) {

            val current = target + 1
            val urlFormatSubBean = list[target]

            if (target == 0) {
                input = text.substring(0, max(0, urlFormatSubBean.start))
                append.span(input) {
                    backgroundColor = color
                }
            }
            append.span(urlFormatSubBean.urlText) {
                backgroundColor = color
                lineStyle = TextLineStyle.UNDERLINE
                // Tapping a link passes the link text and the holder's current position to
                // onItemDelete.
                clickListener = {
                    onItemClick.onItemDelete(urlFormatSubBean.urlText, bindingAdapterPosition)
                }
            }
            input += urlFormatSubBean.urlText

            if (target != list.size - 1) {
                // The gap between this link and the next one starts at input.length. That offset
                // equals this span's end only when urlText matches the text it covers.
                val substring = text.substring(input.length, list[current].start)
                append.span(substring) {
                    backgroundColor = color
                }
                input += substring
            } else {
                // After the last link, the rest from its end is appended, e.g. " cd" in the
                // example above.
                append.span(text.substring(max(0, urlFormatSubBean.end))) {
                    backgroundColor = color
                }
            }
        }
    }

    private fun initTemplateInfoView() {
        with(binding) {

            // Each group forwards the item at the current binding position to its listener
            // callback. throttleClick is what fires these handlers.
            viewTplDetailItemDesignerGroup.throttleClick {
                val position = bindingAdapterPosition
                val itemData = adapter.getItem(position)
                onItemClick.onItemDownload(itemData, position)
            }

            viewTplDetailItemFavoriteGroup.throttleClick {
                val position = bindingAdapterPosition
                val itemData = adapter.getItem(position)
                onItemClick.onItemSelected(itemData, position)
            }

            viewTplDetailItemShareGroup.throttleClick {
                val position = bindingAdapterPosition
                val itemData = adapter.getItem(position)
                onItemClick.onItemFavorite(itemData, position)
            }

            // Touches on the description report press and release, and rebuild the spans with the
            // default color after release.
            tvTplDetailItemDesc.setOnTouchListener { _, event ->
                loggd("tpl detail desc text onTouch event $event")

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        val position = bindingAdapterPosition
                        val itemData = adapter.getItem(position)
                        onItemClick.onItemUnlock(itemData, position)
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        val position = bindingAdapterPosition
                        val getData = adapter.getItem(position)
                        onItemClick.onItemMake(getData, position)
                        // Rebuilding the spans with color 0 gives a transparent background, so any
                        // color set during the press is cleared.
                        updateDescSpans(getData, position)
                    }
                }
                // Returning false leaves the event unconsumed, so the TextView's own handling,
                // such as link span clicks, still runs.
                return@setOnTouchListener false
            }
        }
    }

    private fun initBottomButtons() {
        val context = itemView.context
        with(binding) {
            // The download ring is circular with no text. Percent text comes from
            // tvTplDetailItemDownloadProgress.
            progressBarTplDetailItemDownload.setCircled(true)
            progressBarTplDetailItemDownload.setTextEnable(false)
            progressBarTplDetailItemDownload.setColor(
                0,
                0,
                ContextCompat.getColor(context, R.color.app_white_30),
                ContextCompat.getColor(context, R.color.white),
                0
            )

            viewTplDetailItemMakeNowGroup.throttleClick {
                val position = bindingAdapterPosition
                val itemData = adapter.getItem(position)
                onItemClick.onItemChildClick(viewTplDetailItemMakeNowGroup, itemData, position)
            }

            viewTplDetailItemAdUnlock.throttleClick {
                val position = bindingAdapterPosition
                val itemData = adapter.getItem(position)
                onItemClick.onItemPreview(itemData, position)
            }
        }
    }

    /**
     * Auto-play is off, so playback starts only from onPrepared or tryPlayVideo. The bindExoPlayer
     * predicate treats this holder as active only while its position equals the adapter's
     * changePosition.
     */
    private fun initPlayerView() {
        binding.exoPlayerTplDetailItem.apply {
            setAutoPlay(false)
            setMonitor(createMediaMonitor(this))
            setCacheEnable(true)
            setCacheDir(AppFileProvider.getFilePath("videoCache"), true)
        }.bindExoPlayer(
            adapter.getInjectedComponent(),
            VisibleStart.MainIdle()
        ) {
            adapter.changePosition == bindingAdapterPosition
        }.bindHandler(adapter.getInjectedComponent().handler)
    }

    /**
     * Resets the player, then repeats the cache and auto-play settings from initPlayerView before
     * loading url, so a re-prepared player is set up the same way.
     */
    private fun preparePlayer(url: String) {
        with(binding.exoPlayerTplDetailItem) {
            reset()
            setCacheEnable(true)
            setAutoPlay(false)
            setCacheDir(AppFileProvider.getFilePath("videoCache"), true)
            setDataSource(url)
            prepare()
        }
    }

    private fun updateBottomButtons(itemBean: TemplateDetailItemBean) {
        with(binding) {

            // Branches are checked in order. A special-ID wait hides every action, a continue wait
            // shows only the enabled make button, an active download shows the ring, and otherwise
            // the normal make and price or ad-unlock state applies.
            when {
                itemBean.isWaitSpecialTplIdDetail -> {
                    groupTplDetailItemDownload.visibility = View.GONE
                    groupTplDetailItemAdUnlock.visibility = View.GONE
                    tvTplDetailItemPrice.visibility = View.GONE
                    tvTplDetailItemMakeNow.visibility = View.GONE
                    viewTplDetailItemMakeNowGroup.visibility = View.GONE
                }
                itemBean.isWaitContinue -> {
                    groupTplDetailItemDownload.visibility = View.GONE
                    groupTplDetailItemAdUnlock.visibility = View.GONE
                    tvTplDetailItemPrice.visibility = View.GONE

                    tvTplDetailItemMakeNow.visibility = View.VISIBLE
                    tvTplDetailItemMakeNow.text = itemBean.makeBtnText
                    viewTplDetailItemMakeNowGroup.visibility = View.VISIBLE
                    viewTplDetailItemMakeNowGroup.isEnabled = true
                    viewTplDetailItemMakeNowGroup.isClickable = true
                    // The ad-unlock view is also made unclickable here, even though its group was
                    // just hidden.
                    viewTplDetailItemAdUnlock.isClickable = false
                }
                itemBean.isDownLoadFile -> {
                    showDownloadProgress(itemBean)
                }
                else -> {
                    tvTplDetailItemMakeNow.visibility = View.VISIBLE
                    groupTplDetailItemDownload.visibility = View.GONE
                    viewTplDetailItemMakeNowGroup.visibility = View.VISIBLE
                    // While detail info is still loading, the make button is shown but disabled
                    // and ad unlock can't be tapped.
                    viewTplDetailItemMakeNowGroup.isEnabled = itemBean.isWaitDetailInfo.not()
                    viewTplDetailItemMakeNowGroup.isClickable = itemBean.isWaitDetailInfo.not()
                    viewTplDetailItemAdUnlock.isClickable = itemBean.isWaitDetailInfo.not()

                    tvTplDetailItemMakeNow.text = itemBean.makeBtnText
                    // Ad unlock and price are never shown together. An empty priceText hides the
                    // price.
                    if (itemBean.isAllowAdUnlock) {
                        tvTplDetailItemPrice.visibility = View.GONE
                        groupTplDetailItemAdUnlock.visibility = View.VISIBLE
                    } else {
                        groupTplDetailItemAdUnlock.visibility = View.GONE
                        if (itemBean.priceText.isEmpty()) {
                            tvTplDetailItemPrice.visibility = View.GONE
                        } else {
                            tvTplDetailItemPrice.visibility = View.VISIBLE
                            tvTplDetailItemPrice.text = itemBean.priceText
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showDownloadProgress(itemBean: TemplateDetailItemBean) {
        with(binding) {
            groupTplDetailItemDownload.visibility = View.VISIBLE
            groupTplDetailItemAdUnlock.visibility = View.GONE
            tvTplDetailItemMakeNow.visibility = View.GONE
            tvTplDetailItemPrice.visibility = View.GONE

            progressBarTplDetailItemDownload.setProgress(
                if (itemBean.downloadProgress > 0.9f) 1f else itemBean.downloadProgress
            )
            tvTplDetailItemDownloadProgress.text =
                "${(itemBean.downloadProgress * 100).toInt()} %"

            // During a download, make and ad unlock are blocked. updateBottomButtons turns them
            // back on once the item leaves the download state.
            viewTplDetailItemMakeNowGroup.isEnabled = false
            viewTplDetailItemMakeNowGroup.isClickable = false
            viewTplDetailItemAdUnlock.isClickable = false
        }
    }

    private fun updateFavoriteShare(itemBean: TemplateDetailItemBean) {
        // Favorite and share icons are hidden while special-ID details are pending. Otherwise the
        // favorite drawable reflects isFavorite.
        if (itemBean.isWaitSpecialTplIdDetail) {
            binding.ivTplDetailItemFavorite.visibility = View.GONE
            binding.ivTplDetailItemShare.visibility = View.GONE
        } else {
            binding.ivTplDetailItemFavorite.visibility = View.VISIBLE
            binding.ivTplDetailItemShare.visibility = View.VISIBLE
            binding.ivTplDetailItemFavorite.setImageResource(
                if (itemBean.isFavorite) R.drawable.ic_tpl_detail_like_pre else R.drawable.ic_tpl_detail_like_def
            )
        }
    }

    private fun bindVideoPlayer(itemBean: TemplateDetailItemBean, position: Int) {
        val playerTplDetail = binding.exoPlayerTplDetailItem
        // A pending special-ID item hides the player and shows only the loading views.
        if (itemBean.isWaitSpecialTplIdDetail) {
            playerTplDetail.visibility = View.GONE
            binding.ivTplDetailVideoLoading.visibility = View.VISIBLE
            binding.videoLoadingViewProgressBar.visibility = View.VISIBLE
            binding.ivTplDetailVideoPlayState.visibility = View.GONE
            binding.progressBarTplDetailItemVideo.visibility = View.GONE
        } else {
            playerTplDetail.visibility = View.VISIBLE
            // The cover image is loaded into the player's own cover view before the reset, so
            // something shows while the video prepares.
            imageController.loadImage(playerTplDetail.getIvCover(), itemBean.coverUrl, android.R.color.transparent)
                .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                .start()

            // Reset clears any video from the item this holder showed before, and the overlays are
            // cleared before the new state is chosen.
            playerTplDetail.reset()
            binding.ivTplDetailVideoLoading.visibility = View.GONE
            binding.ivTplDetailVideoPlayState.visibility = View.GONE
            binding.progressBarTplDetailItemVideo.visibility = View.GONE
            adjustPlayerSize(itemBean.videoWidth, itemBean.videoHeight)
            // Only video templates with a non-empty URL are prepared. The prepared player waits
            // for onPrepared or tryPlayVideo to start.
            if (itemBean.isVideoTpl && itemBean.videoUrl.isNotEmpty()) {
                binding.progressBarTplDetailItemVideo.visibility = View.VISIBLE
                setVideoLoading(true, !playerTplDetail.isPrepared())
                playerTplDetail.setDataSource(itemBean.videoUrl)
                playerTplDetail.prepare()
            } else {
                setVideoLoading(false, false)
                binding.ivTplDetailVideoPlayState.visibility = View.GONE
            }
        }
    }

    private fun updateDesigner(itemBean: TemplateDetailItemBean) {
        // The designer row is hidden and made unclickable while details are pending or when both
        // avatar and name are empty.
        if (itemBean.isWaitSpecialTplIdDetail || itemBean.isWaitDetailInfo ||
            (itemBean.designerAvatar.isNullOrEmpty() && itemBean.designerName.isNullOrEmpty())
        ) {
            binding.ivTplDetailDesignerAvatar.visibility = View.GONE
            binding.tvTplDetailDesignerName.visibility = View.GONE
            binding.viewTplDetailItemDesignerGroup.isClickable = false
        } else {
            binding.viewTplDetailItemDesignerGroup.isClickable = true
            binding.ivTplDetailDesignerAvatar.visibility = View.VISIBLE
            binding.tvTplDetailDesignerName.visibility = View.VISIBLE
            binding.ivTplDetailDesignerAvatar.loadAvatar(url = itemBean.designerAvatar)
            binding.tvTplDetailDesignerName.text = itemBean.designerName
        }
    }

    private fun updateDesc(itemBean: TemplateDetailItemBean) {
        // The favorite and share groups are clickable only when a description is shown, so their
        // state follows the description and not updateFavoriteShare.
        if (itemBean.desc.isNullOrEmpty() || itemBean.isWaitDetailInfo || itemBean.isWaitSpecialTplIdDetail) {
            binding.tvTplDetailItemDesc.visibility = View.GONE
            binding.viewTplDetailItemFavoriteGroup.isClickable = false
            binding.viewTplDetailItemShareGroup.isClickable = false
        } else {
            binding.viewTplDetailItemFavoriteGroup.isClickable = true
            binding.viewTplDetailItemShareGroup.isClickable = true
            binding.tvTplDetailItemDesc.visibility = View.VISIBLE
            // Passes the current binding position, so the position check in updateDescSpans always
            // passes here.
            updateDescSpans(itemBean, bindingAdapterPosition)
        }
    }

    /**
     * isLoading false clears all loading views. With isLoading true, isPrepareLoading chooses
     * between the prepare spinner and the playback progress bar.
     */
    private fun setVideoLoading(isLoading: Boolean, isPrepareLoading: Boolean) {
        with(binding) {
            val ivLoading = ivTplDetailVideoLoading
            val progressBarLoading = videoLoadingViewProgressBar
            val progressBarVideo = progressBarTplDetailItemVideo
            if (!isLoading) {
                progressBarVideo.visibility = View.GONE
                ivLoading.visibility = View.GONE
                progressBarLoading.hide()
                return
            }

            if (isPrepareLoading) {
                progressBarVideo.visibility = View.GONE
                progressBarLoading.show()
                ivLoading.visibility = View.VISIBLE
            } else {
                progressBarVideo.visibility = View.VISIBLE
                ivLoading.visibility = View.GONE
                progressBarLoading.hide()
            }
        }
    }

    /**
     * [expanded] pins the player and info panel to the bottom of the item instead of the guideline.
     */
    private fun updateInfoLayout(expanded: Boolean) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.constraintTplDetailItem)
        // Guideline end is 84dp in pixels plus adapter.changeType, the same value updateGuideline
        // sets. changeType is added as raw pixels.
        constraintSet.setGuidelineEnd(
            binding.guidelineTplDetailItem.id,
            (56 + 28).toPxInt() + adapter.changeType
        )
        if (expanded) {
            constraintSet.connect(
                binding.exoPlayerTplDetailItem.id,
                ConstraintSet.BOTTOM,
                binding.constraintTplDetailItem.id,
                ConstraintSet.BOTTOM
            )

            // The info group is 238dp tall in the expanded layout and 151dp in the guideline
            // layout.
            constraintSet.constrainHeight(
                binding.viewTplDetailInfoGroup.id,
                238.toPxInt()
            )
            constraintSet.connect(
                binding.viewTplDetailInfoGroup.id,
                ConstraintSet.BOTTOM,
                binding.constraintTplDetailItem.id,
                ConstraintSet.BOTTOM
            )
        } else {
            constraintSet.connect(
                binding.exoPlayerTplDetailItem.id,
                ConstraintSet.BOTTOM,
                binding.guidelineTplDetailItem.id,
                ConstraintSet.BOTTOM
            )

            constraintSet.constrainHeight(
                binding.viewTplDetailInfoGroup.id,
                151.toPxInt()
            )
            constraintSet.connect(
                binding.viewTplDetailInfoGroup.id,
                ConstraintSet.BOTTOM,
                binding.guidelineTplDetailItem.id,
                ConstraintSet.BOTTOM
            )
        }
        // The cloned constraints replace the layout's current ones. Constraints not set above keep
        // their cloned values.
        constraintSet.applyTo(binding.constraintTplDetailItem)
    }

    /**
     * Moves only the guideline. The player and info constraints from the last updateInfoLayout
     * stay as they were.
     */
    private fun updateGuideline() {
        val bottom = adapter.changeType + 84.toPxInt()
        binding.guidelineTplDetailItem.setGuidelineEnd(bottom)
    }

    /**
     * Rebuilds the description spans, but only when position still matches this holder's binding,
     * so late callbacks for an item that was scrolled away are ignored.
     */
    fun updateDescSpans(itemData: TemplateDetailItemBean, position: Int, @ColorInt color: Int = 0) {
        with(binding) {
            val desc = tvTplDetailItemDesc
            if (position != bindingAdapterPosition) {
                return
            }
            SpanCombine(desc).apply {

                // Effect templates get a rounded type label and two spaces before the description
                // text.
                if (itemData.isEffectTpl) {
                    radiusLabel(itemData.typeLabelName) {
                        RadiusLabelSpanOpts(
                            backgroundColor = ContextCompat.getColor(
                                desc.context,
                                itemData.typeLabelColorResId
                            ),
                            radius = 3.toPxFloat(),
                            spanTextColor = ContextCompat.getColor(
                                desc.context,
                                itemData.typeLabelTextColorResId
                            ),
                            spanTextSize = 12f,
                            textMarginPx = 3.toPxInt()
                        )
                    }
                    span("  ")
                }
                // A null description becomes empty text with no link list, so a single empty run
                // is appended.
                appendUrlLinks(this, itemData.desc ?: "", itemData.desc?.extractUrlSpans(), color)
            }.flush()
        }
    }

    /**
     * Sections are bound in a fixed order, with the player last because it resets the player and
     * may start preparing the new video.
     */
    fun bindItem(itemData: TemplateDetailItemBean, position: Int) {
        updateDesigner(itemData)
        updateDesc(itemData)
        updateBottomButtons(itemData)
        updateFavoriteShare(itemData)
        bindVideoPlayer(itemData, position)
    }

    fun isVideoCached(url: String?): Boolean {
        return with(binding.exoPlayerTplDetailItem) {
            // A null or empty URL returns false without asking the player.
            if (url.isNullOrEmpty()) {
                return false
            }
            isCached(url)
        }
    }

    /**
     * Payload flags are checked independently, so one payload can trigger several updates.
     * updatesDownloadProgress redraws the progress only while a download is in progress.
     */
    fun updatePartial(itemData: TemplateDetailItemBean, payload: TemplateDetailPayload) {
        if (payload.updatesDescAndDesigner) {
            updateDesc(itemData)
            updateDesigner(itemData)
        }

        if (payload.updatesBottomButtons) {
            updateBottomButtons(itemData)
        }

        // Download progress is redrawn only while the item is still downloading, so a late payload
        // can't bring back the ring.
        if (payload.updatesDownloadProgress && itemData.isDownLoadFile) {
            showDownloadProgress(itemData)
        }

        if (payload.updatesFavoriteShare) {
            updateFavoriteShare(itemData)
        }

        if (payload.updatesGuideline) {
            updateGuideline()
        }
    }

    /**
     * 模板播放
     */
    fun tryPlayVideo(position: Int, maxTry: Long, elapsed: Long): Boolean {
        // Calls for a position this holder no longer shows do nothing and return false.
        if (bindingAdapterPosition != position) return false

        val itemData = adapter.getItem(position)
        return if (itemData.isVideoTpl && itemData.videoUrl.isNotEmpty()) {
            val progressBarTplDetailItemVideo = binding.progressBarTplDetailItemVideo
            if (progressBarTplDetailItemVideo.visibility == View.GONE) {
                progressBarTplDetailItemVideo.visibility = View.VISIBLE
            }

            binding.exoPlayerTplDetailItem.run {
                // A prepared player starts only when the adapter's isMode() is true, and one
                // already playing is left alone.
                if (isPrepared() && adapter.isMode()) {
                    if (!isPlaying()) {
                        start()
                    }
                    false
                } else {
                    // Until elapsed reaches maxTry, each call re-prepares the player and returns
                    // false. The call returns true only when that budget is used up without a
                    // prepared, startable player.
                    if (maxTry > elapsed) {
                        preparePlayer(adapter.getItem(position).videoUrl)
                        false
                    } else {
                        true
                    }
                }
            }
        } else {
            // A non-video item clears the loading overlays and reports false.
            setVideoLoading(false, false)
            false
        }
    }

    /**
     * Stops playback only. The player is not released here, so later prepare or start calls can
     * reuse it.
     */
    fun stopVideo() {
        binding.exoPlayerTplDetailItem.stop()
    }
}
