/*
 * Shows the current user's cloud album publish queue as a paged list and lets the user delete or
 * retry entries. Each page is read from the database and built into list items, each carrying its
 * album's media. Progress comes from the publish service as PublishReceiverEvent actions, which
 * the main-thread subscriber turns into adapter progress values or removals. After every change
 * that can empty the list, the list's background color is switched between white and the normal
 * background.
 */
package com.garmemex.app.module.cloudalbum.module.publish.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.prilanor.android.view.draglib.Mode
import com.garmemex.app.R
import com.garmemex.app.basic.application.CoreApplication
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.db.DbHelperManager
import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity
import com.garmemex.app.module.cloudalbum.event.PublishReceiverEvent
import com.garmemex.app.module.cloudalbum.module.publish.adapter.CloudAlbumPublishListAdapter
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishItemEntity
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * <pre>
 *     desc   : 云相册发布队列
 * </pre>
 */
class CloudAlbumPublishListActivity : BaseCoreActivity(), CloudAlbumPublishListAdapter.OnPublishListClickListener {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CloudAlbumPublishListActivity::class.java))
        }
    }

    /**
     * Lazily created id-to-view map used only by findViewCached.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val adapter: CloudAlbumPublishListAdapter by lazy {
        CloudAlbumPublishListAdapter(this)
    }

    /**
     * Lazy, so the helper is built on first use in initRecyclerView and binds the cached list view
     * and the adapter at that point.
     */
    private val refreshHelper by lazy {
        LocalRefreshRecycleViewHelper<CloudAlbumPublishItemEntity>(this, findViewCached<LocalDragRefreshRecyclerView>(R.id.rvPublishList), adapter)
    }

    override fun registerLifecycle(bundle: Bundle?) {
        super.registerLifecycle(bundle)
        setThemeRes(R.style.ActivityPull)
        addFlags(65536)
    }

    override fun initData() {
        super.initData()
        setTitleText("发布中")

        initRecyclerView()
        // Runs after initRecyclerView so the page size and load callback are in place before the
        // first refresh load.
        refreshHelper.reload(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_publish_list_layout
    }

    /**
     * Looks up a view by id, caching the result for later calls.
     */
    fun <T : View> findViewCached(id: Int): T {
        // A null result is cached like any other, but the null check below treats it as a miss, so
        // a missing id is looked up again on each call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used, not here.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    private fun initRecyclerView() {
        adapter.setClickListener(this)
        findViewCached<LocalDragRefreshRecyclerView>(R.id.rvPublishList).setAdapter(adapter)
        findViewCached<LocalDragRefreshRecyclerView>(R.id.rvPublishList).setMode(Mode.Disable)
        findViewCached<LocalDragRefreshRecyclerView>(R.id.rvPublishList).setLoadFullyHintVisible(false)
        // This text is shown by the helper's empty view when a load returns no rows.
        refreshHelper.getEmptyView().setEmptyViewContent(0, R.string.cloud_album_publish_list_empty)
        // Each onLoadData call asks the database for at most 7 album rows, starting after
        // skipCount rows for this user.
        refreshHelper.setPageSize(7)
        refreshHelper.setLoadDataCallback(1, object : BaseRefreshRecycleViewHelper.LoadDataCallback() {
            override fun onLoadData(isRefresh: Boolean, skipCount: Int, pageSize: Int) {
                super.onLoadData(isRefresh, skipCount, pageSize)
                // Runs one album query for the page, then one media query per album: a full page
                // of 7 costs 8 queries.
                val albumEntities = DbHelperManager.getAlbumInfoHelper().listPageByUserId(GlobalUser.getUserId(CoreApplication.getInstance2()), skipCount, pageSize)
                val entities = ArrayList<CloudAlbumPublishItemEntity>(albumEntities.size)
                for (dbEntity in albumEntities) {
                    val entity = CloudAlbumPublishItemEntity(dbEntity)
                    entity.mediaList = DbHelperManager.getAlbumMediaHelper().listByInfoId(dbEntity.id)
                    entities.add(entity)
                }
                refreshHelper.onLoadSuccess(entities)
                // Only a refresh that returns nothing turns the background white. A later page
                // that comes back empty leaves the normal background, because the list still holds
                // earlier rows.
                applyTransitionAnim(isRefresh && entities.isEmpty())
            }
        })
    }

    override fun onDelete(item: CloudAlbumPublishItemEntity) {
        postEvent("posting_publish_task_delete")

        // The removal runs from the listener's onCancel callback. The service entry is removed
        // first, and the adapter removal is skipped when the item is no longer in the list.
        SimpleAlertDialog.createWithTwoLines(this, "确认删除？", "删除将不可恢复，是否继续删除？")
                .setListener(object : AlertActionListener() {
                    override fun onCancel(dialog: DialogBase) {
                        super.onCancel(dialog)
                        CloudAlbumPublishService.removeItem(item.id)
                        if (adapter.indexOfItem(item) >= 0) {
                            adapter.removeItem(item.id)
                        }
                        applyEmptyBackground()
                    }
                }).show()
    }

    /**
     * Called after each removal, so deleting the last item switches the list to the white
     * background.
     */
    private fun applyEmptyBackground() {
        if (adapter.itemCount <= 0) {
            applyTransitionAnim(true)
        } else {
            applyTransitionAnim(false)
        }
    }

    override fun onRetry(item: CloudAlbumPublishItemEntity) {
        postEvent("posting_publish_task_retry")

        // Resets the item to the default state and progress 0 before requeueing, so the row shows
        // a fresh start until new events arrive.
        item.state = DbCloudAlbumInfoEntity.STATE_DEFAULT
        adapter.updateProgress(item.id, 0)
        CloudAlbumPublishService.enqueueInfo(item.info)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PublishReceiverEvent?) {
        // Events that arrive after the activity is no longer alive are dropped, so the adapter is
        // not touched after teardown.
        if (event == null || !isAlive) {
            return
        }
        // Maps service actions to adapter progress values: 2 gives 1, 4 to 7 all give 3, 8 gives 4
        // and 9 gives 5. Action 3 removes the row, and any other action is ignored.
        when (event.action) {
            2 -> {
                adapter.updateProgress(event.currId, 1)
                applyEmptyBackground()
            }
            3 -> {
                adapter.removeItem(event.currId)
                applyEmptyBackground()
            }
            4,
            5,
            6,
            7 -> adapter.updateProgress(event.currId, 3)
            8 -> adapter.updateProgress(event.currId, 4)
            9 -> adapter.updateProgress(event.currId, 5)
        }
    }

    /**
     * True means the list is empty and gets a white background. False restores the normal
     * background color.
     */
    private fun applyTransitionAnim(isShown: Boolean) {
        if (isShown) {
            findViewCached<LocalDragRefreshRecyclerView>(R.id.rvPublishList).setBackgroundColor(getColorById(R.color.white))
        } else {
            findViewCached<LocalDragRefreshRecyclerView>(R.id.rvPublishList).setBackgroundColor(getColorById(R.color.background_color))
        }
    }
}
