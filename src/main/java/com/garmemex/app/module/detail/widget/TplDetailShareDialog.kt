/*
 * Shows a share dialog with two horizontal lists, one of share platforms and one of tool actions.
 * setShareContent must run before sharing. It stores the share entity, a snapshot copy of it, the
 * Wechat title and image overrides, and the delete-button flag. onSetupView binds the views and
 * wires item clicks on both lists to handleShareItem, then submits the items. handleShareItem
 * sends each item to a platform share or to a copy, save or feedback action. Every platform share
 * first restores the entity from the snapshot, and share results come back through
 * InnerShareListener.
 */
package com.garmemex.app.module.detail.widget

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.databinding.ListItemSharePlatformBinding
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.prilanor.android.module.listener.OnTplShareDialogListener
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.binding.BindingAdapterScope
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.filterClickTarget
import com.prilanor.android.view.recycler.itemclick.findHolderForAdapter
import com.prilanor.android.view.recycler.itemclick.itemClickDispatcher
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.InstallUtils
import com.selnelio.tools.KeyBoardUtils
import com.selnelio.tools.SysSettingUtils
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.selnelio.tools.share.ShareListener
import com.garmemex.app.R
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.core.sharesdk.SocialKits
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.databinding.DialogTplShareBinding
import com.garmemex.app.module.webview.ui.AppBrowserActivity

class TplDetailShareDialog(component: ViewComponent) : LocalDialogBase(component) {

    /**
     * 操作监听
     */
    private var listener: OnTplShareDialogListener? = null

    /**
     * 模板数据
     */
    private var topic: MTopicEntity? = null

    /**
     * 分享内容
     */
    private var shareEntity: ShareEntity? = null
    /**
     * Snapshot taken in setShareContent. copyShareFields copies it back over shareEntity before
     * each action, so overrides applied for one platform never carry into the next share.
     */
    private var originalShareEntity: ShareEntity? = null
    /**
     * Override used only by the Wechat targets: when it is not empty, it replaces the image for
     * both Wechat friend and Wechat circle.
     */
    private var shareImageUri = ""
    /**
     * Replaces the title only for the Wechat friend share.
     */
    private var shareTitle = ""
    /**
     * bindViews reads this once, so setShareContent must set it before the view is set up.
     */
    private var deleteVisible = false
    /**
     * setViewProvider registers this with the base dialog at construction. getBinding reads the
     * lazy value, so it is only meaningful once the dialog builds its view.
     */
    private val bindingProvider: Lazy<DialogTplShareBinding> =
        DialogViewBindingProvider<DialogTplShareBinding>(DialogTplShareBinding::class.java).also {
            setViewProvider(it)
        }

    private fun getBinding() = bindingProvider.value

    fun setListener(listener: OnTplShareDialogListener?) {
        this.listener = listener
    }

    /**
     * A single listener instance serves every platform share.
     */
    private val shareListener = InnerShareListener()

    fun setTopic(topic: MTopicEntity?) {
        this.topic = topic
    }

    /**
     * The background is dimmed to 0.6, and back or a touch outside closes the dialog.
     */
    init {
        setDimAmount(0.6f)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Views and click wiring are set up before the item lists are submitted.
     */
    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        bindViews()
        loadShareItems()
    }

    /**
     * Items pass through PlatformItemMapper and PlatformBindingFactory. The bind callback receives
     * the component.
     */
    private val platformAdapter: BindingAdapter<ShareItemEntity, ListItemSharePlatformBinding> =
        BindingAdapterScope<ShareItemEntity, ListItemSharePlatformBinding>(PlatformItemMapper, PlatformBindingFactory()).apply {
            setBindCallback(PlatformBindCallback(component))
        }

    private val toolAdapter: BindingAdapter<ShareItemEntity, ListItemSharePlatformBinding> =
        BindingAdapterScope<ShareItemEntity, ListItemSharePlatformBinding>(ToolItemMapper, ToolBindingFactory()).apply {
            setBindCallback(ToolBindCallback(component))
        }

    /**
     * Platform order is WechatFriend (only when isShareToWx is on), then WechatCircle, QQZone and
     * QQFriend, then Sina (only when InstallUtils reports it installed). Example: with the config
     * on and Sina installed there are five items; with the config off and no Sina there are three.
     */
    private fun loadShareItems() {
        val playModel = GlobalConfig.getConfigInfo().ui.isShareToWx

        //分享平台
        ArrayList<ShareItemEntity>().run {
            if (playModel) {
                add(ShareItemEntity.WechatFriend)
            }
            addAll(listOf(
                ShareItemEntity.WechatCircle,
                ShareItemEntity.QQZone,
                ShareItemEntity.QQFriend
            ))
            if (InstallUtils.isInstalled(activity, Platform.Sina)) {
                add(ShareItemEntity.Sina)
            }

            platformAdapter.submitList(this)
        }

        //功能列表
        toolAdapter.submitList(
            listOf(
                ShareItemEntity.CopyLink,
                ShareItemEntity.SaveDIM,
                ShareItemEntity.Feedback
            )
        )
    }

