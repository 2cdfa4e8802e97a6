/*
 * Renders one cloud-album feed item inside a list holder and routes its buttons to download, menu,
 * share and republish actions. initView reads the holder's current item, works out whether the
 * signed-in user owns it, and inflates one of two header ViewStubs based on viewType. It then
 * fills the content text and the button labels. The header views are nullable fields because they
 * exist only after a stub is inflated. Click handlers later read the same item and isSelf, then
 * either call getListener() or open a share dialog or the publish screen.
 */
package com.garmemex.app.module.cloudalbum.common.adapter

import androidx.annotation.CallSuper
import androidx.core.text.HtmlCompat
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import butterknife.OnClick
import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.glide.GlideLoader
import com.selnelio.tools.TimeKits
import com.prilanor.android.text.ExpandableLayout
import com.prilanor.android.text.ExpandableTextView
import com.prilanor.android.view.common.ViewKits
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.ScreenUtils
import com.selnelio.tools.share.Platform
import com.garmemex.app.R
import com.garmemex.app.common.widget.dialog.share.CommonShareDialog
import com.garmemex.app.common.widget.dialog.share.douyinShareItem
import com.garmemex.app.common.widget.dialog.share.downloadShareItem
import com.garmemex.app.common.widget.dialog.share.wechatCollectShareItem
import com.garmemex.app.common.widget.dialog.share.wechatShareItem
import com.garmemex.app.common.widget.dialog.share.wechatMiniShareItem
import com.garmemex.app.common.widget.dialog.share.wechatCircleShareItem
import com.garmemex.app.common.constant.Utils
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.core.statis.ServerStatisUtils
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumShareDispatchHelper
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishActivity
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity

/**
 * Subclasses supply the item and layout through CloudAlbumBaseHolder. viewType 1 and 3 select the
 * main header, and 2 selects the user header; any other value inflates no header.
 */
