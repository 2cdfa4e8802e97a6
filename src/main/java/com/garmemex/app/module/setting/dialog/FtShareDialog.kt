/*
 * Shows a dialog with two horizontal rows of share items and turns a tap on any item into a
 * SocialKits share, a clipboard copy or a refresh callback. setShareData must run before any share
 * item is tapped, because every share path dereferences shareEntity and originalEntity with !!.
 * Each share first resets shareEntity from the snapshot, so a Wechat image or title override does
 * not carry over to a later platform. InnerShareListener reacts to share results for every
 * platform except the two Wechat ones, which it ignores.
 */
package com.garmemex.app.module.setting.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManagerCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.DialogViewBindingProvider
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.databinding.DialogFtShareBinding
import com.prilanor.android.module.common.databinding.ListItemSharePlatformBinding
import com.prilanor.android.module.common.extensions.disableOverScroll
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.system.extensions.toPxInt
import com.prilanor.android.view.recycler.binding.BindingAdapter
import com.prilanor.android.view.recycler.binding.bindingAdapter
import com.prilanor.android.view.recycler.binding.onBindView
import com.prilanor.android.view.recycler.divider.addDivider
import com.prilanor.android.view.recycler.itemclick.doOnItemClick
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.list.withLayoutManager
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.KeyBoardUtils
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.selnelio.tools.share.ShareListener
import com.garmemex.app.R
import com.garmemex.app.core.sharesdk.SocialKits
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.detail.widget.ShareItemEntity

class FtShareDialog(component: ViewComponent) : LocalDialogBase(component) {

	/**
	 * The same provider is passed to setViewProvider while the property is created, before the
	 * init block runs.
	 */
	private val binding by DialogViewBindingProvider<DialogFtShareBinding>(DialogFtShareBinding::class.java).also {
		setViewProvider(it)
	}
	/**
	 * Defaults to a no-op, so a Refresh item does nothing unless this is replaced.
	 */
	private var refreshAction: () -> Unit = {}

	/**
	 * An empty string means no override: title is applied only for Wechat friends, and imageUri
	 * only for the two Wechat targets.
	 */
	private var title = ""
	private var imageUri = ""
	/**
	 * originalEntity is the snapshot taken in setShareData, while shareEntity is the caller's own
	 * object and is changed before each share.
	 */
	private var originalEntity: ShareEntity? = null
	private var shareEntity: ShareEntity? = null
	private val shareListener = InnerShareListener()

	init {
		setDimAmount(0.6f)
	}

	// Restores the shared fields from the untouched copy before each share.
	private fun copyEntity(target: ShareEntity, source: ShareEntity) {
		target.title = source.title
		target.content = source.content
		target.imageUri = source.imageUri
		target.webUrl = source.webUrl
		target.videoUri = source.videoUri
		target.shareLink = source.shareLink
	}

	/**
	 * Throws NullPointerException if setShareData has not been called; the same holds for every
	 * other share and copy path.
	 */
	private fun shareToSina() {
		copyEntity(shareEntity!!, originalEntity!!)
		SocialKits.share(component.theActivity, shareEntity, Platform.Sina, shareListener)
	}

	private fun shareToQZone() {
		copyEntity(shareEntity!!, originalEntity!!)
		SocialKits.share(component.theActivity, shareEntity, Platform.QZone, shareListener)
	}

	private fun shareToQQ() {
		copyEntity(shareEntity!!, originalEntity!!)

		SocialKits.share(component.theActivity, shareEntity, Platform.QQ, shareListener)
	}

	private fun shareToWechat() {
		copyEntity(shareEntity!!, originalEntity!!)
		// For example, with imageUri "" the restored image from the snapshot is kept, while a
		// non-empty value replaces it.
		if (!TextUtils.isEmpty(imageUri)) {
			shareEntity!!.imageUri = imageUri
		}

		// Always set, so if both wechatTitle and the entity title were null the shared title
		// becomes "".
		shareEntity!!.title = title

		SocialKits.share(component.theActivity, shareEntity, Platform.Wechat, shareListener)
	}

	private fun shareToWechatCircle() {
		copyEntity(shareEntity!!, originalEntity!!)
		if (!TextUtils.isEmpty(imageUri)) {
			shareEntity!!.imageUri = imageUri
		}

		SocialKits.share(component.theActivity, shareEntity, Platform.WechatCircle, shareListener)
	}

	/**
	 * Copies the shareLink restored from the snapshot after posting the analytics event, and shows
	 * the toast only when copyText reports success.
	 */
	private fun copyLink() {
		dismissSafely()
		copyEntity(shareEntity!!, originalEntity!!)
		AnalysisProxyUtils.postSimpleEvent("FXB_DTShareView_copyURL")
		if (ClipboardUtils.copyText(activity, shareEntity!!.shareLink)) {
			dismissSafely()
			showToastById(R.string.copy_succeed)
		}
	}