    /**
     * Uses a horizontal, non-reversed linear layout with a divider of 24.toPxInt() and over-scroll
     * disabled. It returns the same view so the caller can set the adapter in one expression.
     */
    private fun setupHorizontalList(view: RecyclerView) = view.apply {
        withLayoutManager(
            LinearLayoutManagerCompat(
                view.context,
                RecyclerView.HORIZONTAL,
                false
            )
        )
        addDivider(24.toPxInt())
        disableOverScroll()
    }

    private fun bindViews() = getBinding().run {
        btnDelete.throttleClick {
            onDeleteAction()
        }

        ivClose.throttleClick {
            dismissSafely()
        }

        // Item clicks are registered now if the adapter is attached, otherwise once it gets attached
        val toolClickWrapper = DisposableWrapper()
        // rvTools and rvPlatform only get their adapters further below. If no list is attached
        // yet, the attach branch registers the click handler once that assignment happens.
        val toolRecyclerView = toolAdapter.recyclerView
        val toolDisposable: Disposable
        if (toolRecyclerView != null) {
            // ToolAttachTouchFilter chooses the touch target. The click handler then looks up the
            // holder again and ignores taps whose position gives a null item from getItemOrNull.
            toolClickWrapper.add(
                toolRecyclerView.itemClickDispatcher()
                    .onItemClick(0L, ToolAttachTouchFilter(toolAdapter)) { itemView: View ->
                        val holder = itemView.findHolderForAdapter(toolAdapter)
                        if (holder != null) {
                            val item = toolAdapter.getItemOrNull(holder.bindingAdapterPosition)
                            if (item != null) {
                                handleShareItem(item)
                            }
                        }
                    }
            )
            // No attach subscription was needed here, so an empty disposable is stored.
            toolDisposable = emptyDisposable()
        } else {
            toolDisposable = AdapterAttachDisposable().attach(toolAdapter) { recyclerView: RecyclerView ->
                toolClickWrapper.add(
                    recyclerView.itemClickDispatcher()
                        .onItemClick(0L, ToolAttachTouchFilter(toolAdapter)) { itemView: View ->
                            val holder = itemView.findHolderForAdapter(toolAdapter)
                            if (holder != null) {
                                val item = toolAdapter.getItemOrNull(holder.bindingAdapterPosition)
                                if (item != null) {
                                    handleShareItem(item)
                                }
                            }
                        }
                )
            }
        }
        // The wrapper now holds both the click registration and the attach subscription, or the
        // empty one.
        toolClickWrapper.setDisposable(toolDisposable)

        val platformClickWrapper = DisposableWrapper()
        val platformRecyclerView = platformAdapter.recyclerView
        val platformDisposable: Disposable
        if (platformRecyclerView != null) {
            platformClickWrapper.add(
                platformRecyclerView.itemClickDispatcher()
                    .onItemClick(0L, { itemView: View, event: MotionEvent ->
                        itemView.findHolderForAdapter(platformAdapter)
                            ?.let { holder -> holder.filterClickTarget(holder.itemView, event) }
                    }) { itemView: View ->
                        val holder = itemView.findHolderForAdapter(platformAdapter)
                        if (holder != null) {
                            val item = platformAdapter.getItemOrNull(holder.bindingAdapterPosition)
                            if (item != null) {
                                handleShareItem(item)
                            }
                        }
                    }
            )
            platformDisposable = emptyDisposable()
        } else {
            platformDisposable = AdapterAttachDisposable().attach(platformAdapter) { recyclerView: RecyclerView ->
                platformClickWrapper.add(
                    recyclerView.itemClickDispatcher()
                        .onItemClick(0L, { itemView: View, event: MotionEvent ->
                            itemView.findHolderForAdapter(platformAdapter)
                                ?.let { holder -> holder.filterClickTarget(holder.itemView, event) }
                        }) { itemView: View ->
                            val holder = itemView.findHolderForAdapter(platformAdapter)
                            if (holder != null) {
                                val item = platformAdapter.getItemOrNull(holder.bindingAdapterPosition)
                                if (item != null) {
                                    handleShareItem(item)
                                }
                            }
                        }
                )
            }
        }
        platformClickWrapper.setDisposable(platformDisposable)

        // Each adapter is set only after its click wiring above.
        setupHorizontalList(rvTools).adapter = toolAdapter

        setupHorizontalList(rvPlatform).adapter = platformAdapter

        // The flag from setShareContent decides this. GONE removes the button from the layout
        // entirely.
        btnDelete.visibility = if (deleteVisible) View.VISIBLE else View.GONE
    }

