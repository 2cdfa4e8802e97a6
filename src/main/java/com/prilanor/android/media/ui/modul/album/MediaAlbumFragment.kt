/*
 * Shows a media picker screen: a grid of the device's media files, a drop-down list of album
 * buckets opened from the title bar, and, in multi-select mode, a bottom strip of chosen items
 * with a next-step button. The view model holds all data and selection state. Once the view is
 * bound, the fragment collects the view model's file, bucket, preview, view-state and event flows
 * into the adapters and widgets, and onSetupView wires layouts and clicks. A thumbnail tap passes
 * several gates and then either adds the item to the selection (multi-select) or runs optional
 * checks and routes the single file by the configured next action. initArgs applies the open
 * params before starting the media query, so that query sees them.
 */
package com.prilanor.android.media.ui.modul.album

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.module.common.extensions.animation.actual.ObjectAnim
import com.prilanor.android.module.common.extensions.animation.target
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.modul.album.adapter.AlbumSelectedPreviewItemClickListener
import com.prilanor.android.media.ui.modul.album.adapter.AlbumSelectedPreviewListAdapter
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumBucketListAdapter
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumBucketListViewHolder
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumFileItemBean
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumPreviewItemBean
import com.prilanor.android.media.ui.modul.album.adapter.MediaFileSelectListAdapter
import com.prilanor.android.media.ui.modul.album.adapter.MediaFileSelectListListener
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig.NextAction
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams
import com.prilanor.android.media.ui.modul.album.domain.AlbumPreEffectCheckUseCase
import com.prilanor.android.media.ui.modul.chip.core.MediaChipFragment
import com.prilanor.android.media.ui.modul.edit.video.widget.FaceDetectionResultDialog
import com.prilanor.android.media.ui.modul.tpl.poster.TplPosterFragment
import com.prilanor.android.media.ui.modul.tpl.v2.FragmentTplV2
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.coroutine.viewLifecycle
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.flowWithLifecycle
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.common.tools.windowinset.ViewFitWindowInsetsDelegate
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.divider.DividerItemDecoration
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.obtainListCollector
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.bumptech.glide.Glide
import com.selnelio.media.app.KeyName
import com.selnelio.media.common.pager.WrapperArrayMap
import com.selnelio.tools.content.MediaFile
import com.selnelio.tools.data.SerializableRunnable
import selnelio.medialib.R
import selnelio.medialib.databinding.MediaFragmentMediaSelectorBinding
import java.io.Serializable
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Per-view state: albumDirShown mirrors whether the bucket list and its mask are showing, the two
 * arrow animations are built on first use and kept, and emptyDataView stays null until the empty
 * layout is inflated.
 */
class MediaAlbumFragment : MediaFragment() {

    /**
     * The provider is registered with the base class in init, so binding resolves only while the
     * view it inflated exists.
     */
    private val bindingProvider = ViewBindingProvider(MediaFragmentMediaSelectorBinding::class.java)
    private val binding get() = bindingProvider.value
    private val viewModel: MediaSelectorViewModel by viewModels()
    private val windowInsetsDelegate = ViewFitWindowInsetsDelegate()
    private val preEffectCheckUseCase = AlbumPreEffectCheckUseCase()
    /**
     * Flipped only by toggleDirVisibility, which also changes the list and mask visibility, so the
     * flag and the views stay in step.
     */
    private var albumDirShown = false
    private var arrowExpandAnim: ObjectAnim? = null
    private var arrowCollapseAnim: ObjectAnim? = null
    /**
     * Non-null once the empty-data stub has been inflated; showEmptyView uses it to avoid
     * inflating the stub a second time.
     */
    private var emptyDataView: View? = null

    init {
        setViewProvider(bindingProvider)
    }

    /**
     * The adapters are built on first access, which happens from the setup and observe calls once
     * the fragment is attached.
     */
    private val fileListAdapter by createLazy { createFileListAdapter() }
    private val bucketListAdapter by createLazy { createBucketListAdapter() }

    private val previewListAdapter by createLazy { createPreviewListAdapter() }


