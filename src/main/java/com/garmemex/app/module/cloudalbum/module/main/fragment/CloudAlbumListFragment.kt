package com.garmemex.app.module.cloudalbum.module.main.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import butterknife.OnClick

import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.view.common.OnLayoutListener
import com.prilanor.android.view.common.ViewKits
import com.prilanor.android.view.common.ViewSize
import com.prilanor.android.view.draglib.Mode
import com.prilanor.android.view.recycler.RecyclerViewWrapper
import com.selnelio.tools.ScreenUtils
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreFragment
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.core.scheme.AppSchemeRouter
import com.garmemex.app.module.cloudalbum.common.helper.getNotificationContent
import com.garmemex.app.module.cloudalbum.common.helper.saveNotificationContent
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumItemActionCallback
import com.garmemex.app.module.cloudalbum.event.CloudAlbumCancelSubscribeEvent
import com.garmemex.app.module.cloudalbum.event.CloudAlbumDeleteFeedEvent
import com.garmemex.app.module.cloudalbum.event.CloudAlbumMessageNumEvent
import com.garmemex.app.module.cloudalbum.event.PublishReceiverEvent
import com.garmemex.app.module.cloudalbum.event.UpdateCloudAlbumEvent
import com.garmemex.app.module.cloudalbum.module.main.adapter.CloudAlbumMainAdapter
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumMainEntity
import com.garmemex.app.module.cloudalbum.module.main.entity.MainListEntity
import com.garmemex.app.module.cloudalbum.module.main.viewmodel.CloudAlbumListViewModel
import com.garmemex.app.module.cloudalbum.module.main.widget.CloudAlbumMainManagerPopWindow
import com.garmemex.app.module.cloudalbum.module.main.widget.CloudAlbumPublishGuideView
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishActivity
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishListActivity
import com.garmemex.app.module.cloudalbum.module.qrcode.ui.CloudAlbumQRCodeActivity
import com.garmemex.app.module.cloudalbum.module.search.ui.CloudAlbumSearchActivity
import com.garmemex.app.module.mainframe.ui.MainFrameActivity
import com.garmemex.app.module.navigation.helper.FirstGuideHelper