abstract class CloudAlbumBaseMultiTypeHolder(
    itemView: View,
    component: ViewComponent,
    private val viewType: Int
) : CloudAlbumBaseHolder(itemView, component), View.OnClickListener {
    /**
     * Each stub reference is held only for the moment of inflation and then set back to null.
     */
    private var mainLayoutStub: ViewStub? = null
    private var userLayoutStub: ViewStub? = null
    /**
     * Found only in the main header, so it stays null for viewType 2.
     */
    private var avatarView: ImageView? = null
    private var publishTimeView: TextView? = null//发布时间
    private var nameView: TextView? = null//名称
    private var typeView: TextView? = null//状态
    private var moreView: ImageView? = null//点击更多
    /**
     * Found only in the user header, so it stays null for viewType 1 and 3.
     */
    private var editView: TextView? = null
    /**
     * Written in initView before either header is bound, because bindUserLayout and onClickAvatar
     * read it.
     */
    private var isSelf = false//是否是自己上传
    /**
     * Compared against item.verifyStatus; a match replaces the joined label with the pending
     * label.
     */
    private val pendingStatus = "pending"
    @BindView(R.id.tvCloudAlbumContent)
    lateinit var tvContent: ExpandableTextView
    @BindView(R.id.iclCloudAlbumContent)
    lateinit var iclContentView: View
    @BindView(R.id.v_line)
    lateinit var vLine: View
    @BindView(R.id.tvCloudAlbumOnlyMeVisible)
    lateinit var tvOnlyMeVisible: TextView
    @BindView(R.id.btnCloudAlbumConvertVideo)
    lateinit var btnConvertVideo: TextView
    @BindView(R.id.btnCloudAlbumDownload)
    lateinit var btnDownload: View
    @BindView(R.id.btnShare)
    lateinit var btnShare: TextView

    @CallSuper
    override fun initView() {
        val entity = item
        // Must run before the when block, since bindUserLayout uses isSelf to decide the type
        // label and the edit button.
        isSelf = entity.userId == GlobalUser.getUserId(component.theActivity)
        when (viewType) {
            1, 3 -> {
                bindMainLayout()
            }
            2 -> {
                bindUserLayout()
            }
        }
        // Highlighted content is parsed as HTML, so each newline becomes <br/> first; without
        // that, line breaks would collapse into spaces.
        if (entity.highlightContent.isEmpty()) {
            tvContent.textView.text = entity.content
        } else {
            tvContent.textView.text = HtmlCompat.fromHtml(
                item.highlightContent.replace("\n", "<br/>"),
                HtmlCompat.FROM_HTML_OPTION_USE_CSS_COLORS
            )
        }
        // The expand state lives on the entity, so a rebound row reopens as the user left it. The
        // listener writes changes back to the entity captured here.
        tvContent.textView.isExpand = entity.isExpandContent
        tvContent.textView.setOnExpandStateChangeListener(object : ExpandableLayout.OnExpandStateChangeListener {
            override fun onExpandStateChanged(textView: TextView, isExpanded: Boolean) {
                entity.isExpandContent = isExpanded
            }
        })
        // Copies the plain content, not the highlighted HTML, and returns true so the long press
        // is consumed.
        tvContent.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View): Boolean {
                copyToClipboard(entity.content)
                return true
            }
        })
        if (isSelf) {
            btnShare.text = component.getString(R.string.cloud_album_one_click_share)
        } else {
            btnShare.text = component.getString(R.string.cloud_album_share_and_save)
        }
        // The match is case-insensitive; any other type leaves the convert button's text as it
        // was.
        if ("multiImages".equals(entity.type, true)) {
            btnConvertVideo.text = component.getString(R.string.cloud_album_one_click_convert_video)
        } else if ("video".equals(entity.type, true)) {
            btnConvertVideo.text = component.getString(R.string.cloud_album_video_add_watermark)
        }

        // Only the exact string "public" hides the only-me label; null or any other permission
        // shows it.
        if ("public" == entity.permission) {
            tvOnlyMeVisible.visibility = View.GONE
        } else {
            tvOnlyMeVisible.visibility = View.VISIBLE
        }
    }

    /**
     * 主页的用户信息
     */
    private fun bindMainLayout() {
        // ViewStub.inflate replaces the stub in the hierarchy, so on a later bind findViewById
        // returns null and the safe call skips inflating again.
        mainLayoutStub = itemView.findViewById(R.id.vs_cloud_album_list_item_title_main_layout)
        mainLayoutStub?.inflate()
        mainLayoutStub = null
        avatarView = itemView.findViewById(R.id.ivCloudAlbumAvatar)
        nameView = itemView.findViewById(R.id.tvCloudAlbumName)
        publishTimeView = itemView.findViewById(R.id.tvCloudAlbumPublishTime)
        typeView = itemView.findViewById(R.id.tvCloudAlbumType)
        moreView = itemView.findViewById(R.id.btnCloudAlbumMore)

        // All header clicks go to onClick, which dispatches on the view id.
        avatarView?.setOnClickListener(this@CloudAlbumBaseMultiTypeHolder)
        nameView?.setOnClickListener(this@CloudAlbumBaseMultiTypeHolder)
        moreView?.setOnClickListener(this@CloudAlbumBaseMultiTypeHolder)
        // viewType 1 gets a 10dp gray separator; viewType 3 hides the separator entirely.
        if (viewType == 1) {
            vLine.layoutParams.height = ScreenUtils.dip2px(context, 10f)
            vLine.setBackgroundColor(component.getAppColor(R.color.gray_f5f6))
        } else {
            vLine.visibility = View.GONE
        }

        nameView?.text = item.albumInfo?.name
        avatarView?.let {
            GlideLoader.from(component.theActivity).loadView(
                it, item.albumInfo?.imageUrl,
                R.drawable.ic_default_hold, R.drawable.ic_default_hold
            )
        }
        // A pending status takes priority over the joined state. The empty string clears text left
        // over from a recycled row.
        if (item.verifyStatus == pendingStatus) {
            typeView?.setText(R.string.cloud_album_feed_status_pending)
        } else {
            if (item.isHasJoined) {
                typeView?.setText(R.string.cloud_album_list_item_state_added)
            } else {
                typeView?.setText("")
            }
        }
        publishTimeView?.text = Utils.formatTime(context, item.releasedAt, true)
    }

    private fun bindUserLayout() {
        // Same one-time inflate pattern as bindMainLayout.
        userLayoutStub = itemView.findViewById(R.id.vs_cloud_album_list_item_title_user_layout)
        userLayoutStub?.inflate()
        userLayoutStub = null
        publishTimeView = itemView.findViewById(R.id.tvCloudAlbumPublishTime)
        nameView = itemView.findViewById(R.id.tvCloudAlbumName)
        typeView = itemView.findViewById(R.id.tvCloudAlbumType)
        editView = itemView.findViewById(R.id.btnCloudAlbumEdit)

        editView?.setOnClickListener(this@CloudAlbumBaseMultiTypeHolder)

        (vLine.layoutParams as LinearLayout.LayoutParams).leftMargin =
            ViewKits.dipToPx(context, 63.0f)
        (vLine.layoutParams as LinearLayout.LayoutParams).rightMargin =
            ViewKits.dipToPx(context, 15.0f)
        // -1 keeps the device time zone; a releasedAt that does not match the pattern reads as 0.
        val publishTime = TimeKits.parseTime(item.releasedAt, "yyyy-MM-dd HH:mm:ss", -1)
        // If the publish time falls on today, the row shows the today label.
        if (TimeKits.isSameDay(publishTime)) {
            publishTimeView?.setText(R.string.today)
        } else if (TimeKits.isSameDay(publishTime + 24 * 60 * 60 * 1000L)) {
            publishTimeView?.setText(R.string.yesterday)
        } else {
            publishTimeView?.text = TimeKits.formatTime(publishTime, "MM.dd")
        }
        // INVISIBLE keeps the space of the time view, so the header layout does not shift.
        if (item.isHideReleasedAt) {
            publishTimeView?.visibility = View.INVISIBLE
        } else {
            publishTimeView?.visibility = View.VISIBLE
        }

        nameView?.text = item.albumInfo?.name
        // An owner never sees the joined tag; other users see it only when isHasJoined is true.
        if (isSelf) {
            typeView?.visibility = View.INVISIBLE
            typeView?.setText("")
        } else {
            if (item.isHasJoined) {
                typeView?.visibility = View.VISIBLE
                typeView?.setText(R.string.cloud_album_list_item_state_added)
            } else {
                typeView?.visibility = View.INVISIBLE
                typeView?.setText("")
            }
        }
        // The edit button is shown only to the owner and keeps its space otherwise.
        editView?.visibility = if (isSelf) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Returns null before initView has run, or when viewType inflated no header.
     */
    fun getPublishTime(): TextView? {
        return publishTimeView
    }

    /**
     * A null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCloudAlbumAvatar, R.id.tvCloudAlbumName -> onClickAvatar()
            R.id.btnCloudAlbumMore -> onClickMore()
            R.id.btnCloudAlbumEdit -> onClickEdit()
        }
    }

    @CheckCondition(40)
    fun onClickAvatar() {
        // Passes an empty string for the owner's own item and "favorite" otherwise, based on
        // isSelf from the last bind.
        CloudAlbumDetailActivity.startDetail(
            component.theActivity,
            item.userId, if (isSelf) "" else "favorite"
        )
    }

    @CheckCondition(40, 10)
    @OnClick(R.id.btnCloudAlbumConvertVideo)
    fun onClickConvertVideo(v: View) {
        // Requests a "video" download of the item's media URLs through the listener. If there is
        // no listener, the analytics events and the clipboard copy still run.
        getListener()?.startDownload("video", item.type, getMediaUrls(item))
        if (item.type == "multiImages") {
            AnalysisProxyUtils.onEvent("posting_onekey_video")
            ServerStatisUtils.postEvent("album_feed_make_video", item.id)
        } else if (item.type == "video") {
            AnalysisProxyUtils.onEvent("posting_video_watermark")
        }
        copyToClipboard(item.content)
    }

    @CheckCondition(40, 10)
    @OnClick(R.id.btnCloudAlbumDownload)
    fun onClickDownload(v: View) {
        AnalysisProxyUtils.onEvent("posting_download")
        val data = item
        ServerStatisUtils.postEvent("album_feed_download", data.id)
        getListener()?.startDownload("save", item.type, getMediaUrls(item))
        copyToClipboard(item.content)
    }

    @CheckCondition(40)
    fun onClickEdit() {
        // The owner menu is reached only through the edit button, which exists only in the user
        // header.
        getListener()?.showOwnerMenu(item)
    }

    @CheckCondition(40)
    fun onClickMore() {
        AnalysisProxyUtils.onEvent("posting_more")
        getListener()?.showMoreMenu(item)
    }

    @CheckCondition(40)
    @OnClick(R.id.btnShare)
    fun onClickShare(v: View) {
        // Ownership is checked again against the current user id instead of using isSelf. Owners
        // get the share dialog, and everyone else goes to republish.
        if (item.userId == GlobalUser.getUserId(component.theActivity)) {
            AnalysisProxyUtils.onEvent("posting_onekey_share")
            CommonShareDialog(component)
                .setPlatformItems(
                    arrayListOf(
                        wechatShareItem(), wechatCircleShareItem(), wechatCollectShareItem(), wechatMiniShareItem(),
                        douyinShareItem()
                    ), object : CommonShareDialog.OnItemClickPlatformListener {
                        override fun onItemClick(platform: Platform) {
                            // The item is read when the dialog item is clicked, so it reflects
                            // whatever the holder is bound to at that moment.
                            val entity = this@CloudAlbumBaseMultiTypeHolder.item
                            trackSharePlatform(platform)
                            ServerStatisUtils.postEvent("album_feed_share", entity.id)
                            // Only the three WeChat chat, moments and collect targets copy the
                            // text before sharing.
                            when (platform) {
                                Platform.WechatNative,
                                Platform.WechatCircle,
                                Platform.WechatCollect -> {
                                    copyToClipboard(entity.content)
                                }
                                else -> {
                                }
                            }
                            // The mini-program share uses entity.share. Other platforms send
                            // content plus media by type, and an item of any other type triggers
                            // no share call.
                            if (platform == Platform.WechatMini) {
                                CloudAlbumShareDispatchHelper.shareWechatMiniProgram(this@CloudAlbumBaseMultiTypeHolder.component, entity.share)
                            } else if (entity.type == "video") {
                                CloudAlbumShareDispatchHelper.dispatchShare(this@CloudAlbumBaseMultiTypeHolder.component, platform, "video", entity.content, arrayListOf(entity.video.videoUrl))
                            } else if (entity.type == "multiImages") {
                                CloudAlbumShareDispatchHelper.dispatchShare(this@CloudAlbumBaseMultiTypeHolder.component, platform, "multiImages", entity.content, entity.multiImages.map {
                                    it.imageUrl
                                })
                            }
                        }
                    }
                ).setToolItems(arrayListOf(downloadShareItem()), object : CommonShareDialog.OnItemClickToolListener {
                    override fun onItemClick(tool: Platform) {
                        val entity = this@CloudAlbumBaseMultiTypeHolder.item
                        // A post with several images shows a toast and does not download. A single
                        // image or a video is downloaded, and an empty image list does nothing.
                        if (entity.type == "multiImages" && entity.multiImages.size > 1) {
                            this@CloudAlbumBaseMultiTypeHolder.component.showToast("暂不支持多图分享")
                        } else if (entity.type == "multiImages" && entity.multiImages.size == 1) {
                            CloudAlbumShareDispatchHelper.shareDownload(this@CloudAlbumBaseMultiTypeHolder.component, tool, "multiImages", entity.multiImages.map { it.imageUrl })
                        } else if (entity.type == "video") {
                            CloudAlbumShareDispatchHelper.shareDownload(this@CloudAlbumBaseMultiTypeHolder.component, tool, "video", arrayListOf(entity.video.videoUrl))
                        }
                    }
                }).show()
        } else {
            // 转发
            AnalysisProxyUtils.onEvent("posting_forward")
            // Non-owners open the publish screen in republish mode with this item.
            CloudAlbumPublishActivity.start(component.theActivity, item, "FLAG_REPUBLISH")
        }
    }

    /**
     * Maps each share platform to its analytics event; platforms not listed send nothing.
     */
    private fun trackSharePlatform(platform: Platform) {
        when (platform) {
            Platform.WechatNative -> {
                AnalysisProxyUtils.onEvent("posting_share_wechat_friends")
            }
            Platform.WechatCircle -> {
                AnalysisProxyUtils.onEvent("posting_share_wechat_moments")
            }
            Platform.WechatCollect -> {
                AnalysisProxyUtils.onEvent("posting_share_wechat_collect")
            }
            Platform.WechatMini -> {
                AnalysisProxyUtils.onEvent("posting_share_wechat_miniprogram")
            }
            Platform.Tiktok -> {
                AnalysisProxyUtils.onEvent("posting_share_douyin")
            }
            else -> {
            }
        }
    }

    /**
     * A null or unknown type yields an empty list. A video with no video object yields a list
     * holding one empty string, and a null image list yields an empty list.
     */
    private fun getMediaUrls(entity: CloudAlbumFeedListEntity): List<String> {
        val type = entity.type
        return if (type == null) {
            java.util.ArrayList<String>()
        } else {
            when (type) {
                "video" -> {
                    arrayListOf(entity.video?.videoUrl ?: "")
                }
                "multiImages" -> {
                    val result = java.util.ArrayList<String>()
                    entity.multiImages?.forEach {
                        result.add(it.imageUrl)
                    }
                    result
                }
                else -> {
                    java.util.ArrayList()
                }
            }
        }
    }

    /**
     * The toast appears only when ClipboardUtils.copy reports success.
     */
    private fun copyToClipboard(content: String) {
        if (ClipboardUtils.copy(component.context, content)) {
            component.showToast("已复制文案")
        }
    }

}