    /**
     * Decides whether a tap may select the item right away. With no filter it returns true. If the
     * item can't be converted to a MediaFile it returns false and nothing is selected. Otherwise
     * it stores a yes callback that later selects this item and position, and returns the filter's
     * onSelect verdict. So a false here may still lead to a selection once the filter runs yes.
     */
    private fun shouldSelectFile(itemData: MediaAlbumFileItemBean, position: Int): Boolean {
        // 如果没有 filter，直接允许选中
        val filter = viewModel.albumSelectFilter2 ?: return true
        // 将 bean 转换为 MediaFile
        val file = viewModel.toMediaFile(itemData) ?: return false
        // 设置回调，当用户确认时执行选中逻辑
        viewModel.albumSelectFilter2?.yes = object : SerializableRunnable {
            override fun run() {
                selectFile(itemData, position)
            }
        }
        // 调用过滤检查，返回结果
        return viewModel.albumSelectFilter2?.onSelect(file) ?: true
    }

    // 相册bucket列表
    private fun createBucketListAdapter() = MediaAlbumBucketListAdapter(Glide.with(this))

    // 素材数据列表
    private fun createFileListAdapter(): MediaFileSelectListAdapter {
        return MediaFileSelectListAdapter(Glide.with(this), object : MediaFileSelectListListener {
            override fun onDeleteClick(itemData: MediaAlbumFileItemBean, position: Int) {
                viewModel.removeSelectedMediaItem(itemData, position)
            }

            override fun onThumbClick(itemData: MediaAlbumFileItemBean, position: Int) {
                // The gates run in order from cheapest to costliest: the item's own flag, then the
                // view model's check against the activity, then the filter. The filter comes last
                // because it installs a callback that may select the item later.
                if (!itemData.isAllowSelect) {
                    return
                }
                if (!viewModel.checkSelectable(requireActivity(), itemData)) {
                    return
                }
                if (!shouldSelectFile(itemData, position)) {
                    return
                }
                selectFile(itemData, position)
            }
        })
    }

    // 当前页已选中部分
    private fun createPreviewListAdapter(): AlbumSelectedPreviewListAdapter {
        return AlbumSelectedPreviewListAdapter(Glide.with(this), object : AlbumSelectedPreviewItemClickListener {

            override fun onDeleteClick(itemData: MediaAlbumPreviewItemBean, position: Int) {
                viewModel.removeSelectedMediaItem(itemData, position)
            }
        })
    }

    // 选中素材item,分单多选两种情况
    private fun selectFile(itemData: MediaAlbumFileItemBean, position: Int) {
        // Multi-select only adds to the view model's selection; the preview strip and the
        // next-step count follow through previewListFlow and viewState.
        if (!viewModel.isSingleSelectMode()) {
            viewModel.addSelectedMediaItem(itemData, position)
            return
        }
        // 单选模式，直接调下个流程
        val mediaFile = viewModel.toMediaFile(itemData)
        if (mediaFile == null) {
            showToast(R.string.data_error_please_wait_retry)
            return
        }
        checkPreEffectAndDispatch(mediaFile)
    }

    /**
     * Used when the only picked file is a video. It packs the uri, the file, a one-item
     * album_result list, the template config and theme info, plus clip_result_review set to true,
     * and opens module 48.
     */
    private fun openMediaInModule(file: MediaFile) {
        val extras = WrapperArrayMap().apply {
            put("uri", file.uri)
            put("media_file", file)
            put("album_result", listOf(file))
            put("tpl_config_input", viewModel.tplConfig)
            put("tpl_input", viewModel.themeInfo)
            put("clip_result_review", true)
        }
        openModule(48, extras)
    }

    // 提交云模板task成功
    private fun onSubmitCloudRenderSuccess(event: SubmitCloudRenderTaskSuccessEvent) {
        // Hands the submitted task entity and its cover to mediaCallback.
        mediaCallback.onCloudRenderTaskSubmitted(event.renderTaskEntity, event.tplCover)

    }

