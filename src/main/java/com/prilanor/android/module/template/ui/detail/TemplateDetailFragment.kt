/*
 * Hosts a vertically paged template detail screen. A ViewPager2 shows one template per page from
 * an adapter fed by the view model's listData flow, and each page selection drives video playback,
 * title updates and a detail query for that page. User actions come back through the item listener
 * and most of them pass privacy and login checks first. They are then turned into view model
 * intents or into dialogs for drafts, coin payment, VIP recharge, sharing and face detection. The
 * view model answers through a view state flow and one-off events that open the media editor or
 * album. Nothing is wired until lazyInitAfterAnim runs, and page callbacks and resume refreshes
 * are ignored until the page-init event has positioned the pager.
 */
package com.prilanor.android.module.template.ui.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.viewpager2.widget.ViewPager2
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig
import com.prilanor.android.media.ui.modul.edit.video.widget.FaceDetectionTipDialog
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.data.cache.NetStateCache
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.recycler.inject
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.common.tools.windowinset.fitWindowInsets
import com.prilanor.android.module.common.tools.windowinset.getStatusBarHeight
import com.prilanor.android.module.entity.OrderInfoEntity
import com.prilanor.android.module.listener.CoinPaySuccessListener
import com.prilanor.android.module.listener.OnTplShareDialogListener
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.CloudRenderTaskCheckDataRepo
import com.prilanor.android.module.template.data.ITplDetailOptEventDispatcher
import com.prilanor.android.module.template.data.TemplateDetailDataRepo
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.prilanor.android.module.template.data.dto.OpenVipRechargeDialogDto
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper
import com.prilanor.android.module.template.databinding.FragmentTemplateDetailBinding
import com.prilanor.android.module.template.domain.FaceCheckHelper
import com.prilanor.android.module.template.domain.parser.TplJsonParseInfo
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailItemBean
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailItemListener
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailListAdapter
import com.prilanor.android.module.template.ui.detail.adapter.TemplateDetailViewHolder
import com.prilanor.android.module.template.ui.detail.designer.DesignerWorksActivity
import com.prilanor.android.module.template.ui.detail.recharge.VipCoinRechargeDialog
import com.prilanor.android.module.template.widget.VideoDownloadDialog
import com.prilanor.android.module.template.widget.unfinish.TplUnFinishTipDialog
import com.prilanor.android.module.tools.IAdLoader
import com.prilanor.android.tools.common.helper.NetworkChanageListenerHelper
import com.prilanor.android.view.recycler.list.ListChangedListener
import com.prilanor.android.view.recycler.list.obtainListCollector
import com.prilanor.android.view.recycler.list.getItem
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.anroid.third.ad.core.AdEventListener
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.NetWorkUtils
import com.selnelio.tools.NetworkState
import com.prilanor.android.componentization.ServiceRegistry
import selnelio.medialib.media.meta.ThemeInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tracker.reportEvent
import kotlin.math.max
import kotlin.math.min

/**
 * 视频模板详情
 */
internal class TemplateDetailFragment : LocalFragmentBase() {

    /**
     * The provider is created while the fragment is constructed and is handed to setViewProvider
     * in the same expression, before any access to binding.
     */
    private val binding: FragmentTemplateDetailBinding by ViewBindingProvider<FragmentTemplateDetailBinding>(
        FragmentTemplateDetailBinding::class.java
    ).also { setViewProvider(it) }

    /**
     * Scoped to the host activity, so the template id and position written in onPageSelected are
     * shared with anything else using that activity's view model.
     */
    private val sharedViewModel: TemplateDetailSharedViewModel by activityViewModels()

    /**
     * Resolved from ServiceRegistry at construction, and the !! throws if no AppAPI is registered.
     * Nearly all navigation, dialogs and event reports here go through it.
     */
    @AutoWired
    @Transient
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Built on first use by a factory that reads openDto, openTplId and eventDispatcher from the
     * arguments bundle. newInstance supplies openType and eventDispatcher, while newInstanceById
     * supplies only openTplId, so the others reach the factory as null.
     */
    private val viewModel: TemplateDetailViewModel by viewModels {
        TplDetailViewModelFactory(
            openDto, openTplId,
            eventDispatcher,
            TemplateDetailDataRepo(this),
            TemplateResourceDataRepo(this),
            CloudRenderTaskCheckDataRepo(this)
        )
    }

    /**
     * Created on first use with the item listener below and injected with this fragment. Its
     * changePosition is where this fragment records the selected page, and most handlers read it.
     */
    private val listAdapter by lazy { TemplateDetailListAdapter(itemListener).also { it.inject(this) } }

    /**
     * Created on first use by AppAPI. It is used only for rewarded unlocks in performAdUnlock.
     */
    private val adLoader: IAdLoader by lazy { appRouteAPI.createThirdLocalAdLoader(this) }

    private val viewPagerPageListener by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Mirrors the ViewPager2 scroll state (idle, dragging or settling) into the
                // adapter's mode.
                listAdapter.mode = state
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // 初始化进入时，位置规划
                if (initialPositionPending) {
                    // Until scrollToInitialPosition clears the flag, selections caused by adapter
                    // fills are ignored. When the pager already sits on the target page,
                    // scrollToInitialPosition replays the selection itself.
                    return
                }
                logcat.log("onPageSelected : $position")