import kotlinx.android.synthetic.main.fragment_cloud_album_list_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CloudAlbumListFragment : BaseCoreFragment() {

    private val managerPopWindow: CloudAlbumMainManagerPopWindow by lazy {
        CloudAlbumMainManagerPopWindow(theActivity)
    }

    private val publishGuideView: CloudAlbumPublishGuideView by lazy {
        CloudAlbumPublishGuideView(theActivity)
    }

    private val viewModel: CloudAlbumListViewModel by lazy {
        ViewModelProvider(this).get(CloudAlbumListViewModel::class.java)
    }

    private val adapter: CloudAlbumMainAdapter by lazy {
        CloudAlbumMainAdapter(this)
    }

    /**
     * Built lazily because it binds drRvCloudAlbum. It must first be touched after the view
     * exists, which initRecycler does.
     */
    private val refreshHelper: LocalRefreshRecycleViewHelper<CloudAlbumFeedListEntity> by lazy {
        LocalRefreshRecycleViewHelper<CloudAlbumFeedListEntity>(
            this,
            drRvCloudAlbum,
            adapter
        )
    }

    private var mainData: CloudAlbumMainEntity? = null

    private val itemActionCallback = object : OnCloudAlbumItemActionCallback(this) {
        override fun onFeedSelected(entity: CloudAlbumFeedListEntity) {
            super.onFeedSelected(entity)

            // Reuses the cancel-subscribe handler so every item from that user is removed, not
            // only the tapped one.
            onEventMainThread(CloudAlbumCancelSubscribeEvent(entity.userId))
        }

        override fun onFeedChanged(entity: CloudAlbumFeedListEntity) {
            // -1 means the item is no longer in the adapter, so there is nothing to redraw.
            val index = adapter.indexOfItem(entity)
            if (index != -1) {
                adapter.notifyItemChanged(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PublishReceiverEvent?) {
        if (null == event || !isHostAlive)
            return

        when (event.action) {
            // Action 0 reloads the whole list. For the other actions the bar is updated only when
            // hasPendingItems() returns false.
            0 -> {
                refreshHelper.reload(true)
            }

            1,
            2 -> {
                if (!CloudAlbumPublishService.hasPendingItems()) {
                    setNotification(1, 1, "${event.queueSize.toString()}个帖子正在发布中...")
                }
            }

            10,
            11 -> {
                if (!CloudAlbumPublishService.hasPendingItems()) {
                    setNotification(1, 3, "")
                }
            }

            else -> {
                // The failure bar is set only once. A repeated failure event leaves the current
                // bar alone.
                if (event.isPublishFail()) {
                    if (notificationStatus != 2) {
                        setNotification(1, 2, "帖子发布失败，点击查看")
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UpdateCloudAlbumEvent?) {
        if (null == event || !isHostAlive) {
            return
        }

        if (event!!.isUpdateAlbumFeed) {
            refreshHelper.reload(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CloudAlbumDeleteFeedEvent?) {
        if (null == event && !isHostAlive) {
            return
        }

        // Removes every listed item whose id matches the deleted feed.
        if (null != event && null != event.entity) {
            adapter.getItems(true).forEach { entity ->
                if (entity.id == event.entity.id) {
                    adapter.removeItem(adapter.indexOfItem(entity))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CloudAlbumCancelSubscribeEvent?) {
        if (null == event && !isHostAlive) {
            return
        }

        if (null != event && null != event.userId) {
            adapter.getItems(true).forEach { entity ->
                if (entity.userId == event.userId) {
                    adapter.removeItem(adapter.indexOfItem(entity))
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: CloudAlbumMessageNumEvent?) {
        if (null == event || !isHostAlive) {
            return
        }

        if (null == mainData) {
            return
        }

        // The new badge number either comes from mainData or is the shown badge text minus
        // event.num. A result of 0 empties and hides the badge. Any other value only changes the
        // text, not the visibility.
        var num = when {
            event!!.fansEvent -> {
                if (event.num == -1) {
                    mainData!!.messageUnreadNumber
                } else {
                    val local = tvMessageNum.text.toString().toIntOrNull() ?: return
                    local - event.num
                }
            }

            event.messageEvent -> {
                mainData!!.fansPendingNumber
            }

            else -> {
                0
            }
        }

        if (num == 0) {
            tvMessageNum.text = ""
            tvMessageNum.visibility = View.INVISIBLE
        } else {
            tvMessageNum.text = num.toString()
        }
    }

    private fun updatePublishNotification() {
        if (com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService.hasPendingItems()) {
            setNotification(1, 2, "帖子发布失败，点击查看")
        } else {
            if (com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService.pendingCount != 0) {
                setNotification(
                    1,
                    1,
                    com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService.pendingCount.toString() + "个帖子正在发布中..."
                )
            } else {
                setNotification(1, 3, "")
            }
        }
    }

    override fun initView() {
        super.initView()

        this.viewModel.initHttpClient(this)

        // The recycler and load callback are set up before the first loadData, and the observers
        // are registered first, so the initial results reach the helper.
        this.initRecycler()

        // Shows the state of any publish queue already running when the view is created.
        this.updatePublishNotification()

        this.observeLiveData()

        this.refreshHelper.reload(true)

        // The first visibility callback after the view is created is skipped. The publish guide is
        // added only on later visibility changes.
        this.skipNextVisible = true
    }

    private fun initRecycler() {
        drRvCloudAlbum.setResetDuration(920)
        (drRvCloudAlbum.originView as RecyclerViewWrapper)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only scrolls while the user is dragging update the main frame. Flings and
                    // programmatic scrolls are ignored, and dy == 0 changes nothing.
                    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        return
                    }
                    if (dy < 0) {
                        (mActivity as MainFrameActivity).setNavigationBarVisible(true)
                    } else if (dy > 0) {
                        (mActivity as MainFrameActivity).setNavigationBarVisible(false)
                    }
                }
            })
        this.adapter.attachScrollListener(drRvCloudAlbum.originView as RecyclerViewWrapper)
        this.adapter.setActionCallback(this.itemActionCallback)
        drRvCloudAlbum.setAdapter(this.adapter)
        drRvCloudAlbum.mode = Mode.Start

        this.refreshHelper.setLoadDataCallback(2, object : BaseRefreshRecycleViewHelper.LoadDataCallback() {
            override fun onLoadData(refresh: Boolean, sid: String?, page: Int) {
                requestData(refresh, sid, page)
            }
        })
    }

    private fun observeLiveData() {
        this.viewModel.mainLiveData.observe(this, object : Observer<CloudAlbumMainEntity> {
            override fun onChanged(entity: CloudAlbumMainEntity?) {
                if (entity != null) {
                    mainData = entity

                    bindMainData(entity)

                    // A refresh loads main data first. Feeds are requested only when the entity
                    // asks for them. Without feeds, an empty list with an empty sid still
                    // completes the helper's load.
                    if (entity.isNeedLoadFeed) {
                        if (entity.isIsFeeds) {
                            viewModel.loadFeeds(refreshHelper.currentSid(), refreshHelper.pageSize)
                        } else {
                            refreshHelper.onLoadSuccess(emptyList(), "")
                        }
                    }
                }
            }
        })

        this.viewModel.listLiveData.observe(this, object : Observer<MainListEntity> {
            override fun onChanged(entity: MainListEntity?) {
                if (entity != null) {
                    refreshHelper.onLoadSuccess(entity.data, entity.sid)
                }
            }
        })

        this.viewModel.voidLiveData.observe(this, object : Observer<Void> {
            override fun onChanged(v: Void?) {
                // Any failure reported by the view model ends the helper's current load as failed.
                refreshHelper.onLoadFailed()
            }
        })
    }

    override fun bindViewLayout(): Int {
        return R.layout.fragment_cloud_album_list_layout
    }

    /**
     * Holds the last status passed to setNotification. It starts at 3, the status used when the
     * bar is cleared.
     */
    private var notificationStatus: Int = 3

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun userLoginOutEvent() {
        super.userLoginOutEvent()
        // After logout the previous user's feed is dropped from the list.
        adapter.clearItems()
    }

    @OnClick(R.id.llCloudAlbumManagement)
    @CheckCondition(40)
    fun onClickManagement(view: View) {
        // Main data is requested again so the popup counts are refreshed through bindMainData.
        this.viewModel.loadMainData(false)
        this.managerPopWindow.showAtAnchor(llCloudAlbumManagement)

        postEvent("ZGalbum_feed_manage")
    }

    @OnClick(R.id.ivCloudAlbumQRCode)
    @CheckCondition(40)
    fun onClickQrCode(view: View) {
        //handle qrcode
        postEvent("ZGalbum_feed_qrcode")
        CloudAlbumQRCodeActivity.start(theActivity, GlobalUser.getUserId(theActivity))
    }

    @OnClick(R.id.ivCloudAlbumPublish)
    @CheckCondition(40)
    fun onClickPublish(view: View) {
        if (FirstGuideHelper.isPublishGuideNeeded(theActivity)) {
            // After the first tap on publish the guide counts as shown and is taken off the root,
            // so onVisibilityChanged will not add it back.
            FirstGuideHelper.setPublishGuideShown(theActivity)
            if (publishGuideView.parent == rl_root) {
                rl_root.removeView(publishGuideView)
            }
        }

        postEvent("ZGalbum_feed_posting_publish")
        CloudAlbumPublishActivity.start(
            theActivity,
            null,
            "FLAG_PUBLISH"
        )
    }

    @OnClick(R.id.llCloudAlbumSearch)
    @CheckCondition(40)
    fun onClickSearch() {
        val searchLinear = llCloudAlbumSearch

        val pairLinear =
            androidx.core.util.Pair<View, String>(searchLinear, ViewCompat.getTransitionName(searchLinear))

        val searchBtTv = tvCloudAlbumSearch
        val pairTv =
            androidx.core.util.Pair<View, String>(searchBtTv, ViewCompat.getTransitionName(searchBtTv))

        val activityOptions =
            ActivityOptionsCompat.makeSceneTransitionAnimation(theActivity, pairLinear, pairTv)
        val bundle = activityOptions.toBundle()

        CloudAlbumSearchActivity.startSearch(theActivity, bundle)
    }

    @CheckCondition(40)
    fun onClickNotification(type: Int) {
        when (type) {
            1 -> CloudAlbumPublishListActivity.start(theActivity)
            // The link comes from mainData, so nothing happens before main data has loaded.
            2 -> mainData?.let { AppSchemeRouter.routeUrl(theActivity, mainData!!.linkUrl) }
        }
    }

    private fun hideNotificationBar() {
        // Skips the animation when the bar is already gone, so repeated hide calls do not restart
        // it.
        if (llNotification.visibility != View.GONE) {
            animateNotificationBar(false)
        }
    }

    private fun showNotificationBar() {
        // Skips the animation when the bar is already visible, so repeated show calls do not
        // restart it.
        if (llNotification.visibility != View.VISIBLE) {
            animateNotificationBar(true)
        }
    }

    private fun showPublishGuide() {
        if (FirstGuideHelper.isPublishGuideNeeded(theActivity)) {
            ViewKits.addViewSizeListener(
                ivCloudAlbumPublish,
                object : OnLayoutListener() {
                    override fun onLayout(size: ViewSize?) {
                        if (isHostAlive && null != size) {
                            val layoutParams = RelativeLayout.LayoutParams(
                                ScreenUtils.dpToPx(
                                    theActivity,
                                    122f
                                ), ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            // Places the 122dp-wide guide so its right edge sits 22dp past the
                            // centre of the publish button. At density 3 with left = 900 and width
                            // = 120: 960 - 366 + 66 = 660, so the guide spans 660 to 1026 px.
                            layoutParams.leftMargin =
                                size.x + ivCloudAlbumPublish.measuredWidth / 2 - ScreenUtils.dpToPx(
                                    theActivity,
                                    122f
                                ) + ScreenUtils.dpToPx(theActivity, 22f)
                            layoutParams.topMargin = ScreenUtils.dpToPx(theActivity, 47f)

                            // A view that already has a parent cannot be added again, so the guide
                            // is detached first.
                            ViewKits.detachFromParent(publishGuideView)
                            rl_root.addView(publishGuideView, layoutParams)
                        }
                    }
                })
        }
    }

    @CheckCondition(40)
    fun onClickDismissNotification() {
        hideNotificationBar()

        mainData?.let { saveNotificationContent(theActivity, mainData!!.notice) }
    }

    private fun requestData(refresh: Boolean, sid: String?, page: Int) {
        // A refresh reloads main data, which triggers the feed load through observeLiveData, and
        // resets the main frame's scrolled state. Paging requests feeds directly with the helper's
        // sid and page.
        if (refresh) {
            this.viewModel.loadMainData(true)

            (mActivity as MainFrameActivity).setNavigationBarVisible(true)
        } else {
            this.viewModel.loadFeeds(sid, page)
        }
    }

    private var skipNextVisible: Boolean = false

    override fun onVisibilityChanged(visible: Boolean, parent: Boolean) {
        super.onVisibilityChanged(visible, parent)

        if (visible && parent) {
            if (skipNextVisible) {
                skipNextVisible = false
                return
            }

            //引导视图已添加时不再重复添加
            if (null != publishGuideView.parent) return

            this.showPublishGuide()
        }
    }

    private fun bindMainData(entity: CloudAlbumMainEntity) {
        managerPopWindow.setCounts(entity.fansPendingNumber, entity.messageUnreadNumber)

        // A notice shows only while it differs from the saved content. Dismissing saves it
        // (onClickDismissNotification), so the same notice stays hidden afterwards. A new notice
        // first clears the saved content, then is shown.
        if (TextUtils.isEmpty(getNotificationContent(theActivity)) && TextUtils.isEmpty(entity.notice)) {
            setNotification(2, 3, "")
        } else {
            if (getNotificationContent(theActivity) != entity.notice) {
                saveNotificationContent(theActivity, "")
                setNotification(2, 3, entity.notice)
            }
        }

        // The badge sums pending fans and unread messages and caps the text at "99+". For example,
        // 60 + 50 = 110 shows "99+", and 0 hides the badge.
        val count = entity.fansPendingNumber + entity.messageUnreadNumber
        if (count > 0) {
            tvMessageNum.visibility = View.VISIBLE
        } else {
            tvMessageNum.visibility = View.INVISIBLE
        }

        if (count > 99) {
            tvMessageNum.text = "99+"
        } else {
            tvMessageNum.text = count.toString()
        }
    }

    private fun animateNotificationBar(show: Boolean) {
        val height = ScreenUtils.dpToPx(theActivity, 44f)
        // The bar slides by animating topMargin between -44dp and 0 over 200 ms, for example -132
        // to 0 px at density 3. It turns VISIBLE when a show starts and GONE when a hide ends, so
        // it stays visible for the whole slide.
        val animator = if (show) ValueAnimator.ofInt(-1 * height, 0) else ValueAnimator.ofInt(
            0,
            -1 * height
        )
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val margin = animation.animatedValue as Int
                val linearLayout = llNotification
                val params = linearLayout.layoutParams as LinearLayout.LayoutParams
                params.topMargin = margin
                llNotification.layoutParams = params
            }
        })
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                if (show) {
                    llNotification.visibility =
                        View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (!show) {
                    llNotification.visibility =
                        View.GONE
                }
            }
        })
        animator.duration = 200
        animator.start()
    }

    private fun setNotification(type: Int, status: Int, text: String) {
        notificationStatus = status
        // Type 1 with status 3 ends the publish bar. The tag is emptied so a notice is no longer
        // blocked. If the server notice differs from the locally saved one, the notice is shown
        // instead of hiding the bar. The recursive call uses type 2, so it cannot come back into
        // this branch.
        if (type == 1 && status == 3) {
            tvNotificationContent.tag = emptyMap<String, Any>()
            mainData?.let {
                val nt = getNotificationContent(theActivity)
                if (nt != mainData!!.notice) {
                    setNotification(2, 3, mainData!!.notice)
                    return
                }
            }
            hideNotificationBar()
            return
        }

        // Empty text hides the bar for either type. bindMainData relies on this: with no saved and
        // no server notice, its setNotification(2, 3, "") only hides.
        if (TextUtils.isEmpty(text)) {
            hideNotificationBar()
            tvNotificationContent.tag = emptyMap<String, Any>()
            return
        }

        // The tag records which type the bar is showing. A publish bar (type 1) is never replaced
        // by a notice (type 2); the notice is held back until the publish bar is cleared through
        // the type 1, status 3 path below.
        val old = (tvNotificationContent.tag as? Map<String, Any?>)?.get("notification") as? Int
        if (old != null) {
            if (old == 1 && type == 2) {
                return
            }
        }

        // Only a notice (type 2) can be dismissed with the close icon. A publish bar shows an
        // arrow and reacts only to taps on the whole bar.
        if (type == 2) {
            ivDismissNotification.setImageResource(R.drawable.ic_white_close)
            ivDismissNotification.setOnClickListener {
                onClickDismissNotification()
            }
        } else {
            ivDismissNotification.setImageResource(R.drawable.ic_white_rigth_arrow)
            ivDismissNotification.setOnClickListener(null)
        }

        if (status == 2) {
            llNotification.setBackgroundColor(getColor(R.color.yellow_893e))
        } else {
            llNotification.setBackgroundColor(getColor(R.color.blue_a4ff))
        }

        val map = mapOf("notification" to type)
        tvNotificationContent.tag = map
        tvNotificationContent.text = text
        tvNotificationContent.isSelected = true

        // A tap on the bar goes by type: 1 opens the publish queue, 2 routes the notice link.
        llNotification.setOnClickListener {
            onClickNotification(
                type
            )
        }
        showNotificationBar()
    }
}