    /**
     * Receives injectExtra from handleDefaultNext and changes it in place. Files of type 2 open
     * module 3 only when the source pager is neither TplPosterFragment nor FragmentTplV2 and the
     * theme is not isNewerTpl; otherwise they open module 48. Every other type finishes the
     * fragment with the extras as its result.
     */
    private fun handleSingleFile(file: MediaFile, extras: WrapperArrayMap) {
        extras.put("album_result", listOf(file))
        if (file.type == 2) {
            extras.put("media_file", file)
            extras.put("album_token", 3)
            if (!fromPagerEquals(TplPosterFragment::class.java)
                && !fromPagerEquals(FragmentTplV2::class.java)
                && !mediaOutput.themeInfo.isNewerTpl
            ) {
                openModule(3, extras)
            } else {
                openModule(48, extras)
            }
        } else {
            lock()
            finishFragmentResult(extras)
        }
    }

    /**
     * Builds the bucket drop-down: hidden at first, a vertical list with 0.5dp gray dividers that
     * have no left or right edge, and 16dp side padding. Item clicks are registered through the
     * adapter's RecyclerView, and the returned Disposable holds that registration.
     */
    private fun initAlbumDirList(): Disposable {

        return binding.rvMediaAlbumDir.run {
            visibility = View.GONE
            val fragmentContext = requireContext()
            // 列表
            layoutManager = LinearLayoutManager(fragmentContext)
            addDivider(DividerItemDecoration.Config(context).apply {
                size(0.5.toPxInt())
                color = ContextCompat.getColor(fragmentContext, R.color.gray_eaec)
                leftEnabled = false; rightEnabled = false
            }.build())
            val paddingHorizontal = 16.toPxInt()
            setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
            // 关闭滚动阴影触发
            disableOverScroll()
            setAdapter(bucketListAdapter)
            val adapter = bucketListAdapter
            // For a press on an item view, looks up its holder in this adapter and lets
            // filterClickTarget choose the view that receives the click; a view that is not one of
            // this adapter's items yields null.
            val onPress: (View, MotionEvent) -> View? = { itemView, event ->
                itemView.findHolderForAdapter(adapter)?.run {
                    filterClickTarget(this.itemView, event)
                }
            }
            val onClick: (View) -> Unit = { itemView ->
                itemView.findHolderForAdapter(adapter)?.let {
                    // getItemOrNull returns null when the holder's position is no longer valid,
                    // for example during a list update, so a stale click is ignored.
                    val bucket = adapter.getItemOrNull(it.bindingAdapterPosition)
                    if (bucket != null) {
                        it as MediaAlbumBucketListViewHolder
                        // Switches the grid to the chosen bucket by name. The list can only be
                        // tapped while it is shown, so the following toggle closes it.
                        viewModel.selectTargetAlbumBucket(bucket.name)
                        // 相册列表
                        toggleDirVisibility()
                    }
                }
            }
            // Collects both the click registration and the attach watcher, so one dispose releases
            // whichever is active.
            val disposable = DisposableWrapper()
            val recyclerView = adapter.recyclerView
            // 列表未挂载时，等挂载后再注册点击
            val attachDisposable = if (recyclerView != null) {
                disposable.add(recyclerView.itemClickDispatcher().onItemClick(0L, onPress, onClick))
                emptyDisposable()
            } else {
                AdapterAttachDisposable().attach(adapter) {
                    disposable.add(it.itemClickDispatcher().onItemClick(0L, onPress, onClick))
                }
            }
            disposable.setDisposable(attachDisposable)
            return@run disposable
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initAlbumBucketMask() {
        binding.viewMediaAlbumDirMask.run {
            visibility = View.GONE
            // The mask is shown together with the bucket list, so tapping it always closes the
            // drop-down.
            throttleClick {
                toggleDirVisibility()
            }
        }
    }

    /**
     * 表格形式
     */
    private fun initContentList() {
        // Grid with columnCount2 columns and 9dp gaps, 6dp padding on the sides and top and 30dp
        // at the bottom. Because clipToPadding is false, items scroll through the bottom padding
        // instead of being cut off at it.
        binding.rvMediaAlbumContent.run {
            layoutManager = GridLayoutManager(
                requireContext(),
                viewModel.columnCount2
            )
            addDivider(
                9.toPxInt(),
                9.toPxInt()
            )
            val paddingHorizontal = 6.toPxInt()
            setPadding(
                paddingHorizontal,
                paddingHorizontal,
                paddingHorizontal,
                30.toPxInt()
            )
            clipToPadding = false
            disableOverScroll()
            setAdapter(fileListAdapter)
        }
    }

    private fun initBottomPreviewPart() {
        // Single-select routes on tap, so the preview strip and the next-step wiring are skipped
        // completely.
        if (viewModel.isSingleSelectMode()) {
            setPreviewGroupVisible(false)
            return
        }
        setPreviewGroupVisible(true)
        // 单个最大可选数
        setPreviewMaxCount(viewModel.maxSelectCount2)
        binding.tvMediaAlbumNextStep.throttleClick {
            // setNextStepCount already disables the button at zero; this check also stops a
            // confirm when the selection is empty.
            if (viewModel.hasSelectedItems()) {
                confirmSelection()
            }
        }
        initPreviewList()
    }

    private fun initWindowInsets() {
        // The status-bar inset always goes to the title bar. The navigation-bar inset goes to the
        // preview group only in multi-select, the only mode in which that group is visible.
        windowInsetsDelegate.attachWithBuilder(viewLifecycle, binding.root) {
            it.addStatusBarFit(binding.viewMediaSelectorTitleBarGroup)
            if (!viewModel.isSingleSelectMode()) {
                it.addNavigationBarFit(binding.viewMediaAlbumPreviewGroup)
            }
        }
    }

    private fun initPreviewList() {
        binding.rvMediaAlbumPreviewContent.run {
            // A horizontal strip whose dividers use color 0, which is fully transparent, so they
            // act as 12dp gaps.
            withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.HORIZONTAL, false))
            addDivider(DividerItemDecoration.Config(context).apply {
                color = 0
                size(12.toPxInt())
            }.build())

            val paddingHorizontal = 9.toPxInt()
            setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
            disableOverScroll()
            setAdapter(previewListAdapter)
        }
    }

