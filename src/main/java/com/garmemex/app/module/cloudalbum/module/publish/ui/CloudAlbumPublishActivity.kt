/*
 * Screen for composing a cloud album post from text, a visibility choice and either a grid of
 * images or one video, run in one of three modes picked by the PUBLIC_FLAG extra: publish,
 * republish or edit-update. start puts the flag and an optional feed entity into the intent,
 * initView reads them, and initData builds the mode's UI, wires the view model and image grid,
 * then refills the form from that entity. Images are held in selectImageAdapter and a video in
 * videoEntity, and the code keeps the two apart: binding a video clears the grid, and deleting the
 * video brings the grid back. onClickPublish fills a CloudAlbumPublishEntity and passes it to the
 * view model; publish mode resets the form for the next post, while the other modes wait for the
 * result LiveData, which closes the screen. The upload-task badge is set from
 * CloudAlbumPublishService when the screen opens and from PublishReceiverEvent posts afterwards,
 * but only publish mode draws it.
 */
package com.garmemex.app.module.cloudalbum.module.publish.ui

import androidx.lifecycle.Observer
import com.garmemex.app.module.cloudalbum.module.gallery.ui.CloudAlbumPlayerActivity
import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup

import butterknife.OnClick

import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.data.DefaultInterface
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.media.ui.modul.chip.album.Options
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.ScreenUtils
import com.prilanor.android.view.common.ViewKits
import com.selnelio.tools.ViewUtils
import com.selnelio.tools.content.MediaFile
import com.selnelio.tools.share.Platform
import com.noober.background.drawable.DrawableCreator
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.common.widget.dialog.share.CommonShareDialog
import com.garmemex.app.common.widget.dialog.share.ShareItem
import com.garmemex.app.common.widget.dialog.share.downloadShareItem
import com.garmemex.app.common.widget.dialog.share.qqShareItem
import com.garmemex.app.common.widget.dialog.share.wechatShareItem
import com.garmemex.app.common.widget.dialog.share.wechatCircleShareItem
import com.garmemex.app.common.widget.dialog.share.wechatCollectShareItem
import com.garmemex.app.common.widget.dialog.share.wechatMiniShareItem
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumCustomLengthFilter
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumShareDispatchHelper
import com.garmemex.app.module.cloudalbum.event.PublishReceiverEvent
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity
import com.garmemex.app.module.cloudalbum.module.publish.adapter.CloudAlbumSelectImageAdapter
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishEntity
import com.garmemex.app.module.cloudalbum.module.publish.helper.CloudAlbumPublishPostEventHelper
import com.garmemex.app.module.cloudalbum.module.publish.helper.saveCoverFrame
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService
import com.garmemex.app.module.cloudalbum.module.publish.viewmodel.CloudAlbumPublishViewModel
import com.garmemex.app.module.media.core.ui.MediaCoreActivity

import kotlinx.android.synthetic.main.activity_cloud_album_publish_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own access-right RadioGroup listener and as the grid adapter's add/remove
 * listener, so both kinds of callback end in this class's badge, tracking and button refresh
 * logic.
 */
class CloudAlbumPublishActivity : BaseCoreActivity(), RadioGroup.OnCheckedChangeListener, CloudAlbumSelectImageAdapter.OnItemOperationListener {

    /**
     * Created lazily on first use; initData's setViewComponent and observeViewModelFlags both go
     * through it, so the result observer is bound to this activity's lifecycle.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(CloudAlbumPublishViewModel::class.java)
    }

    /**
     * Set only inside initView's intent block. Every mode branch in this class compares against
     * it, so reading it before initView has assigned it throws.
     */
    private lateinit var publishFlag: String
    /**
     * Lazy, so the adapter is built from theActivity the first time initAdapter or
     * fillFormFromEntity touches it.
     */
    private val selectImageAdapter by lazy {
        CloudAlbumSelectImageAdapter(theActivity)
    }
    /**
     * Non-null exactly while a video is attached. Clicking publish, sharing, going back and
     * refreshing the button all test it to decide between the video path and the image path.
     */
    private var videoEntity: CloudAlbumMediaEntity? = null
    /**
     * Comes from the intent's feed entity in republish and edit modes. onClickPublish creates an
     * empty one if it is still null, then overwrites its permission and content each time.
     */
    private var publishEntity: CloudAlbumPublishEntity? = null