                // 滑到接近底部，进行追加
                if (viewModel.isNearListEnd(position)) {
                    logcat.log("预加载下一页数据")
                    viewModel.dispatchOptIntent(LoadMoreTemplateListOptIntent)
                }

                val item = listAdapter.getItem(position)
                // This must be read before changePosition is overwritten below, because it is the
                // page being left, whose video is stopped.
                val curPosition = listAdapter.changePosition
                // 同步当前选中模板
                sharedViewModel.setTemplateInfo(item.id, position)

                listAdapter.changePosition = position

                // Forwards the selection to the dispatcher passed in the arguments. When none was
                // passed, this call is skipped.
                eventDispatcher?.updateTplItemSelected(item.id, position)

                // Cancels a pending long press and the previous page's detail query, so neither
                // acts on a page that is no longer shown.
                longClickJob?.cancel()
                pageChangeJob?.cancel()

                // 取消之前页的定时
                listAdapter
                    .findViewHolderAt(curPosition)
                    ?.run {
                        // Stops playback on the page being left and re-applies its description
                        // spans through the two-argument call, not the gray-colored call made
                        // after a long press.
                        stopVideo()
                        listAdapter.getItemOrNull(curPosition)?.let { updateDescSpans(it, curPosition) }
                    }

                // 开启当前页定时
                listAdapter
                    .findViewHolderAt(position)
                    ?.postDelayAutoStartItemVideo(position, 0L, 1600L)