    // 标题bar
    private fun initTitleBar() {
        binding.layerMediaSelectorTitleBack.throttleClick {
            onBackPressed(true, false)
        }
        binding.layerMediaSelectorTitle.throttleClick {
            // 相册列表
            toggleDirVisibility()
        }
        // The arrow stays hidden until setTitleText receives a non-empty title.
        binding.ivMediaSelectorTitleArrow.isVisible = false
    }

    /**
     * Throws NullPointerException at once if target is null. It then walks up the superclass
     * chain; only when MediaFragment is found does it create the target through its no-arg
     * constructor, attach the files as album_result, start it and post the start event. The walk
     * begins at the target's superclass, so only strict subclasses of MediaFragment are started.
     * If no MediaFragment ancestor is found, the loop ends with no fragment started and no toast.
     */
    private fun startNextFragment(target: Class<*>?, files: List<MediaFile>, extras: WrapperArrayMap?) {
        val targetClass: Class<*> = Objects.requireNonNull(target, "media album next action target class is null")!!
        var superclass = targetClass.superclass

        // 校验下fragment class
        while (superclass != null) {
            if (superclass == MediaFragment::class.java) {
                try {
                    // newInstance throws if the class has no accessible no-arg constructor; that
                    // exception is logged and shown as a retry toast.
                    val instance = targetClass.newInstance()
                    if (instance !is MediaFragment) {
                        throw NullPointerException("next action target class is null")
                    }
                    val realExtras = extras ?: WrapperArrayMap()
                    realExtras.put("album_result", files)
                    startFragment(instance, realExtras)
                    postStartEvent()
                    return
                } catch (e: Exception) {
                    logcat.i(e)
                    showToast(R.string.data_error_please_wait_retry)
                }
                // Stops the walk after a failed instantiation so the same class is not tried
                // again.
                break
            } else {
                superclass = superclass.superclass
            }
        }
    }