	private fun refresh() {
		refreshAction.invoke()
	}

	override fun onSetupView(view: View, saved: Bundle?) {
		// initView runs after the base setup, because it reads views through binding.
		super.onSetupView(view, saved)
		initView()
	}

	@Suppress("UNUSED")
	fun setPlatforms(platforms: List<ShareItemEntity>) {
		platformAdapter.submitList(platforms)
	}

	// The last argument is the title used when sharing to Wechat friends.
	fun setShareData(entity: ShareEntity, imageUri: String?, title: String?, content: String?, webUrl: String?, wechatTitle: String?) {
		// This changes the caller's entity itself, before the snapshot is taken.
		if (TextUtils.isEmpty(entity.title)) {
			entity.title = entity.content
		}
		// A null wechatTitle falls back to the entity's title and a null imageUri to none. The title,
		// content and webUrl arguments are not read.
		this.title = wechatTitle ?: entity.title ?: ""
		this.shareEntity = entity
		this.imageUri = imageUri ?: ""
		// Because the copy is taken after the title fallback, every later restore keeps that
		// fallback.
		this.originalEntity = entity.copy()
	}

	private val platformAdapter: BindingAdapter<ShareItemEntity, ListItemSharePlatformBinding> =
		bindingAdapter<ShareItemEntity, ListItemSharePlatformBinding>({ it.label }) {
			onBindView { item ->
				tvPlatform.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
				tvPlatform.text = HtmlCompat.fromHtml(item.label, HtmlCompat.FROM_HTML_MODE_LEGACY)
			}
		}

	/**
	 * Both rows get the same setup: a horizontal layout, a divider of 24 converted to pixels, and
	 * no over-scroll effect.
	 */
	private fun setupRecyclerView(rv: RecyclerView) = rv.apply {
		withLayoutManager(LinearLayoutManagerCompat(context, RecyclerView.HORIZONTAL, false))
		addDivider(24.toPxInt())
		disableOverScroll()
	}

	private val toolAdapter: BindingAdapter<ShareItemEntity, ListItemSharePlatformBinding> =
		bindingAdapter<ShareItemEntity, ListItemSharePlatformBinding>({ it.label }) {
			onBindView { item ->
				tvPlatform.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
				tvPlatform.text = HtmlCompat.fromHtml(item.label, HtmlCompat.FROM_HTML_MODE_LEGACY)
			}
		}

	private fun initView() {
		binding.ivClose.throttleClick {
			dismissSafely()
		}

		// Both adapters send taps to the same dispatcher, so an item type acts the same way in
		// either row.
		platformAdapter.doOnItemClick(intervalMs = 0L) { _, item ->
			dispatchItemClick(item)
		}

		toolAdapter.doOnItemClick(intervalMs = 0L) { _, item ->
			dispatchItemClick(item)
		}

		binding.rvTools.apply {
			setupRecyclerView(this)
			setAdapter(toolAdapter)
		}

		binding.rvPlatform.apply {
			setupRecyclerView(this)
			setAdapter(platformAdapter)
		}
	}

	/**
	 * Checks the item type in order, and an item matching none of the listed types is ignored.
	 */
	private fun dispatchItemClick(data: ShareItemEntity) {
		if (data is ShareItemEntity.Sina) {
			shareToSina()
		} else if (data is ShareItemEntity.QQZone) {
			shareToQZone()
		} else if (data is ShareItemEntity.QQFriend) {
			shareToQQ()
		} else if (data is ShareItemEntity.WechatCircle) {
			shareToWechatCircle()
		} else if (data is ShareItemEntity.WechatFriend) {
			shareToWechat()
		} else if (data is ShareItemEntity.CopyLink) {
			copyLink()
		} else if (data is ShareItemEntity.Refresh) {
			refresh()
		}
	}

	/**
	 * For platforms other than Wechat, the success toast already appears in onStart and only
	 * onComplete dismisses the dialog. An error or cancel shows a toast and hides the keyboard but
	 * leaves the dialog open.
	 */
	inner class InnerShareListener : ShareListener {
		override fun onStart(platform: Platform?, requestCode: Int) {
			if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
				return
			}

			showToastById(R.string.prompt_share_success)
			KeyBoardUtils.hideSoftInputFromView(activity, view)
		}

		override fun onComplete(platform: Platform?, requestCode: Int) {
			if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
				return
			}

			dismissSafely()
		}

		override fun onError(platform: Platform?, requestCode: Int, error: Throwable?) {
			if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
				return
			}

			showToastById(R.string.prompt_share_error)
			KeyBoardUtils.hideSoftInputFromView(activity, view)
		}

		override fun onCancel(platform: Platform?, requestCode: Int) {
			if (platform == Platform.Wechat || platform == Platform.WechatCircle) {
				return
			}

			showToastById(R.string.prompt_share_cancel)
			KeyBoardUtils.hideSoftInputFromView(activity, view)
		}
	}
}