                // 更新标题
                viewModel.dispatchOptIntent(TplTitleUpdateOptIntent(position))
                // Each selection launches a fresh detail query held in pageChangeJob, so swiping
                // on quickly cancels the query for this page at the next selection.
                pageChangeJob = viewLifecycleScope.launchInScope {
                    viewModel.dispatchOptIntent(QueryTplDetailOptIntent(item.id, position))
                }
            }
        }
    }

    /**
     * Holds the detail query for the latest selection. It is replaced, and the old one cancelled,
     * on every onPageSelected call that passes the initial guard.
     */
    private var pageChangeJob: Job? = null

    /**
     * A getter that builds a new listener on each access. It is read once, when the lazy
     * listAdapter is created. Five callbacks run behind the privacy dialog and a login check, and
     * they return early when checkLoginAndNavigate gives false.
     */
    private val itemListener
        get() = object : TemplateDetailItemListener {
            // Dispatches a favorite update carrying the item's current isFavorite flag and its
            // position.
            override fun onItemSelected(item: TemplateDetailItemBean, position: Int) {
                appRouteAPI.showPrivacyDialogIfNeed(this@TemplateDetailFragment, {
                    if (!checkLoginAndNavigate()) {
                        return@showPrivacyDialogIfNeed
                    }
                    viewModel.dispatchOptIntent(
                        UpdateTplFavoriteOptIntent(
                            item.id, item.isFavorite, position
                        )
                    )
                }, null)
            }

            // Opens the designer works screen for the userId of the topic entity at this position,
            // looked up in the view model rather than taken from the item argument.
            override fun onItemDownload(
                item: TemplateDetailItemBean, position: Int
            ) {
                appRouteAPI.showPrivacyDialogIfNeed(this@TemplateDetailFragment, {
                    if (!checkLoginAndNavigate()) {
                        return@showPrivacyDialogIfNeed
                    }
                    val topicEntity = viewModel.getTopicEntity(position)
                    DesignerWorksActivity.start(
                        getTheActivity(), topicEntity.userId
                    )
                }, null)
            }

            // Shows the share dialog for the topic entity at this position. See showTplShareDialog
            // for what its two callbacks do.
            override fun onItemFavorite(
                item: TemplateDetailItemBean, position: Int
            ) {
                appRouteAPI.showPrivacyDialogIfNeed(this@TemplateDetailFragment, {
                    if (!checkLoginAndNavigate()) {
                        return@showPrivacyDialogIfNeed
                    }
                    val topicEntity = viewModel.getTopicEntity(position)
                    showTplShareDialog(topicEntity)
                }, null)
            }

            // Lint's VIBRATE check is suppressed because performLongClickDelayTask is annotated as
            // requiring it. This path starts the delayed long-press task with no privacy or login
            // check.
            @SuppressLint("MissingPermission")
            override fun onItemUnlock(
                item: TemplateDetailItemBean, position: Int
            ) {
                performLongClickDelayTask(item, position)
            }

            // Only cancels the pending long-press job, so this callback arriving within 400 ms
            // stops both the vibration and the copy.
            override fun onItemMake(item: TemplateDetailItemBean, position: Int) {
                longClickJob?.cancel()
            }

            // Runs the rewarded-ad unlock flow after the privacy and login gates.
            override fun onItemPreview(
                item: TemplateDetailItemBean, position: Int
            ) {
                appRouteAPI.showPrivacyDialogIfNeed(this@TemplateDetailFragment, {
                    if (!checkLoginAndNavigate()) {
                        return@showPrivacyDialogIfNeed
                    }
                    performAdUnlock(item, position)
                }, null)
            }

            // Cancels any pending long press and passes the url to AppAPI.forwardUrl, with no
            // privacy or login check.
            override fun onItemDelete(url: String, position: Int) {
                longClickJob?.cancel()
                appRouteAPI.forwardUrl(url)
            }

            // This is the make flow. handleItemClick chooses between a toast, a dialog and a
            // resource intent.
            override fun onItemChildClick(
                v: View, item: TemplateDetailItemBean, position: Int
            ) {
                appRouteAPI.showPrivacyDialogIfNeed(this@TemplateDetailFragment, {
                    if (!checkLoginAndNavigate()) {
                        return@showPrivacyDialogIfNeed
                    }
                    handleItemClick(item, position)
                }, null)
            }
        }

    /**
     * These three getters re-read and cast the bundle from getBundle() on every access. Each
     * yields null when its key is missing or holds another type.
     */
    private val eventDispatcher: ITplDetailOptEventDispatcher?
        get() = getBundle().get("eventDispatcher") as? ITplDetailOptEventDispatcher

    private val openDto: TemplateDetailOpenDto?
        get() = getBundle().get("openType") as? TemplateDetailOpenDto

    private val openTplId: String?
        get() = getBundle().get("openTplId") as? String

    /**
     * Created in onSetupView and unregistered in onPerformDestroyView.
     */
    private var networkListener: NetworkChanageListenerHelper? = null

    /**
     * shareDialog, coinPayTipDialog, vipRechargeDialog and unFinishTipDialog each keep the last
     * dialog of their kind, so the next show call can dismiss it first.
     */
    private var shareDialog: LocalDialogBase? = null

    private var coinPayTipDialog: LocalDialogBase? = null

    private var vipRechargeDialog: LocalDialogBase? = null

    /**
     * Set when a download state first asks for the dialog and fed progress afterwards. It is
     * dismissed and cleared when the download state becomes null.
     */
    private var downloadDialog: VideoDownloadDialog? = null

    private var unFinishTipDialog: LocalDialogBase? = null

    /**
     * True from construction until the first page-init event. While it is true, onPageSelected and
     * onPerformResume do nothing, and scrollToInitialPosition clears it only once.
     */
    private var initialPositionPending = true

    /**
     * The pending long-press task. A new long press, onItemMake, onItemDelete and page changes all
     * cancel it.
     */
    private var longClickJob: Job? = null

    /**
     * Stops a second ad from being shown while one is in progress. It is set before showAd and
     * cleared by the failure callback or by onAdClose.
     */
    private var adUnlocking = false

    /**
     * Sets up the parts that do not need the view. The pager, top bar and flow observers are left
     * to lazyInitAfterAnim.
     */
    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)

        logcat.log("跳转模板详情传递数据 ：$openDto")
        eventDispatcher?.inject(this)

        appRouteAPI.reportEvent("enter_video_details_page")

        // The helper is bound to the activity. Its connected callback may show the mobile-data tip
        // for the selected page.
        networkListener = NetworkChanageListenerHelper(
            requireActivity(), createNetworkChangeListener()
        )
        NetStateCache.migrateOldCache(requireActivity())
    }

    override fun onPerformDestroyView() {
        super.onPerformDestroyView()
        // Pairs with the registration in onSetupView, so the receiver is released together with
        // the view.
        networkListener?.unregisterReceiver()
    }

    private fun createNetworkChangeListener() = object : NetworkChanageListenerHelper.OnNetworkChanageListener {
        override fun onNetworkConnected(connected: Boolean) {
            // Only a page with a video URL can raise the tip, and the connected argument is
            // ignored. With no item at changePosition, getItemOrNull gives null and nothing
            // happens.
            val item = listAdapter.getItemOrNull(listAdapter.changePosition) ?: return
            if (item.videoUrl.isEmpty()) {
                return
            }
            showNoWifiTipDialog()
        }

        override fun onNetworkDisconnected() {}
    }

    private fun initTopBar() {
        // Pads the top group for window insets. The back group finishes the host.
        binding.viewTplDetailTopGroup.fitWindowInsets(false)
        binding.viewTplDetailBackGroup.setOnClickListener {
            finish()
        }
    }

    /**
     * Called from lazyInitAfterAnim. It attaches the adapter, registers the page callback and
     * starts collecting listData for the view lifecycle.
     */
    private fun initViewPager() {
        binding.vpTplDetailContent.adapter = listAdapter
        // changeType receives the status bar height here and is refreshed on every resume after
        // the initial positioning.
        listAdapter.changeType = requireActivity().getStatusBarHeight()
        binding.vpTplDetailContent.registerOnPageChangeCallback(viewPagerPageListener)

        // List监听
        listAdapter.addListChangedListener(object : ListChangedListener<TemplateDetailItemBean> {
            override fun onListChanged(list: List<TemplateDetailItemBean>) {
                logcat.log("视图层列表数据变化,已触发notify : \n ${list.getOrNull(listAdapter.changePosition)}")
            }
        })

        // Each list emitted by the view model is pushed into the adapter's list collector.
        // Collection runs only while the view lifecycle is at least STARTED.
        viewModel.listData.onEach {
            listAdapter.obtainListCollector().emit(it)
        }.flowWithLifecycle(viewLifecycle).launchIn(viewLifecycleScope)
    }

    private fun observeViewState() {
        // Each collected state is rendered in full by renderViewState, only while the view
        // lifecycle is at least STARTED.
        viewModel.viewStates
            .flowWithLifecycle(viewLifecycle)
            .onEach { renderViewState(it) }
            .launchIn(viewLifecycleScope)
    }

    private fun observeViewSingleEvent() {
        // Routes one-off events to handleViewEvent. Collection is bound to the view lifecycle, as
        // for the state flow.
        viewModel.viewEvents
            .onEach { handleViewEvent(it) }
            .flowWithLifecycle(viewLifecycle)
            .launchIn(viewLifecycleScope)
    }

    override fun userInfoChangeEvent(user: UserInfoEntity?) {
        // Captures the selected position before launching, then looks the item up inside the
        // coroutine. An empty list ends the coroutine without a query, and the true third argument
        // matches the login and payment refreshes.
        val position = listAdapter.changePosition
        viewLifecycleScope.launchInScope {
            val currTemplate = listAdapter.getItemOrNull(position) ?: return@launchInScope
            viewModel.dispatchOptIntent(QueryTplDetailOptIntent(currTemplate.id, position, true))
        }
    }

    /**
     * Both logout and login re-query the selected template through refreshCurrentTplDetail.
     */
    override fun userLoginOutEvent() {
        refreshCurrentTplDetail()
    }

    override fun userLoginInEvent(user: UserInfoEntity?) {
        refreshCurrentTplDetail()
    }

    private fun refreshCurrentTplDetail() {
        val position = listAdapter.changePosition
        // Does nothing when no item sits at changePosition, for example before the list has
        // loaded.
        val item = listAdapter.getItemOrNull(position) ?: return
        viewModel.dispatchOptIntent(QueryTplDetailOptIntent(item.id, position, true))
    }

    override fun onPerformResume() {
        super.onPerformResume()
        // Skipped until the initial positioning is done. After that, every resume re-reads the
        // status bar height and re-queries the selected template without the third argument.
        // getItem assumes an item exists at changePosition.
        if (initialPositionPending) {
            return
        }
        listAdapter.changeType = requireActivity().getStatusBarHeight()
        val item = listAdapter.getItem(listAdapter.changePosition)
        viewModel.dispatchOptIntent(
            QueryTplDetailOptIntent(
                item.id,
                listAdapter.changePosition
            )
        )
    }

    /**
     * Called from outside once the opening animation ends. Until then the pager has no adapter and
     * no flows are observed. InitOptIntent is sent last, after both observers are registered.
     */
    fun lazyInitAfterAnim() {
        logcat.log("lazyInitAfterAnim")
        initTopBar()
        initViewPager()
        observeViewState()
        observeViewSingleEvent()
        viewModel.dispatchOptIntent(InitOptIntent)
    }

    private fun handleViewEvent(event: TemplateDetailViewEvent) {
        // Event types not listed fall into the empty else branch and are dropped.
        when (event) {
            is CloudRenderTaskExistResultEvent -> handleCloudRenderTaskExistResult(event)
            is TplMakeResourcePreparedEvent -> handleMakeResourcePrepared(event)
            is TplGoodsResultEvent -> showVipRechargeDialog(event.openParams)
            is TplDetailPageInitEvent -> scrollToInitialPosition()
            else -> {}
        }
    }

    /**
     * When a cloud task already exists, a dialog blocks the new make. Otherwise the entity at the
     * current changePosition, read now rather than at click time, either resumes its unfinished
     * record or goes through type dispatch.
     */
    private fun handleCloudRenderTaskExistResult(event: CloudRenderTaskExistResultEvent) {
        if (event.isExistTask) {
            showCloudRenderTaskExistDialog(event.tipMsg)
            return
        }
        val position = listAdapter.changePosition
        val item = viewModel.getTopicEntity(position)
        if (item.unfinishRecordId.isNotEmpty()) {
            dispatchTplResourceIntent(item, item.unfinishRecordId, position)
            return
        }
        dispatchTplEntityByType(item, position)
    }

    private fun handleMakeResourcePrepared(event: TplMakeResourcePreparedEvent) {
        // A positive count routes through the face tip dialog first. For example, 2 restraints
        // show the dialog with 2, while 0 opens the editor at once.
        val restainCount = FaceCheckHelper.countRestraintsNeedingPortrait(event.mediaThemeInfo?.restraint)
        if (restainCount > 0) {
            showFaceDetectionTipDialog(restainCount, event)
            return
        }
        openMediaEditor(event)
    }

    private fun showFaceDetectionTipDialog(restraintCount: Int, event: TplMakeResourcePreparedEvent) {
        // The editor opens only from onConfirm, since no other listener is set on this dialog.
        val dialog = FaceDetectionTipDialog(this, restraintCount)
        dialog.setOnFaceRecognitionTipListener(object : FaceDetectionTipDialog.OnFaceRecognitionTipListener {
            override fun onConfirm() {
                openMediaEditor(event)
            }
        })
        dialog.show()
    }

    private fun openMediaEditor(event: TplMakeResourcePreparedEvent) {
        logcat.log("接收到模板资源准备完成的事件：$event")
        val themeInfo = event.mediaThemeInfo
        if (themeInfo == null) {
            showToast(R.string.data_error_please_wait_retry)
            return
        }
        val mediaCoreActivityClass = appRouteAPI.getMediaCoreActivityClass()
        // Album types go through the album picker, and the !! requires cloudTplJsonParseInfo to be
        // present for them. Other themes open the media core directly, with null as the extra
        // argument.
        if (themeInfo.isTplAlbumEditType() || themeInfo.isTplAlbumType()) {
            openTplAlbum(themeInfo, mediaCoreActivityClass, event.cloudTplJsonParseInfo!!)
            return
        }
        MediaEntry.openMediaCore(getTheActivity(), mediaCoreActivityClass, themeInfo, null)
    }

    private fun openTplAlbum(
        themeInfo: ThemeInfo,
        activityClass: Class<out Activity>,
        parseInfo: TplJsonParseInfo
    ) {
        // Themes outside the template market leave here without opening anything.
        if (!themeInfo.isTemplateMarket) {
            return
        }
        val params = AlbumOpenParams()
        // More than one import source selects multi-select: importSourceCount 3 gives MULTIPLE and
        // 1 gives SINGLE. The same count also caps the total selection below.
        params.setSelectMode(
            if (parseInfo.importSourceCount > 1) AlbumUIStyleConfig.SelectModel.MULTIPLE
            else AlbumUIStyleConfig.SelectModel.SINGLE
        )
        params.setScanType(parseInfo.scanType)
        // Video duration is left unlimited, while the image and video caps come from the parsed
        // template.
        params.unsetMaxVideoDuration()
        params.setNeedFaceAction(parseInfo.isNeedFaceCheck)
        params.setMaxImageCount(parseInfo.allowImportImgCount)
        params.setMaxVideoCount(parseInfo.allowImportVideoCount)
        params.setMaxSelectCount(parseInfo.importSourceCount)
        params.setReviewSource(viewModel.getReviewSource(themeInfo))
        // Album templates continue into cloud template making after selection, and all others go
        // to album edit. The theme travels as the single extra.
        params.nextActionConfig.nextAction =
            if (parseInfo.isAlbum) AlbumNextActionConfig.NextAction.OPERATION_MAKE_CLOUD_TPL
            else AlbumNextActionConfig.NextAction.OPERATION_ALBUM_EDIT
        params.setExtras(listOf(themeInfo))
        MediaEntry.openAlbum(getTheActivity(), activityClass, params)
    }

    /**
     * 渲染状态变化
     */
    private fun renderViewState(state: TemplateDetailViewState) {
        // Every emitted state re-renders all four parts, even when only one has changed.
        renderLoadingState(state.loadingViewState)
        renderTplName(state.title)
        renderDownloadState(state.saveDownloadState)
        setViewPagerInputEnabled(state.isAllowViewPagerScroll)
    }

    /**
     * A null state only hides the loading view. A non-null state hides the current one first and
     * then shows plain loading for a null or empty message, or forced loading with the message.
     */
    private fun renderLoadingState(state: TplLoadingViewState?) {
        if (state == null) {
            hideLoading()
            return
        }
        hideLoading()
        if (state.loadingMsg.isNullOrEmpty()) {
            showLoading("")
        } else {
            showForceLoading(state.loadingMsg)
        }
    }

    private fun renderDownloadState(state: SaveDownloadViewState?) {
        // A null state dismisses and forgets the dialog. isFirstShowDialog creates a new dialog
        // without dismissing an earlier one, and later states only push progress, which does
        // nothing while downloadDialog is null.
        if (state == null) {
            downloadDialog?.dismissSafely()
            downloadDialog = null
            return
        }
        if (state.isFirstShowDialog) {
            showMediaDownloadDialog(state.downloadUrl)
        } else {
            downloadDialog?.updateProgress(state.progress.toInt())
        }
    }

    private fun setViewPagerInputEnabled(enabled: Boolean) {
        binding.vpTplDetailContent.isUserInputEnabled = enabled
    }

    private fun renderTplName(name: String) {
        // Text is assigned only when it differs, so repeated states with the same title leave the
        // TextView untouched.
        if (!binding.tvTplDetailTplName.text.contentEquals(name)) {
            binding.tvTplDetailTplName.text = name
        }
    }

    private fun scrollToInitialPosition() {
        // Runs once, and later init events return here. The opening index is clamped to the
        // original list: currPosition 7 with 5 items gives max(0, min(4, 7)) = 4, an empty
        // originList gives max(0, -1) = 0, and a missing openDto gives 0.
        if (!initialPositionPending) {
            return
        }
        initialPositionPending = false
        val position = openDto?.currPosition ?: 0
        val size = openDto?.originList?.size ?: 1
        val target = max(0, min(size - 1, position))
        if (binding.vpTplDetailContent.currentItem == target) {
            // The pager fires no selection callback when it already shows the target page.
            if (listAdapter.getItemOrNull(target) != null) {
                viewPagerPageListener.onPageSelected(target)
            }
        } else {
            // A jump without smooth scroll fires onPageSelected, which now passes the guard
            // because the flag was cleared above.
            binding.vpTplDetailContent.setCurrentItem(target, false)
        }
    }

    private fun checkLoginAndNavigate(): Boolean {
        // Every caller treats false as a reason to stop its action.
        return appRouteAPI.checkLoginAndNaviLoginPage(requireActivity())
    }

    private fun isNeedShowNoWifiTip(): Boolean {
        // The tip is needed only when mobile data has not been allowed yet, the current video is
        // not cached, and the device is connected on something other than Wi-Fi. A missing holder
        // counts as not cached.
        val isMobileNetAllowed = NetStateCache.isAllowUseMobileNet
        val item = listAdapter.getItemOrNull(listAdapter.changePosition)
        val holder = listAdapter.findViewHolderAt(listAdapter.changePosition)
        val isVideoCached = holder?.isVideoCached(item?.videoUrl) ?: false
        val isMobileNet = NetWorkUtils.isNetworkConnected(requireActivity()) &&
                NetWorkUtils.getNetworkState(requireActivity()) != NetworkState.WIFI
        return !isMobileNetAllowed && !isVideoCached && isMobileNet
    }

    private fun showNoWifiTipDialog() {
        if (!isAvailable()) {
            return
        }
        if (!isNeedShowNoWifiTip()) {
            return
        }
        CommonAlertDialog.create(
            this,
            getString(R.string.no_wifi_warning_tip),
            getString(R.string.continue_use),
            getString(R.string.cancel)
        ).setActionListener(object : AlertActionListener() {
            // onCancel, the only handled action, stores permission to use mobile data and restarts
            // autoplay on the selected page.
            override fun onCancel(dialog: DialogBase) {
                super.onCancel(dialog)
                NetStateCache.isAllowUseMobileNet = true
                listAdapter.findViewHolderAt(listAdapter.changePosition)
                    ?.postDelayAutoStartItemVideo(listAdapter.changePosition, 0L, 1600L)
            }
        }).performShow()
    }

    private fun showCloudRenderTaskExistDialog(tipMsg: String?) {
        if (!isAvailable()) {
            return
        }
        // A null or empty message falls back to the default tip text. The dialog ignores back and
        // outside touches and sets no action handlers.
        val content = if (TextUtils.isEmpty(tipMsg)) {
            getString(R.string.cloud_task_exist_rendering_dialog_tip)
        } else {
            tipMsg
        }
        CommonAlertDialog.createWithKey(
            getTheActivity(),
            "",
            getString(R.string.cloud_task_exist_rendering_dialog_title),
            content,
            null,
            getString(R.string.cloud_task_exist_rendering_dialog_conform)
        )
            .setActionListener(object : AlertActionListener() {})
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .performShow()
    }

    /**
     * A successful coin payment starts resource preparation as a fresh make, with no record id.
     * createCoinPayTipDialog may return null, in which case nothing is shown but the field is
     * still overwritten.
     */
    private fun showCoinPayTipDialog(topicEntity: MTopicEntity, position: Int) {
        if (!isAvailable()) {
            return
        }
        coinPayTipDialog?.dismissSafely()
        val dialog = appRouteAPI.createCoinPayTipDialog(getTheActivity(), topicEntity, object : CoinPaySuccessListener {
            override fun onPaySucceeded(msg: String) {
                dispatchTplResourceIntent(topicEntity, null, position)
            }

            override fun onPayFinished() {}
        })
        coinPayTipDialog = dialog
        dialog?.show()
    }

    private fun showMediaDownloadDialog(downloadUrl: String) {
        // The URL is captured by the lambda given to the dialog. No earlier download dialog is
        // dismissed here.
        val dialog = VideoDownloadDialog(this) { downloadUrl }
        downloadDialog = dialog
        dialog.show()
    }

    private fun showPayChannelSelectDialog(goodsId: String) {
        if (!isAvailable()) {
            return
        }
        val orderInfo = OrderInfoEntity()
        orderInfo.goodsId = goodsId
        // After the pay channel dialog reports back, whatever its result, the selected template is
        // re-queried with the true flag.
        appRouteAPI.createPayChannelSelectDialog(getTheActivity(), orderInfo) { _ ->
            val item = listAdapter.getItem(listAdapter.changePosition)
            viewModel.dispatchOptIntent(
                QueryTplDetailOptIntent(item.id, listAdapter.changePosition, true)
            )
        }.show()
    }

    private fun showTplShareDialog(topicEntity: MTopicEntity) {
        if (!isAvailable()) {
            return
        }
        shareDialog?.dismissSafely()
        // The downloaded flag is read from local files when the dialog is built. Confirming
        // deletes the template's local files and shows a toast, and dismissing dispatches a
        // save-to-gallery intent for the entity.
        val isDownloaded = TplDownloadFileHelper.isTplDownloaded(topicEntity.id)
        val dialog = appRouteAPI.createTplShareDialog(getTheActivity(), topicEntity, isDownloaded, object : OnTplShareDialogListener {
            override fun onShareConfirmed() {
                // 删除本地的文件
                TplDownloadFileHelper.clearTplFiles(topicEntity.id)
                showToast(R.string.delete_success)
            }

            override fun onShareDismissed() {
                viewModel.dispatchOptIntent(SaveTplToGalleryOptIntent(topicEntity))
            }
        })
        shareDialog = dialog
        dialog?.show()
    }

    private fun showUnFinishTplTipDialog(topicEntity: MTopicEntity, position: Int) {
        if (!isAvailable()) {
            return
        }
        unFinishTipDialog?.dismissSafely()
        // Continuing from the tip resumes the draft by passing unfinishRecordId into resource
        // preparation.
        val dialog = TplUnFinishTipDialog(getTheActivity(), topicEntity) {
            dispatchTplResourceIntent(topicEntity, topicEntity.unfinishRecordId, position)
        }
        unFinishTipDialog = dialog
        dialog.show()
    }

    private fun showVipRechargeDialog(openParams: OpenVipRechargeDialogDto) {
        if (!isAvailable()) {
            return
        }
        vipRechargeDialog?.dismissSafely()
        // A goods id chosen in the recharge dialog opens the pay channel selector for it.
        val dialog = VipCoinRechargeDialog(getTheActivity(), openParams) { goodsId: String ->
            showPayChannelSelectDialog(goodsId)
        }
        vipRechargeDialog = dialog
        dialog.show()
    }

    /**
     * 处理模板制作点击
     * @param position 列表索引
     */
    private fun handleItemClick(item: TemplateDetailItemBean, position: Int) {
        // The checks run in order: pending detail info, then isPositionLoaded, which shows the
        // upgrade dialog, then an unfinished draft, then market templates. Market templates first
        // ask whether a cloud render task is running, and the answer returns through
        // CloudRenderTaskExistResultEvent.
        if (item.isWaitDetailInfo) {
            ToastHelper.showAppToast("获取数据中，请稍后...")
            return
        }
        if (viewModel.isPositionLoaded(position)) {
            appRouteAPI.showAppUpgradeDialog(requireActivity())
            return
        }

        val topicEntity = viewModel.getTopicEntity(position)
        if (topicEntity.unfinishRecordId.isNotEmpty()) {
            showUnFinishTplTipDialog(topicEntity, position)
            return
        }

        if (topicEntity.isTemplateMarket) {
            requestCheckExistRenderingTask()
            return
        }

        dispatchTplEntityByType(topicEntity, position)
    }

    /**
     * 看广告解锁模板
     */
    private fun performAdUnlock(item: TemplateDetailItemBean, position: Int) {
        // Runs the same first three checks as handleItemClick, then allows only one ad at a time.
        if (item.isWaitDetailInfo) {
            ToastHelper.showAppToast("获取数据中，请稍后...")
            return
        }
        if (viewModel.isPositionLoaded(position)) {
            appRouteAPI.showAppUpgradeDialog(requireActivity())
            return
        }
        val topicEntity = viewModel.getTopicEntity(position)
        if (!TextUtils.isEmpty(topicEntity.unfinishRecordId)) {
            showUnFinishTplTipDialog(topicEntity, position)
            return
        }
        if (adUnlocking) {
            return
        }
        adUnlocking = true
        // The first lambda handles a failed show by clearing the guard and showing a toast. A
        // reward starts resource preparation as a fresh make, and closing the ad clears the guard.
        adLoader.showAd({
            adUnlocking = false
            showToast("广告解锁失败")
        }, object : AdEventListener() {
            override fun onAdClose() {
                super.onAdClose()
                adUnlocking = false
            }

            override fun onAdReward() {
                super.onAdReward()
                dispatchTplResourceIntent(topicEntity, null, position)
                appRouteAPI.reportEvent("ad_incentive_unlock_template_success")
            }
        })
        // Reported right after showAd is called, before any result, so it counts every attempt
        // that passes the guard.
        appRouteAPI.reportEvent("ad_incentive_unlock_template")
    }

    /**
     * 长按延时后震动，并复制模板描述
     */
    @RequiresPermission("android.permission.VIBRATE")
    private fun performLongClickDelayTask(item: TemplateDetailItemBean, position: Int) {
        // Restarting cancels any earlier press, so only the latest press can act after 400 ms.
        longClickJob?.cancel()
        longClickJob = viewLifecycleScope.launchInScope {
            delay(400L)
            // The literal service name equals Context.VIBRATOR_SERVICE.
            val vibrator = getTheActivity().getSystemService("vibrator") as Vibrator
            // API 26+ uses a single 160 ms pulse at the default amplitude. Older versions use
            // a pattern of a 50 ms wait then 160 ms on; repeat -1 means it plays once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(160L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrator.vibrate(longArrayOf(50L, 160L), -1)
            }
            val holder = listAdapter.findViewHolderAt(position)
            // After the delay, the holder must still be bound to the same adapter position, or
            // nothing is copied or highlighted. The copy toast appears only when copyText reports
            // success, and the gray highlight lasts until onPageSelected leaves this page.
            if (holder != null && position == holder.bindingAdapterPosition) {
                val context = requireContext()
                if (ClipboardUtils.copyText(getTheActivity(), item.desc)) {
                    showToast(R.string.copy_to_clip_board_success)
                }
                holder.updateDescSpans(item, position, ContextCompat.getColor(context, R.color.gray_e0e0))
            }
        }
    }

    /**
     * 检测是否存在正在渲染的云端任务
     */
    private fun requestCheckExistRenderingTask() {
        viewModel.dispatchOptIntent(CheckExistRenderingTaskOptIntent)
    }

    /**
     * 根据模板类型，进行分发
     */
    private fun dispatchTplEntityByType(topicEntity: MTopicEntity, position: Int) {
        // VIP is checked first, so a template flagged both VIP and goods follows the VIP path.
        // Anything else is prepared directly.
        when {
            // 会员模板
            topicEntity.isVipTheme -> handleVipTemplate(topicEntity, position)

            // 收费模板
            topicEntity.isGoodsTheme -> handleGoldTemplate(topicEntity, position)

            else -> dispatchTplResourceIntent(topicEntity, null, position)
        }
    }

    private fun handleVipTemplate(topicEntity: MTopicEntity, position: Int) {
        // VIP status is checked only after the newest user info arrives. A VIP user prepares the
        // template directly, while anyone else triggers a goods query instead.
        queryNewestUserState {
            if (checkVip(null)) {
                dispatchTplResourceIntent(topicEntity, null, position)
                return@queryNewestUserState
            }

            // 查询价格
            viewModel.dispatchOptIntent(QueryNewestGoodsOptIntent(topicEntity))
        }
    }

    private fun handleGoldTemplate(topicEntity: MTopicEntity, position: Int) {
        appRouteAPI.reportEvent("FXB_click_PayTheme_gotoEdite")
        // The network check comes first, and a null account stops the flow, shows a toast and
        // re-queries the template's detail.
        if (!checkNetwork(null)) {
            return
        }

        if (topicEntity.account == null) {
            showToast(R.string.data_error_please_wait_retry)
            viewModel.dispatchOptIntent(
                QueryTplDetailOptIntent(topicEntity.id, position)
            )
            return
        }

        queryNewestUserState {
            // Traced cases: a VIP user with price 0 makes the template for free. Price 30 with 20
            // coins queries goods, and price 30 with 50 coins shows the coin pay dialog. A non-VIP
            // user with price 0 and 0 coins also gets the pay dialog, because 0 > 0 is false.
            if (checkVip(null) && topicEntity.getPrice() == 0) {
                // vip 免费
                dispatchTplResourceIntent(topicEntity, null, position)
                return@queryNewestUserState
            }

            if (topicEntity.getPrice() > topicEntity.getMyCoin()) {
                // 金币不足, 获取最新的付费信息
                viewModel.dispatchOptIntent(QueryNewestGoodsOptIntent(topicEntity))
                return@queryNewestUserState
            }

            // 显示支付弹窗
            showCoinPayTipDialog(topicEntity, position)
        }
    }

    private fun queryNewestUserState(onQueryResult: () -> Unit) {
        // Runs the callback once AppAPI reports the newest user info, ignoring the callback's
        // argument.
        appRouteAPI.getNewestUserInfo(this) { onQueryResult() }
    }

    /**
     * 分发模板制作启动意图
     * @param taskRecordId 草稿生产ID
     * @param position 列表索引
     */
    private fun dispatchTplResourceIntent(
        topicEntity: MTopicEntity, taskRecordId: String?, position: Int,
    ) {
        // Market templates query cloud render resources, and all others download theirs. A null
        // taskRecordId starts a fresh make, while unfinishRecordId resumes a draft.
        val optIntent = when {
            topicEntity.isTemplateMarket -> QueryCloudRenderTplResourceOptIntent(
                topicEntity, taskRecordId, position
            )

            else -> DownloadTplResourceOptIntent(topicEntity, taskRecordId, position)
        }

        viewModel.dispatchOptIntent(optIntent)
    }

    private fun TemplateDetailViewHolder.postDelayAutoStartItemVideo(
        position: Int, countDown: Long, duration: Long
    ) {
        // Tries playback every 32 ms until tryPlayVideo returns false, with countDown growing 0,
        // 32, 64 and so on while the callers' duration of 1600 stays fixed. The posts run on the
        // activity handler, so view-scope job cancellation does not stop them.
        val delayOffset = 32L
        getTheActivity().handler.postDelayed({
            // 如果返回false，将不在重试
            if (tryPlayVideo(position, countDown, duration)) {
                postDelayAutoStartItemVideo(position, countDown + delayOffset, duration)
            }
        }, delayOffset)
    }

    companion object {

        /**
         * Builds a fragment from an open DTO and an optional dispatcher, leaving openTplId null.
         */
        fun newInstance(
            openDto: TemplateDetailOpenDto,
            eventDispatcher: ITplDetailOptEventDispatcher?
        ): TemplateDetailFragment {
            val fragment = TemplateDetailFragment()
            fragment.putArguments(
                bundleOf(
                    "openType" to openDto,
                    "eventDispatcher" to eventDispatcher
                )
            )
            return fragment
        }

        /**
         * Builds a fragment from only a template id. openDto and eventDispatcher stay null, so the
         * initial position resolves to 0.
         */
        fun newInstanceById(tplId: String): TemplateDetailFragment {
            val fragment = TemplateDetailFragment()
            fragment.putArguments(bundleOf("openTplId" to tplId))
            return fragment
        }
    }
}