    private fun openTplEditor(files: List<MediaFile>) {
        // A single video goes to openMediaInModule. Any other selection, such as one image or two
        // files that include a video, opens the template editor.
        if (files.size == 1 && files.any { it.isVideoType }) {
            openMediaInModule(files[0])
            return
        }

        // The files are imported into the shared tplConfig before the editor is created, so the
        // editor receives a config that already holds them.
        viewModel.tplConfig.importMediaFile(files)

        try {
            val realExtras = WrapperArrayMap()
            realExtras.put("tpl_input", viewModel.themeInfo)
            realExtras.put("tpl_config_input", viewModel.tplConfig)
            val instance = FragmentTplV2::class.java.newInstance()
            if (instance !is MediaFragment) {
                throw NullPointerException("next action target class is null")
            }
            startFragment(instance, realExtras)
        } catch (e: Exception) {
            logcat.i(e)
            showToast(R.string.data_error_please_wait_retry)
        }
    }

    private fun observeAlbumContent() {
        viewModel.fileListFlow.onEach {
            // Each emitted list is pushed into the adapter's collector. flowWithLifecycle ties
            // collection to the view lifecycle, so updates don't reach views that have been torn
            // down.
            fileListAdapter.obtainListCollector().emit(it)
        }.flowWithLifecycle(viewLifecycle).launchIn(viewLifecycleScope)
    }

    private fun observeBottomPreview() {
        viewModel.previewListFlow
            .onEach {
                previewListAdapter.obtainListCollector().emit(it)
            }.flowWithLifecycle(viewLifecycle).launchIn(lifecycleScope)
    }

    private fun observeBucketList() {
        viewModel.bucketListFlow.onEach {
            bucketListAdapter.obtainListCollector().emit(it)
        }.flowWithLifecycle(viewLifecycle).launchIn(lifecycleScope)
    }

    private fun observeViewSingleEvent() {
        // One-shot events such as dialogs, toasts and task results, kept apart from the persistent
        // viewState.
        viewModel.events.onEach { event ->
            renderSingleEventResult(event)
        }.flowWithLifecycle(viewLifecycle).launchIn(viewLifecycleScope)
    }

    private fun observeViewState() {
        viewModel.viewState.onEach { viewState ->
            if (viewState.isLoading) {
                showLoading("")
            } else if (viewState.isForceLoading) {
                showForceLoading("资源处理中")
            } else {
                hideLoading()
            }
            // The empty layout is only ever shown here, never removed.
            if (viewState.isEmptyData) {
                showEmptyView()
            }
            setTitleText(viewState.title)
            setNextStepCount(viewState.selectedCount)
            // A template parse failure exits the screen, passing the same message for both
            // arguments.
            if (viewState.isTplJsonParseFail) {
                errorExit(getString(R.string.media_error_template_parse_failed), getString(R.string.media_error_template_parse_failed))
            }
        }
            .flowWithLifecycle(viewLifecycle)
            .launchIn(viewLifecycleScope)
    }

    // 执行预检，包括人脸检测、可编真性检测等
    private fun performPreEffectCheck(mediaFile: MediaFile) {
        // Runs on Main.immediate inside the view lifecycle scope, so the suspending checks stop
        // with the view and the UI calls run on the main thread.
        viewLifecycleScope.launchInScope(Dispatchers.Main.immediate) {
            showLoading("")
            // 步骤1：人脸检测（可选）
            if (viewModel.needsFaceCheck()) {
                val faceCheckPassed = preEffectCheckUseCase.checkMediaFace(this@MediaAlbumFragment, mediaFile)
                // A failed face check ends the flow with a dialog; the file is not routed.
                if (!faceCheckPassed) {
                    hideLoading()
                    FaceDetectionResultDialog(this@MediaAlbumFragment).show()
                    return@launchInScope
                }
            }
            // 步骤2：可编辑性检测（可选）
            if (!viewModel.needsSourceReview()) {
                hideLoading()
                dispatchNextAction(mediaFile)
                return@launchInScope
            }
            if (mediaFile.isVideoType) {
                hideLoading()
                dispatchNextAction(mediaFile)
                return@launchInScope
            }
            // The editability check runs on a one-item list. On false the flow ends after the
            // loading UI is hidden and the file is not routed.
            val editableCheck = preEffectCheckUseCase.checkMediaFaces(this@MediaAlbumFragment, listOf(mediaFile))
            hideLoading()
            if (!editableCheck) {
                return@launchInScope
            }
            dispatchNextAction(mediaFile)
        }
    }

