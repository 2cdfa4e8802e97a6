/*
 * Drives the chip editor's bottom panel, which has a layout tab (a list of mask layouts plus a
 * play-mode toggle) and a margin tab (frame and corner-radius seek bars plus a reset button).
 * Views are looked up from the fragment once, and the layout list always starts with the default
 * entry for maskSize, with layouts fetched by loadLayouts appended after it. Tab taps swap which
 * panel is visible. Seek bar and play-mode changes go to marginListener and layoutListener, and
 * reset and drag starts post events through mediaCallback.
 */
package com.prilanor.android.media.ui.modul.chip.core.delegate

import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.media.ui.basic.BaseMediaDelegate
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext
import com.prilanor.android.media.ui.common.dispatch.MediaContract
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity
import com.prilanor.android.media.ui.modul.chip.core.manager.MaskLayoutManager
import com.prilanor.android.media.ui.modul.chip.core.widget.dialog.MaskLayoutSwitchAdapter
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.tools.common.helper.CheckNullHelper
import com.prilanor.android.ui.adpater.BaseRvHolder
import com.prilanor.android.ui.adpater.listener.OnRvItemClickListener
import com.selnelio.media.common.listener.MediaCommonDataListener
import com.selnelio.tools.ViewKits
import selnelio.medialib.R
import inject.LifecycleInjector