    /**
     * The dialog is dismissed first, and only then is the listener told the action was confirmed.
     */
    private fun onDeleteAction() {
        dismissSafely()
        listener?.onShareConfirmed()
    }

    /**
     * CopyLink, SaveDIM and Feedback come from the tool list; the others come from the platform
     * list. Any other subtype does nothing.
     */
    private fun handleShareItem(shareItemEntity: ShareItemEntity) {
        if (shareItemEntity is ShareItemEntity.Sina) {
            shareToSina()
        } else if (shareItemEntity is ShareItemEntity.QQZone) {
            shareToQZone()
        } else if (shareItemEntity is ShareItemEntity.QQFriend) {
            shareToQQFriend()
        } else if (shareItemEntity is ShareItemEntity.WechatCircle) {
            shareToWechatCircle()
        } else if (shareItemEntity is ShareItemEntity.WechatFriend) {
            shareToWechat()
        } else if (shareItemEntity is ShareItemEntity.CopyLink) {
            copyLink()
        } else if (shareItemEntity is ShareItemEntity.SaveDIM) {
            saveImage()
        } else if (shareItemEntity is ShareItemEntity.Feedback) {
            openFeedback()
        }
    }

    //分享到微信好友
    private fun shareToWechat() {
        // Restores every field from the snapshot, then applies the image override if it is
        // non-empty. shareTitle is always applied, so an empty shareTitle gives this share an
        // empty title. A null shareEntity or snapshot throws here.
        shareEntity!!.run {
            copyShareFields(shareEntity!!, originalShareEntity!!)

            if (!TextUtils.isEmpty(shareImageUri)) {
                shareEntity!!.imageUri = shareImageUri
            }
            title = shareTitle
            SocialKits.share(component.theActivity, this, Platform.Wechat, shareListener)
        }
    }

    //分享到微信朋友圈
    private fun shareToWechatCircle() {
        // Same as the Wechat friend share, except that the snapshot title is kept and only the
        // image override applies.
        shareEntity!!.run {
            copyShareFields(shareEntity!!, originalShareEntity!!)

            if (!TextUtils.isEmpty(shareImageUri)) {
                shareEntity!!.imageUri = shareImageUri
            }
            SocialKits.share(component.theActivity, this, Platform.WechatCircle, shareListener)
        }
    }

    //分享到QQ好友
    private fun shareToQQFriend() {
        // QQ, QZone and Sina all share the restored snapshot with no overrides. Each one throws if
        // setShareContent has not run.
        shareEntity!!.run {
            copyShareFields(shareEntity!!, originalShareEntity!!)

            SocialKits.share(component.theActivity, this, Platform.QQ, shareListener)
        }
    }

    //分享到QQ空间
    private fun shareToQZone() {
        shareEntity!!.run {
            copyShareFields(shareEntity!!, originalShareEntity!!)

            SocialKits.share(component.theActivity, this, Platform.QZone, shareListener)
        }
    }

    //分享到新浪
    private fun shareToSina() {
        shareEntity!!.run {
            copyShareFields(shareEntity!!, originalShareEntity!!)

            SocialKits.share(component.theActivity, this, Platform.Sina, shareListener)
        }
    }

    /**
     * Copies these six fields from the snapshot onto the target. Any other fields on the target
     * stay as they are.
     */
    private fun copyShareFields(shareEntity: ShareEntity, originalShareEntity: ShareEntity) {
        shareEntity.run {
            title = originalShareEntity.title
            content = originalShareEntity.content
            imageUri = originalShareEntity.imageUri
            webUrl = originalShareEntity.webUrl
            videoUri = originalShareEntity.videoUri
            shareLink = originalShareEntity.shareLink
        }
    }

    //复制
    private fun copyLink() {
        // Restoring the snapshot first means shareLink is the one passed to setShareContent. An
        // analytics event is always posted, and the success toast shows only when the clipboard
        // copy reports success.
        dismissSafely()

        shareEntity!!.run {
            copyShareFields(shareEntity!!, originalShareEntity!!)

            AnalysisProxyUtils.postSimpleEvent("FXB_DTShareView_copyURL")
            if (ClipboardUtils.copyText(activity, shareLink)) {
                dismissSafely()
                showToastById(R.string.copy_succeed)
            }
        }
    }