    // 预检完成后分发到对应的 handler
    private fun dispatchNextAction(mediaFile: MediaFile) {
        // With no configured action the file goes to handleDefaultNext with the token from the
        // view model. Otherwise the single file is wrapped in a list and routed the same way
        // confirmSelection routes a multi-selection.
        val action = viewModel.nextAction2
        if (action == null) {
            handleDefaultNext(viewModel.actionTokenKey2, mediaFile)
            return
        }
        when (action) {
            NextAction.START_FRAGMENT -> {
                startNextFragment(viewModel.nextTargetClass, listOf(mediaFile), null)
            }

            NextAction.CALLBACK_ACTIVITY -> {
                setActivityResult(listOf(mediaFile))
            }

            NextAction.CALLBACK_FRAGMENT -> {
                finishWithInjectedResult(listOf(mediaFile).toMutableList())
            }

            NextAction.CALLBACK_RECEIVER -> {
                notifyReceiverAndFinish(listOf(mediaFile))
            }

            NextAction.OPERATION_MAKE_CLOUD_TPL -> {
                viewModel.submitPreAlbumCloudRenderTask(this@MediaAlbumFragment, listOf(mediaFile))
            }

            NextAction.OPERATION_ALBUM_EDIT -> {
                openTplEditor(listOf(mediaFile))
            }
            else -> {}
        }
    }

    // 设置相册列表是否可见
    private fun setAlbumDirVisible(visible: Boolean) {
        // The list and its mask always change together, which toggleDirVisibility and the mask
        // click rely on.
        binding.run {
            rvMediaAlbumDir.isVisible = visible
            viewMediaAlbumDirMask.isVisible = visible
        }
    }