    /**
     * Reads the mode flag and the optional feed entity. A missing flag becomes an empty string,
     * which later makes initData stop early.
     */
    override fun initView() {
        super.initView()
        intent?.run {
            publishFlag = getStringExtra("PUBLIC_FLAG") ?: ""
            // The safe cast leaves publishEntity null when the extra is absent or of another type,
            // which is the case when start is called with a null entity.
            val entity = getSerializableExtra("entity") as? CloudAlbumFeedListEntity
            entity?.let {
                publishEntity = CloudAlbumPublishEntity.fromFeedEntity(it)
            }
        }
    }

    /**
     * The when runs first and returns for any unknown flag, so nothing after it runs in that case:
     * no listener, no filter, no observer and no adapter.
     */
    override fun initData() {
        super.initData()
        when (publishFlag) {
            "FLAG_REPUBLISH" -> {
                applyRepublishUi()
            }
            "FLAG_PUBLISH" -> {
                applyPublishUi()
            }
            "FLAG_EDIT_UPDATE" -> {
                applyEditUpdateUi()
            }
            else -> return
        }

        rgAccessRight.setOnCheckedChangeListener(this)
        // Replaces any filters set in the layout with the single custom length filter, built here
        // with a limit argument of 1000.
        etCloudAlbumContent.filters = arrayOf(CloudAlbumCustomLengthFilter(this, 1000))
        viewModel.setViewComponent(this)
        observeViewModelFlags()

        // Order matters here. The adapter must be attached and seeded before fillFormFromEntity
        // adds media to it or bindVideoEntity clears it.
        initAdapter()
        updateTaskBadge()
        fillFormFromEntity()
    }

    /**
     * 编辑回填：文案 / 可见范围 / 媒体列表
     */
    private fun fillFormFromEntity() {
        // Nothing to refill in plain publish mode, where start usually passes no entity.
        val entity = publishEntity ?: return
        etCloudAlbumContent.setText(entity.content)
        // Any permission other than the exact string "public", including null, selects the private
        // button. That check also fires onCheckedChanged, which updates the label.
        if ("public" == entity.permission) {
            rbPublic.isChecked = true
        } else {
            rbPrivate.isChecked = true
        }
        // A video entry whose url is empty is skipped entirely, so its form falls back to the
        // image grid.
        entity.video?.let {
            if (!TextUtils.isEmpty(it.videoUrl)) {
                bindVideoEntity(CloudAlbumMediaEntity.fromVideo(it))
            }
        }
        entity.multiImages?.let {
            selectImageAdapter.addMediaList(it.map { media -> CloudAlbumMediaEntity.fromMultiImages(media) })
        }
    }