    //保存到本地
    private fun saveImage() {
        // The dialog closes before the login and permission checks. When the user is not logged
        // in, nothing else happens.
        dismissSafely()

        if (!checkLoggedIn(null)) {
            return
        }

        // The callback notifies the listener when it reports a grant. When requestPermissions
        // itself returns true, the listener is notified right away.
        val shouldContinue = PermissionKits.requestPermissions(component, ValueCallback<Boolean> { granted ->
            if (granted) {
                getListener()?.onShareDismissed()
            }
        }, LocalPermissionManager.Permission.StorageWrite.name)
        if (shouldContinue) {
            listener?.onShareDismissed()
        }
    }

    //打开意见反馈
    @Deprecated("目前已没有举报入口，暂且废弃保留")
    private fun openFeedback() {
        // If no customer-service URL is configured, it copies about_wx_id and, only when the copy
        // succeeds, shows a toast and launches Wechat. Otherwise it opens that URL in
        // AppBrowserActivity under the "url" extra.
        dismissSafely()

        if (TextUtils.isEmpty(GlobalConfig.getConfigInfo().contact_customer_service)) {
            if (ClipboardUtils.copyText(component.appContext, GlobalConfig.getConfigInfo().about_wx_id)) {
                showToastById(R.string.copy_wechat)
                SysSettingUtils.launchApp(component.appContext, Platform.Wechat)
            }
        } else {
            val intent = Intent()
            intent.setClass(component.theActivity, AppBrowserActivity::class.java)
            intent.putExtra("url", GlobalConfig.getConfigInfo().contact_customer_service)
            component.theActivity.startActivity(intent)
        }

        when {
            // A video topic posts one event, and a poster or gif topic posts another. A null
            // topic, or any other kind, posts nothing.
            topic?.isVideo == true -> {
                AnalysisProxyUtils.postSimpleEvent("video_details_feedback")
            }
            topic?.isPoster == true || topic?.isGif == true -> {
                AnalysisProxyUtils.postSimpleEvent("pictures_details_feedback")
            }
            else -> {
            }
        }
    }

    /**
     * An empty title falls back to content, so title "" with content "abc" becomes title "abc".
     * The snapshot is copied after that fallback, so it keeps the filled title too. A null
     * shareImageUri or shareTitle throws at the non-null assertions.
     */
    fun setShareContent(shareEntity: ShareEntity, shareImageUri: String?, shareTitle: String?, deleteVisible: Boolean) {
        if (TextUtils.isEmpty(shareEntity.title)) {
            shareEntity.title = shareEntity.content
        }

        this.shareTitle = shareTitle!!
        this.shareEntity = shareEntity
        this.shareImageUri = shareImageUri!!
        this.originalShareEntity = shareEntity.copy()
        this.deleteVisible = deleteVisible
    }

    /**
     * Callbacks for Wechat and WechatCircle are ignored. For every other platform, onStart shows
     * the success toast, onComplete dismisses the dialog, and cancel and error show their own
     * toasts.
     */
    inner class InnerShareListener : ShareListener {

        override fun onComplete(platform: Platform?, requestCode: Int) {
            //微信分享需另行处理
            if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
                //弹窗关闭掉
                dismissSafely()
            }
        }

        override fun onCancel(platform: Platform?, requestCode: Int) {
            //微信分享需另行处理
            if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
                showCancelPrompt()
            }
        }

        override fun onError(platform: Platform?, requestCode: Int, throwable: Throwable?) {
            //微信分享需另行处理
            if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
                showErrorPrompt()
            }
        }

        override fun onStart(platform: Platform?, requestCode: Int) {
            //微信分享需另行处理
            if (platform != Platform.Wechat && platform != Platform.WechatCircle) {
                showSuccessPrompt()
            }
        }

        /**
         * Each prompt shows a toast and also hides the soft keyboard from the dialog's view.
         */
        private fun showCancelPrompt() {
            showToastById(R.string.prompt_share_cancel)
            KeyBoardUtils.hideSoftInputFromView(activity, view)
        }

        private fun showSuccessPrompt() {
            showToastById(R.string.prompt_share_success)
            KeyBoardUtils.hideSoftInputFromView(activity, view)
        }

        private fun showErrorPrompt() {
            showToastById(R.string.prompt_share_error)
            KeyBoardUtils.hideSoftInputFromView(activity, view)
        }
    }

    /**
     * The permission callback in saveImage reads the listener through this getter.
     */
    fun getListener(): OnTplShareDialogListener? {
        return listener
    }

    interface OnTplDetailListener
}