    // 当前页预览消失可见
    private fun setPreviewGroupVisible(visible: Boolean) {
        binding.layerMediaAlbumPreviewGroup.let {
            it.isVisible = visible
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setPreviewMaxCount(maxNum: Int) {
        binding.tvMediaAlbumPreviewMaxCount.let {
            // Joins prefix, number and suffix, so a maximum of 9 shows the prefix text, then "9",
            // then the suffix text.
            it.text = getString(R.string.album_max_add_prefix) + maxNum + getString(R.string.album_max_add_suffix)
        }
    }

    private fun setNextStepCount(count: Int) {
        binding.tvMediaAlbumNextStep.let {
            // At 0 or below the button is disabled and shows the plain label; at 3 it is enabled
            // and shows the label followed by "(3)".
            it.text = if (count <= 0) {
                it.isEnabled = false
                getString(R.string.album_next_step)
            } else {
                it.isEnabled = true
                getString(R.string.album_next_step) + "(" + count + ")"
            }
        }
    }

    private fun renderSingleEventResult(event: MediaAlbumViewEvent) {
        when (event) {
            UnImportCloudRenderSourceEvent -> showUnAddedMaterialDialog()
            // Upload and review failures need no handling on this screen.
            UploadSourceFailureEvent -> {}
            SourceReviewFailureEvent -> {}
            SubmitCloudRenderTaskFailEvent -> showToast(R.string.data_error_please_wait_retry)
            is SubmitCloudRenderTaskSuccessEvent -> onSubmitCloudRenderSuccess(event)
        }
    }

    /**
     * Each direction has one animation, created on the first call and reused later: expanding
     * rotates the arrow 0 to 180 degrees and collapsing rotates it 180 back to 0.
     */
    private fun animateArrow(showToUp: Boolean) {
        binding.ivMediaSelectorTitleArrow.let {
            if (showToUp) {
                if (arrowExpandAnim == null) {
                    arrowExpandAnim = ObjectAnim().apply {
                        target(it)
                        setRotationValues(
                            floatArrayOf(0F, 180F)
                        )
                        start()
                    }
                }
                arrowExpandAnim?.target(it)
                arrowExpandAnim?.start()
            } else {
                if (arrowCollapseAnim == null) {
                    arrowCollapseAnim = ObjectAnim().apply {
                        target(it)
                        setRotationValues(
                            floatArrayOf(180F, 0F)
                        )
                        start()
                    }
                }
                arrowCollapseAnim?.target(it)
                arrowCollapseAnim?.start()
            }
        }
    }

    private fun setTitleText(title: String) {
        binding.run {
            tvMediaSelectorTitleText.text = title
            // An empty title leaves the arrow as it is. Only showEmptyView hides it again once it
            // has been shown.
            if (title.isNotEmpty()) {
                ivMediaSelectorTitleArrow.isVisible = true
            }
        }
    }

    private fun postStartEvent() {
        // Posts an event only when the next target is MediaChipFragment.
        if (viewModel.nextTargetClass == MediaChipFragment::class.java) {
            postEvent(0x010, null, "coalesce_album_confirm")
        }
    }

    private fun setActivityResult(mediaFiles: List<MediaFile>) {
        val intent = Intent()
        // toMutableList yields an ArrayList, so the value can be stored as a Serializable extra.
        intent.putExtra("MediaResult", mediaFiles.toMutableList() as Serializable)
        // Finishes the host activity with RESULT_OK, which closes the whole picker and not just
        // this fragment.
        theActivity.setResult(Activity.RESULT_OK, intent)
        theActivity.finish()
    }

    private fun finishWithInjectedResult(mediaFiles: List<MediaFile>) {
        val extras = injectExtra
        // Writes the files into injectExtra in place and returns that same map as the fragment
        // result.
        extras.put("album_result", mediaFiles)
        finishFragmentResult(extras)
    }

    private fun notifyReceiverAndFinish(mediaFiles: List<MediaFile>) {
        // If no receiver is set, the fragment still finishes, with unchanged extras.
        viewModel.nextCallbackReceiver?.onSelectedResult(mediaFiles.toMutableList())
        finishFragmentResult(injectExtra)
    }

    private fun toggleDirVisibility() {
        if (albumDirShown) {
            animateArrow(false)
            setAlbumDirVisible(false)
            albumDirShown = false
        } else {
            animateArrow(true)
            setAlbumDirVisible(true)
            albumDirShown = true
        }
    }


    /**
     * Returns early once the stub has been inflated. Otherwise it sets the no-content title, hides
     * the arrow and makes the title unclickable so the bucket drop-down can't open over empty
     * data.
     */
    private fun showEmptyView() {
        binding.run {
            // 渲染空布局
            if (emptyDataView != null) {
                return@run
            }
            tvMediaSelectorTitleText.text = getString(R.string.no_content)
            ivMediaSelectorTitleArrow.isVisible = false
            layerMediaSelectorTitle.isClickable = false
            emptyDataView = vsEmptyData.inflate().also {
                it.findViewById<TextView>(R.id.tv_prompt)?.text = getString(R.string.no_photos_or_videos_yet)
            }
        }
    }

    private fun showUnAddedMaterialDialog() {
        CommonAlertDialog.create(
            theActivity,
            "有未添加的素材，请添加后再提交制作。",
            null,
            "我知道了"
        ).performShow()
    }

    /**
     * Multi-select confirm only. A null or empty selection shows a toast. Routing matches
     * dispatchNextAction, except that a null action does nothing here instead of using the
     * token-based default.
     */
    private fun confirmSelection() {
        if (viewModel.isSingleSelectMode()) {
            return
        }
        val mediaFiles = viewModel.getSelectedMediaFiles()
        if (mediaFiles == null || mediaFiles.isEmpty()) {
            showToast(R.string.data_error_please_wait_retry)
            return
        }
        when (viewModel.nextAction2) {
            NextAction.START_FRAGMENT -> {
                startNextFragment(viewModel.nextTargetClass, mediaFiles, null)
            }

            NextAction.CALLBACK_ACTIVITY -> {
                setActivityResult(mediaFiles)
            }

            NextAction.CALLBACK_FRAGMENT -> {
                finishWithInjectedResult(mediaFiles)
            }

            NextAction.CALLBACK_RECEIVER -> {
                notifyReceiverAndFinish(mediaFiles)
            }

            NextAction.OPERATION_MAKE_CLOUD_TPL -> {
                viewModel.submitPreAlbumCloudRenderTask(this@MediaAlbumFragment, mediaFiles)
            }

            NextAction.OPERATION_ALBUM_EDIT -> {
                openTplEditor(mediaFiles)
            }

            null -> {}
            else -> {}
        }
    }

    /**
     * Only for single-select. It writes the uri into injectExtra and then branches on the token.
     * An unlisted token leaves only the uri added and nothing else happens. Token 4 exits with a
     * Bundle holding the file under "picked".
     */
    private fun handleDefaultNext(nextActionToken: Int, mediaFile: MediaFile) {
        if (!viewModel.isSingleSelectMode()) {
            return
        }
        // 选完图片没有下一步目标：由上层逻辑决定输入参数
        val extras = injectExtra.apply {
            put("uri", mediaFile.uri)
        }
        when (nextActionToken) {
            1 -> {
                extras.put("media_file", mediaFile)
                openModule(7, extras)
            }

            7 -> {
                extras.put("album_result", listOf(mediaFile))
                extras.put("media_file", mediaFile)
                openModule(40, extras)
            }

            3 -> {
                handleSingleFile(mediaFile, extras)
            }

            4 -> {
                val outputExtras = Bundle()
                outputExtras.putSerializable("picked", listOf(mediaFile) as Serializable)
                // 在用户选中单个媒体文件回调
                exit(outputExtras)
            }
        }
    }

    /**
     * The async check runs only if a face check or source review is needed; otherwise the file is
     * routed synchronously.
     */
    private fun checkPreEffectAndDispatch(mediaFile: MediaFile) {
        if (!viewModel.isSingleSelectMode()) {
            return
        }
        if (viewModel.needsFaceCheck() || viewModel.needsSourceReview()) {
            performPreEffectCheck(mediaFile)
        } else {
            dispatchNextAction(mediaFile)
        }
    }

    @DoNotStrip
    override fun getAppContext(): Context? = ViewComponent.getGlobalContext(this)

    /**
     * All five flows start on binding, and each is tied to the view lifecycle.
     */
    override fun onBinding(isOnCreate: Boolean) {
        super.onBinding(isOnCreate)
        // 标题
        observeViewState()
        // 只出一些消息通知
        observeViewSingleEvent()
        // 文件列表
        observeAlbumContent()
        observeBucketList()
        observeBottomPreview()
    }


    override fun initArgs(savedInstanceState: Bundle?) {
        super.initArgs(savedInstanceState)
        // Without injectExtra the params are skipped. With it, a missing or wrongly typed
        // PARAMS_OPTION throws. The media query runs in both cases, after any params have been
        // applied.
        injectExtra?.run {
            ((getSerializable("PARAMS_OPTION") as? AlbumOpenParams) ?: throw NullPointerException("AlbumOpenParams is null ,check intent code")).let {
                viewModel.applyOpenParams(it, actionContext.config.supportMediaMimeType)
            }
        }
        viewModel.queryMediaScanData(requireActivity())
    }

    override fun generateKeyName() = KeyName(82, KEY_NAME)

    override fun onSetupView(rootView: View, savedInstanceState: Bundle?) {
        super.onSetupView(rootView, savedInstanceState)
        initTitleBar()
        initWindowInsets()
        initContentList()
        initAlbumBucketMask()
        initAlbumDirList()
        initBottomPreviewPart()
    }

    override fun onDestroyed() {
        super.onDestroyed()
        // Ends both arrow animations, if they were created, when the fragment is destroyed.
        arrowExpandAnim?.end()
        arrowCollapseAnim?.end()
    }

    /**
     * Always reports the next press as handled.
     */
    override fun onNextPressed() = true

    companion object {

        private const val KEY_NAME = "mediaAlbum"

    }
}