    /**
     * Publish mode hides sharing, shows the upload-task button and attaches a text watcher, so the
     * button's look follows every edit. The picker then opens at once.
     */
    private fun applyPublishUi() {
        tvTitle.text = getStringById(R.string.cloud_album_publish_content)
        tvBack.run {
            setCompoundDrawables(null, null, null, null)
            text = getStringById(R.string.cancel)
        }
        btnCloudAlbumShare.visibility = View.GONE
        btnUploadTask.visibility = View.VISIBLE
        btnCloudAlbumPublish.text = getStringById(R.string.cloud_album_publish_to_album)

        etCloudAlbumContent.addTextChangedListener(object : DefaultInterface.TextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                refreshPublishButton()
            }
        })
        // Runs once here because the watcher only fires on later edits; this sets the starting
        // look for an empty form.
        refreshPublishButton()
        openMediaPicker()
    }

    /**
     * 编辑模式：显示分享按钮，发布按钮文案为“转发到相册”
     */
    private fun applyEditUpdateUi() {
        tvTitle.text = getStringById(R.string.cloud_album_edit_update)
        btnCloudAlbumShare.visibility = View.VISIBLE
        btnCloudAlbumPublish.text = "转发到相册"
        followView.visibility = View.INVISIBLE
    }

    /**
     * Matches applyEditUpdateUi except for the title string. Neither mode adds a text watcher, so
     * refreshPublishButton is not driven by typing here.
     */
    private fun applyRepublishUi() {
        tvTitle.text = getStringById(R.string.cloud_album_republish_content)
        btnCloudAlbumShare.visibility = View.VISIBLE
        btnCloudAlbumPublish.text = "转发到相册"
        followView.visibility = View.INVISIBLE
    }

    /**
     * 提交成功后的 UI 行为分流（按 publishFlag）：
     * - PUBLISH：留在页面，仅 toast 提示
     * - 其余：toast（EDIT_UPDATE / REPUBLISH）后通知刷新并关页
     */
    private fun observeViewModelFlags() {
        // The LiveData value is the mode flag of the finished submission. Publish stops after the
        // toast, and every other value, even an unknown one, posts a refresh event and finishes.
        viewModel.getResultLiveData().observe(this, Observer {
            when (it) {
                "FLAG_PUBLISH" -> {
                    showToast("正在后台发布，可以继续发布下一个")
                    return@Observer
                }
                "FLAG_EDIT_UPDATE", "FLAG_REPUBLISH" -> {
                    showToast("已转存并更新到动态及相册主页")
                }
                else -> {}
            }
            // Action 0 with null fields is the broadcast that tells PublishReceiverEvent
            // subscribers to refresh. onEventMainThread here ignores it because no branch matches
            // action 0.
            EventBus.getDefault().post(PublishReceiverEvent(0, null, null, null))
            finish()
        })
    }

    /*****************图片********************/

    private fun initAdapter() {
        selectImageAdapter.onItemOperationListener = this
        // Passes the mode flag to the adapter so its own behaviour can vary by mode.
        selectImageAdapter.sourceTag = publishFlag
        rvCloudAlbumNineImg.run {
            setAdapter(selectImageAdapter)
        }
        // Seeds the grid with a default entity. resetPublishForm and onClickDeleteVideo add the
        // same kind of entity after clearing, and the uri filters elsewhere count only items whose
        // uri is non-empty.
        selectImageAdapter.addItem(CloudAlbumMediaEntity())
    }


    /**
     * Called by the adapter. Tracks the action and re-evaluates the publish button, since the
     * media count is one of its conditions.
     */
    override fun onMediaAdded() {
        CloudAlbumPublishPostEventHelper.trackAddMedia(publishFlag)
        refreshPublishButton()
    }

    override fun onMediaRemoved() {
        CloudAlbumPublishPostEventHelper.trackDelete(publishFlag)
        refreshPublishButton()
    }

    /**
     * Replaces the image grid with the video card. It is reached from the picker result and from
     * refilling the form, and tracks an add-media event both times.
     */
    private fun bindVideoEntity(entity: CloudAlbumMediaEntity) {
        CloudAlbumPublishPostEventHelper.trackAddMedia(publishFlag)
        videoEntity = entity
        // A null or blank cover gets a frame saved from the video via saveCoverFrame. Whatever
        // that returns becomes the thumbnail source below.
        if (entity.coverUrl.isNullOrBlank()) {
            videoEntity?.coverUrl = saveCoverFrame(theActivity, entity)
        }
        // Clearing the adapter keeps images and video exclusive; onClickDeleteVideo adds a default
        // item back when the video is removed.
        selectImageAdapter.clearItems()
        rvCloudAlbumNineImg.visibility = View.GONE
        rlCloudAlbumVideoContainer.visibility = View.VISIBLE
        videoEntity?.let {
            // Example: rotation 270 gives 270 % 180 = 90, so a 1920x1080 clip is sized as
            // 1080x1920. Rotation 180 gives 0 and keeps its sizes.
            if (it.rotation % 180 == 90) {
                //旋转90或270度时宽高需要互换.
                ViewUtils.adjustViewSize(rlCloudAlbumVideoContainer, it.height, it.width, 192f, 108f)
            } else {
                ViewUtils.adjustViewSize(rlCloudAlbumVideoContainer, it.width, it.height, 192f, 108f)
            }
            // The cover url is preferred. When it is empty, even after saveCoverFrame, Glide is
            // given the local uri instead.
            if (!TextUtils.isEmpty(it.coverUrl)) {
                GlideLoader.from(theActivity).loadView(ivCloudAlbumVideoThumbnail, it.coverUrl, R.drawable.ic_default_hold, R.drawable.ic_default_error)
            } else {
                GlideLoader.from(theActivity).loadView(ivCloudAlbumVideoThumbnail, it.uri, R.drawable.ic_default_hold, R.drawable.ic_default_error)
            }
        }
        refreshPublishButton()
    }

    /**
     * Switches back to grid mode and drops any attached video before adding the picked images.
     */
    private fun showImageList(medias: List<CloudAlbumMediaEntity>) {
        videoEntity = null
        rvCloudAlbumNineImg.visibility = View.VISIBLE
        rlCloudAlbumVideoContainer.visibility = View.GONE
        selectImageAdapter.addMediaList(medias)
    }

    /**
     * Called right after a publish-mode submit so the user can compose the next post on the same
     * screen. It empties the text, drops the video and leaves one default grid item.
     */
    private fun resetPublishForm() {
        etCloudAlbumContent.setText("")
        videoEntity = null
        selectImageAdapter.clearItems()
        selectImageAdapter.addItem(CloudAlbumMediaEntity())
        rvCloudAlbumNineImg.visibility = View.VISIBLE
        rlCloudAlbumVideoContainer.visibility = View.GONE

        refreshPublishButton()
    }

    /**
     * Only changes the button's background and only in publish mode. The button stays clickable,
     * so onClickPublish repeats both checks and shows a toast when one fails.
     */
    private fun refreshPublishButton() {
        when (publishFlag) {
            "FLAG_PUBLISH" -> {
                val content = etCloudAlbumContent.text.toString().trim()
                val imageList = selectImageAdapter.getItems(false)
                val resultList = mutableListOf<CloudAlbumMediaEntity>()
                imageList.forEach {
                    if (!TextUtils.isEmpty(it.uri)) {
                        resultList.add(it)
                    }
                }
                val nineImgCount = resultList.size
                // Example: text "  " trims to empty, so the dimmed look shows even with three
                // images. Text "hi" with no image items and no video is dimmed too.
                if (!TextUtils.isEmpty(content) && (nineImgCount != 0 || null != videoEntity)) {
                    btnCloudAlbumPublish.background = getDrawable(R.drawable.common_login_btn_bg_selector)
                } else {
                    // Dimmed look: a 4dp-radius solid drawable built in code instead of the
                    // selector resource.
                    val drawable = DrawableCreator.Builder()
                        .setCornersRadius(ScreenUtils.dip2px(this, 4f).toFloat())
                        .setSolidColor(getColorById(R.color.red_3b3f_40))
                        .build()
                    btnCloudAlbumPublish.background = drawable
                }
            }
        }
    }

    /**
     * Single-type selection of at most 9 images or 1 video. The result comes back through
     * onActivityResult as a "MediaResult" extra.
     */
    private fun openMediaPicker() {
        val options = Options.create()
            .setSelectMultipleType(false)
            .setMaxVideoCount(1)
            .setMaxImageCount(9)
            .setMaxCount(9)
            .setCallbackAction(1)
            .setMediaType(0)
        MediaEntry.openMediaAlbum(theActivity, MediaCoreActivity::class.java, options)
    }

    /**
     * requestCode and resultCode are not checked; any result carrying a "MediaResult" list of
     * MediaFile is treated as a picker result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data ?: return
        val mediaResults = data.getSerializableExtra("MediaResult") as? List<MediaFile> ?: return
        CloudAlbumPublishPostEventHelper.trackAlbumConfirm(publishFlag)
        if (mediaResults.isNotEmpty()) {
            // A lone file of type 2 goes to the video path; every other selection is handled as
            // images.
            if (mediaResults.size == 1 && mediaResults[0].type == 2) {
                bindVideoEntity(CloudAlbumMediaEntity.fromMediaFile(mediaResults[0]))
            } else {
                // In a selection of several files, any type-2 entry drops the whole result without
                // a message.
                for (mediaFile in mediaResults) {
                    if (mediaFile.type == 2) {
                        return
                    }
                }
                val selectImageList = mutableListOf<CloudAlbumMediaEntity>()
                mediaResults.forEach {
                    selectImageList.add(CloudAlbumMediaEntity.fromMediaFile(it))
                }
                showImageList(selectImageList)
            }
        }
    }

    // 1: 上传中, 2: 失败, 3: 空闲
    private var uploadTaskState = 3

    /**
     * Only publish mode records the state and swaps the icon. In other modes uploadTaskState stays
     * at its starting 3.
     */
    private fun updateUploadIcon(state: Int) {
        when (publishFlag) {
            "FLAG_PUBLISH" -> {
                uploadTaskState = state
                if (state == 2) {
                    btnUploadTask.setImageResource(R.drawable.ic_feed_task_fail)
                } else {
                    btnUploadTask.setImageResource(R.drawable.ic_feed_task_upload)
                }
            }
        }
    }

    /**
     * Example: 0 or a negative number clears and hides the label, 5 shows "5", and 150 shows
     * "99+".
     */
    private fun updateTaskNumber(num: Int) {
        when (publishFlag) {
            "FLAG_PUBLISH" -> {
                when {
                    1 > num || 99 < num -> if (num > 99) {
                        tvTaskNum.text = "99+"
                        tvTaskNum.visibility = View.VISIBLE
                    } else {
                        tvTaskNum.text = ""
                        tvTaskNum.visibility = View.INVISIBLE
                    }
                    else -> {
                        tvTaskNum.text = num.toString()
                        tvTaskNum.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun updateTaskBadge() {
        when {
            // When hasPendingItems() is true, the badge shows state 2 with the count hidden. Otherwise
            // a nonzero pendingCount drives state 1, and zero means state 3.
            CloudAlbumPublishService.hasPendingItems() -> {
                updateTaskNumber(0)
                updateUploadIcon(2)
            }
            CloudAlbumPublishService.pendingCount != 0 -> {
                updateTaskNumber(CloudAlbumPublishService.pendingCount)
                updateUploadIcon(1)
            }
            else -> {
                updateTaskNumber(0)
                updateUploadIcon(3)
            }
        }
    }

    /*************************上传**************************/

    @CheckCondition(value = [40])
    @OnClick(R.id.tvBack)
    fun onClickBack() {
        // Routes through onBackPressed so the unsaved-edits dialog also guards the back text
        // button.
        onBackPressed()
    }


    @CheckCondition(value = [40])
    @OnClick(R.id.btnCloudAlbumPublish)
    fun onClickPublish() {
        // Validates text first, then media. Each failure shows a toast and returns before
        // publishEntity is created or changed.
        val content = etCloudAlbumContent.text.toString()
        if (TextUtils.isEmpty(content.trim())) {
            showToast("内容不能为空")
            return
        }
        val imageList = selectImageAdapter.getItems(false)
        val resultList = mutableListOf<CloudAlbumMediaEntity>()
        imageList.forEach {
            if (!TextUtils.isEmpty(it.uri)) {
                resultList.add(it)
            }
        }
        if (resultList.size == 0 && null == videoEntity) {
            showToast("图片或视频不能为空")
            return
        }
        // The previous content is captured before it is overwritten, so trackSaveAlbum receives
        // both the old and the new text.
        var oldText = ""
        if (publishEntity == null) {
            publishEntity = CloudAlbumPublishEntity()
        }
        if (rbPublic.isChecked) {
            publishEntity?.permission = "public"
        } else {
            publishEntity?.permission = "onlyMe"
        }
        oldText = publishEntity?.content ?: ""
        // Stores the raw text; only the emptiness check above uses the trimmed form.
        publishEntity?.content = etCloudAlbumContent.text.toString()
        publishEntity?.isSetWatermark = false
        var fileEntities: List<CloudAlbumMediaEntity>? = null
        // Grid items win over the video. Once bindVideoEntity has cleared the adapter, only the
        // video branch can supply the files.
        if (!selectImageAdapter.isEmpty) {
            val allNineImgList = selectImageAdapter.getItems(true)
            val filterImageList = mutableListOf<CloudAlbumMediaEntity>()
            allNineImgList.forEach {
                if (!TextUtils.isEmpty(it.uri)) {
                    filterImageList.add(it)
                }
            }
            fileEntities = filterImageList
        } else if (null != videoEntity) {
            fileEntities = listOf(videoEntity!!)
        }
        fileEntities?.let {
            if (it.isNotEmpty()) {
                // Publish mode saves and resets the form, and the LiveData observer then only
                // shows a toast. Other modes call startPublish and rely on the observer to finish
                // the screen.
                if (publishFlag == "FLAG_PUBLISH") {
                    viewModel.saveEntities(
                        publishEntity!!,
                        it,
                        publishFlag
                    )
                    resetPublishForm()
                } else {
                    viewModel.startPublish(
                        publishEntity!!,
                        it,
                        publishFlag
                    )
                }
            }
        }
        // Runs after either branch. The non-null assertion holds because publishEntity was
        // assigned above in this method.
        CloudAlbumPublishPostEventHelper.trackSaveAlbum(publishFlag, oldText, publishEntity!!.content)
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.btnCloudAlbumShare)
    fun onClickShare() {
        // Builds the share sheet with five platform items and one download tool. The handlers read
        // the current text and media when clicked, not when the sheet opens.
        CloudAlbumPublishPostEventHelper.trackShare(publishFlag)
        CommonShareDialog(this)
            .setPlatformItems(arrayListOf<ShareItem>(wechatMiniShareItem(), wechatShareItem(), wechatCircleShareItem(), wechatCollectShareItem(), qqShareItem()), object : CommonShareDialog.OnItemClickPlatformListener {
                override fun onItemClick(item: Platform) {
                    CloudAlbumPublishPostEventHelper.trackPlatformShare(item)
                    when (item) {
                        // For these three platforms the post text is copied to the clipboard
                        // first, and the toast appears only when the copy reports success.
                        Platform.WechatNative, Platform.WechatCircle, Platform.WechatCollect -> {
                            if (ClipboardUtils.copyText(
                                    this@CloudAlbumPublishActivity,
                                    etCloudAlbumContent.text.toString()
                                )
                            ) {
                                showToast("已复制文案")
                            }
                        }
                        else -> {}
                    }
                    // The mini program share uses the entity's share field and does nothing when
                    // publishEntity is still null.
                    if (item == Platform.WechatMini) {
                        if (publishEntity == null) return
                        CloudAlbumShareDispatchHelper.shareWechatMiniProgram(this@CloudAlbumPublishActivity, publishEntity!!.share)
                    } else { //处理分享的不同类型
                        val filterImageList = mutableListOf<CloudAlbumMediaEntity>()
                        selectImageAdapter.getItems(false).forEach {
                            if (!TextUtils.isEmpty(it.uri)) {
                                filterImageList.add(it)
                            }
                        }
                        //取出文件路径
                        val paths = mutableListOf<String>()
                        filterImageList.forEach {
                            paths.add((it).uri)
                        }
                        // Image paths are preferred. The video uri is used only when no grid item
                        // has a uri, and nothing is shared when there is no video either.
                        if (paths.isNotEmpty()) {
                            CloudAlbumShareDispatchHelper.dispatchShare(
                                this@CloudAlbumPublishActivity, item, "multiImages",
                                etCloudAlbumContent.text.toString(), paths
                            )
                        } else {
                            videoEntity?.run {
                                CloudAlbumShareDispatchHelper.dispatchShare(
                                    this@CloudAlbumPublishActivity, item,
                                    "video", etCloudAlbumContent.text.toString(), arrayListOf(uri)
                                )
                            }
                        }
                    }
                }
            })
            .setToolItems(arrayListOf<ShareItem>(downloadShareItem()), object : CommonShareDialog.OnItemClickToolListener {
                // Download handling: one image is downloaded, several images only show a toast,
                // and none falls back to the attached video if there is one.
                override fun onItemClick(item: Platform) {
                    val filterImageList = mutableListOf<CloudAlbumMediaEntity>()
                    selectImageAdapter.getItems(false).forEach {
                        if (!TextUtils.isEmpty(it.uri)) {
                            filterImageList.add(it)
                        }
                    }
                    //取出文件路径
                    val paths = mutableListOf<String>()
                    filterImageList.forEach {
                        paths.add((it).uri)
                    }
                    when {
                        paths.size > 1 -> {
                            showToast("暂不支持多图分享")
                        }
                        paths.size == 1 -> {
                            CloudAlbumShareDispatchHelper.shareDownload(
                                this@CloudAlbumPublishActivity,
                                item,
                                "multiImages",
                                paths
                            )
                        }
                        else -> {
                            videoEntity?.run {
                                CloudAlbumShareDispatchHelper.shareDownload(this@CloudAlbumPublishActivity,
                                    item, "video", arrayListOf(uri))
                            }
                        }
                    }
                }
            })
            .show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(it: PublishReceiverEvent?) {
        // Events after the activity is no longer alive are dropped, so no view is touched after
        // teardown.
        it ?: return
        if (!isAlive) return
        when {
            // While hasPendingItems() is true, these events leave the badge as it is, so the state 2
            // icon is kept.
            it.action == 1 || it.action == 2 -> { //上传中
                if (!CloudAlbumPublishService.hasPendingItems()) {
                    updateTaskNumber(it.queueSize ?: 0)
                    updateUploadIcon(1)
                }
            }
            it.action == 10 || it.action == 11 -> { //空闲
                if (!CloudAlbumPublishService.hasPendingItems()) {
                    updateTaskNumber(0)
                    updateUploadIcon(3)
                }
            }
            // The check on uploadTaskState means a repeated failure event does not redraw a badge
            // that already shows failure.
            it.isPublishFail() -> {//失败
                if (uploadTaskState != 2) {
                    updateTaskNumber(0)
                    updateUploadIcon(2)
                }
            }
            else -> Unit
        }
    }


    @CheckCondition(value = [40])
    @OnClick(R.id.btnUploadTask)
    fun onClickPublishTask() {
        // Records the click as an event, then opens the publish task list.
        postEvent("posting_publish_task")
        CloudAlbumPublishListActivity.start(this)
    }



    @CheckCondition(value = [40])
    @OnClick(R.id.ivCloudAlbumPreview)
    fun onClickPreViewVideo() {
        // Preview works only while a video is attached; in grid mode the tap is ignored.
        videoEntity?.let {
            CloudAlbumPlayerActivity.start(theActivity, it.toVideoEntity(), true)
        }
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.ivCloudAlbumDelete)
    fun onClickDeleteVideo() {
        // Reverses bindVideoEntity: the grid is shown again with one default item, and the button
        // is refreshed, so publish mode dims it until media is picked again.
        CloudAlbumPublishPostEventHelper.trackDelete(publishFlag)
        videoEntity = null
        rvCloudAlbumNineImg.visibility = View.VISIBLE
        rlCloudAlbumVideoContainer.visibility = View.GONE
        selectImageAdapter.addItem(CloudAlbumMediaEntity())
        refreshPublishButton()
    }



    /**
     * Updates the label to match the chosen visibility, then collapses the radio group. It is also
     * reached when fillFormFromEntity checks a button.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        if (checkedId == rbPublic.id) {
            CloudAlbumPublishPostEventHelper.trackAllAuthority(publishFlag)
            tvAccessRight.text = getStringById(R.string.publicity)
        } else if (checkedId == rbPrivate.id) {
            CloudAlbumPublishPostEventHelper.trackPrivateAuthority(publishFlag)
            tvAccessRight.text = getStringById(R.string.cloud_album_only_me_visible)
        }
        toggleAccessRight(false)
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.tvAccessRight)
    fun onClickSettingAccessRight() {
        // Shows the radio group in place of the label. dispatchTouchEvent collapses it again when
        // a touch lands outside.
        toggleAccessRight(true)
        CloudAlbumPublishPostEventHelper.trackAuthority(publishFlag)
    }

    private fun toggleAccessRight(show: Boolean) {
        if (show) {
            rgAccessRight.visibility = View.VISIBLE
            tvAccessRight.visibility = View.GONE
        } else {
            rgAccessRight.visibility = View.GONE
            tvAccessRight.visibility = View.VISIBLE
        }
    }

    /**
     * While the radio group is open, a touch outside it only closes the group. Returning true
     * consumes the touch, so the view underneath does not receive it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return super.dispatchTouchEvent(ev)
        if (rgAccessRight.visibility == View.VISIBLE && !ViewKits.isPointInViews(ev.rawX, ev.rawY, rgAccessRight)) {
            toggleAccessRight(false)
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // Exits at once only when the text is empty, no grid item has a uri and no video is
        // attached. Even a single space counts as edited content and shows the dialog.
        if (0 >= etCloudAlbumContent.text.toString().length && (!selectImageAdapter.getItems(false).any { !TextUtils.isEmpty(it.uri) } && null == videoEntity)) {
            super.onBackPressed()
            return
        }
        SimpleAlertDialog.createForActivity(
            this,
            "你已经编辑了内容，退出后不会保存已编辑内容",
            "继续编辑",
            "退出"
        ).apply {
            // Only the confirm action finishes the activity; the other choice closes the dialog
            // and keeps the form.
            setListener(object : AlertActionListener() {
                override fun onConfirm(dialog: DialogBase) {
                    finish()
                    super.onConfirm(dialog)
                }
            })
        }.show()
    }

    override fun registerLifecycle(savedInstanceState: Bundle?) {
        super.registerLifecycle(savedInstanceState)
        // Sets the ActivityPull theme after the base lifecycle registration has run.
        setThemeRes(R.style.ActivityPull)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_publish_layout
    }

    companion object {
        /**
         * flag should be "FLAG_PUBLISH", "FLAG_REPUBLISH" or "FLAG_EDIT_UPDATE", or initData stops
         * early. A null entity leaves the form empty.
         */
        fun start(context: Context, entity: CloudAlbumFeedListEntity?, flag: String) {
            context.startActivity(Intent(context, CloudAlbumPublishActivity::class.java).apply {
                putExtra("PUBLIC_FLAG", flag)
                putExtra("entity", entity)
            })
        }
    }
}