class MediaChipEditLayoutDelegate(
    fragment: MediaFragment,
    private val maskSize: Int,
    private val scaleable: Boolean,
    private val containsVideo: Boolean,
    private val layoutListener: OnLayoutTabListener,
    private val marginListener: OnMarginTabListener
) : BaseMediaDelegate(fragment),
    OnRvItemClickListener<MaskLayoutInfoEntity, BaseRvHolder> {

    private var layoutTab: TextView? = null
    private var marginTab: TextView? = null
    private var playModeView: TextView? = null
    private var resetView: TextView? = null
    private var layoutRecycler: RecyclerView? = null
    private var marginTabContainer: RelativeLayout? = null

    /**
     * Starts at 0, which matches neither tab id, so the first tap on either tab always runs its
     * branch, even though onViewBound already marks the layout tab selected.
     */
    private var selectedTabId = 0

    private var layoutAdapter: MaskLayoutSwitchAdapter? = null

    private var frameSeekBar: SeekBar? = null
    private var frameProgressText: TextView? = null

    private var radiusSeekBar: SeekBar? = null
    private var radiusProgressText: TextView? = null

    /**
     * Ensures the layout tab is marked selected only on the first onViewBound call, so a later
     * rebind does not override the tab the user chose.
     */
    private var firstBind = true

    private var layoutEntities: MutableList<MaskLayoutInfoEntity> = ArrayList()
    private val radiusListener = RadiusProgressListener()
    private val frameListener = FrameProgressListener()

    /**
     * Read once at construction, so fragment.view must already exist here or the !! throws.
     */
    private val viewContext = fragment.view!!.context

    /**
     * The order is required: the default entry must be in layoutEntities and layoutRecycler must
     * be found before setupClickListeners builds the first adapter.
     */
    init {
        loadDefaultLayout()
        onViewBound()
        setupClickListeners()
    }

    /**
     * 播放模式类型
     */
    private var repeatMode = true
    /**
     * These and repeatMode are initialized after the init block runs, because Kotlin runs
     * initializers in textual order. They are only read inside click lambdas, after construction.
     * The values 1 and 2 are the ones sent to onPlayModeChanged.
     */
    private val modeMeanwhile = 1
    private val modeRepeat = 2

    private fun setupClickListeners() {
        // Builds the first adapter, which holds just the default entry with index 0 checked.
        refreshLayoutAdapter()

        layoutTab?.setOnClickListener { view -> switchTab(view.id) }
        marginTab?.setOnClickListener { view -> switchTab(view.id) }
        resetView?.setOnClickListener { view ->
            radiusSeekBar?.progress = 0
            frameSeekBar?.progress = 15
            mediaCallback.postEvent(16, "null", "frame_reset")
        }
        playModeView?.setOnClickListener { view ->
            if (repeatMode) {
                playModeView?.text = fragment.getString(R.string.chip_control_repeat)
                ViewKits.setCompoundDrawableRes(
                    playModeView, R.drawable.media_btn_chip_control_model_normal,
                    0, 0, 0
                )
                layoutListener.onPlayModeChanged(modeRepeat)
                repeatMode = false
            } else {
                playModeView?.text = fragment.getString(R.string.chip_control_meanwhile)
                ViewKits.setCompoundDrawableRes(
                    playModeView, R.drawable.media_btn_chip_control_model_meanwhile,
                    0, 0, 0
                )
                layoutListener.onPlayModeChanged(modeMeanwhile)
                repeatMode = true
            }
        }
    }

    private fun loadDefaultLayout() {
        // Clearing first keeps a repeated call from leaving two default entries.
        if (layoutEntities.isNotEmpty()) layoutEntities.clear()
        val layoutSwitchEntity = MaskLayoutManager.getLayoutInfo(maskSize)
        if (layoutSwitchEntity != null) layoutEntities.add(layoutSwitchEntity)
    }

    /**
     * 更新元素布局
     */
    private fun applyLayoutEntities(layoutSwitchEntities: ArrayList<MaskLayoutInfoEntity>?) {
        // Fetched layouts are appended after the default entry for maskSize, which stays at index
        // 0. An empty result (null when the server has none or fails) leaves the adapter untouched.
        if (CheckNullHelper.isCollectionEmpty(layoutEntities)) loadDefaultLayout()
        if (!layoutSwitchEntities.isNullOrEmpty()) {
            layoutEntities.addAll(layoutSwitchEntities)
            refreshLayoutAdapter()
        }
    }

    private fun refreshLayoutAdapter() {
        // Each refresh builds a new adapter from a fresh copy of layoutEntities and rechecks index
        // 0, so any earlier selection is lost.
        val kls: MutableList<MaskLayoutInfoEntity> = ArrayList()
        layoutAdapter = MaskLayoutSwitchAdapter(viewContext, layoutListener)
        layoutAdapter!!.addItemClickListener(this)
        for (i in 0 until layoutEntities.size) {
            kls.add(layoutEntities[i])
        }
        layoutAdapter?.appendItems(kls)
        layoutAdapter?.setChecked(0)
        layoutRecycler?.adapter = layoutAdapter
    }

    private fun switchTab(id: Int) {
        // A tap on the tab that is already current changes nothing. When scaleable is false, the
        // margin tap returns before selectedTabId is updated, so every such tap shows the toast
        // again.
        if (id != selectedTabId) {
            if (id == R.id.tv_layout) {
                layoutTab?.isSelected = true
                marginTab?.isSelected = false
                setLayoutPanelVisible(true)
                setMarginPanelVisible(false)
                marginTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                layoutTab?.let {
                    it.typeface =
                        Typeface.defaultFromStyle(if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
                }
            } else if (id == R.id.tv_margin) {
                if (!scaleable) {
                    ToastHelper.showContextToast(
                        viewContext,
                        viewContext.getString(R.string.layout_setting_margins_is_not_supported)
                    )
                    return
                }
                // Each entry to the margin tab resets the frame to 15 and its text to "15%". On
                // the first entry the listeners are attached only afterwards, so marginListener
                // does not hear this reset. On later entries it does, if the value changed.
                frameSeekBar?.progress = 15
                frameProgressText?.text = "15%"
                radiusSeekBar?.setOnSeekBarChangeListener(radiusListener)
                frameSeekBar?.setOnSeekBarChangeListener(frameListener)
                marginTab?.isSelected = true
                layoutTab?.isSelected = false
                setMarginPanelVisible(true)
                setLayoutPanelVisible(false)
                layoutTab?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                marginTab?.let {
                    it.typeface =
                        Typeface.defaultFromStyle(if (it.isSelected) Typeface.BOLD else Typeface.NORMAL)
                }
            }
        }
        selectedTabId = id
    }

    /**
     * 设置布局相关 view 显示或者隐藏
     *
     * @param show true: 显示； false: 隐藏
     */
    private fun setLayoutPanelVisible(show: Boolean) {
        layoutRecycler?.visibility = if (show) View.VISIBLE else View.GONE
        // The play-mode toggle follows the layout panel only for video content; otherwise its
        // visibility is left as laid out.
        if (!containsVideo) return
        playModeView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置边距相关 view 显示或者隐藏
     *
     * @param show true: 显示； false: 隐藏
     */
    private fun setMarginPanelVisible(show: Boolean) {
        marginTabContainer?.visibility = if (show) View.VISIBLE else View.GONE
        resetView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onViewBound() {
        layoutTab = fragment.findViewById(R.id.tv_layout)
        marginTab = fragment.findViewById(R.id.tv_margin)
        layoutRecycler = fragment.findViewById(R.id.rv_layout)
        marginTabContainer = fragment.findViewById(R.id.rl_tab_margin_view)
        frameSeekBar = fragment.findViewById(R.id.seekbar_frame)
        frameProgressText = fragment.findViewById(R.id.tv_frame_progress)
        radiusSeekBar = fragment.findViewById(R.id.seekbar_radius)
        radiusProgressText = fragment.findViewById(R.id.tv_radius_progress)
        playModeView = fragment.findViewById(R.id.tv_play_mode)
        resetView = fragment.findViewById(R.id.tv_reset)
        if (firstBind) {
            layoutTab?.isSelected = true
            firstBind = false
        }
        // For video content the play-mode toggle is shown on every bind, whichever tab is current.
        if (containsVideo) playModeView?.visibility = View.VISIBLE
    }

    /**
     * viewContext must implement MediaContract, or the cast throws. onFail does nothing, so a
     * failed fetch leaves only the default entry.
     */
    fun loadLayouts() {
        (viewContext as MediaContract).callback2.fetchLayouts(
            false,
            maskSize.toString(), object : MediaCommonDataListener<ArrayList<MaskLayoutInfoEntity>> {
                override fun onSuccess(layoutSwitchEntities: ArrayList<MaskLayoutInfoEntity>?) {
                    applyLayoutEntities(layoutSwitchEntities)
                }

                override fun onStart() {}
                override fun onFail(e: Exception) {
                }
            })
    }

    /**
     * Any tap on a layout item clears the adapter's checked mark and redraws every row.
     */
    override fun onItemClick(holder: BaseRvHolder?, item: MaskLayoutInfoEntity, position: Int) {
        if (layoutAdapter != null) {
            if (layoutAdapter!!.checkedPosition != -1) {
                layoutAdapter!!.clearChecked()
            }
            layoutAdapter!!.notifyDataSetChanged()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    override fun onCrate() {
        LifecycleInjector.inject(this)
    }

    interface OnLayoutTabListener {
        /**
         * 选择了某个布局
         *
         * @param layoutEntity 某个布局
         */
        fun onLayoutSelected(layoutEntity: MaskLayoutInfoEntity?)

        /**
         * 播放模式变更
         *
         * @param mode 1: 同时播放, 2：顺序播放
         */
        fun onPlayModeChanged(mode: Int)
    }

    interface OnMarginTabListener {
        /**
         * 边框进度变化
         *
         * @param progress 进度
         */
        fun onFrameMarginChanged(progress: Int)

        /**
         * 圆角进度变化
         *
         * @param progress 对应的进度
         */
        fun onRadiusChanged(progress: Int)
    }

    /**
     * Shows the progress as a percent, e.g. 30 as "30%", and forwards it. fromUser is not checked,
     * so programmatic changes such as reset are forwarded as well.
     */
    inner class RadiusProgressListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            radiusProgressText?.text = "$progress%"
            marginListener.onRadiusChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            mediaCallback.postEvent(16, "null", "frame_round")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Mirrors RadiusProgressListener for the frame bar: text such as "15%" plus
     * onFrameMarginChanged, for both user and programmatic changes.
     */
    inner class FrameProgressListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            frameProgressText?.text = "$progress%"
            marginListener.onFrameMarginChanged(progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            MediaActionContext.getInstance().callback.postEvent(16, "null", "frame_margin")
            // A margin drag is reported through both callbacks; a radius drag only through
            // mediaCallback.
            mediaCallback.postEvent(16, "null", "frame_margin")
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}
