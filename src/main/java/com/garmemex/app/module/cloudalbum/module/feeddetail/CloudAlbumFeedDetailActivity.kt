/*
 * Shows a single cloud album feed, fetched by the id passed in the launch intent, in a list with
 * pulling and paging turned off. start puts the id under the key "id" and initView reads it back.
 * initData then sets up the list and calls loadFeed, which the state layout's retry listener also
 * calls. loadFeed shows a loading view, then on success shows content with a one-item list, or on
 * error maps server codes to empty views or to the retry state view. Item callbacks remove the
 * affected item locally and post a delete-feed or cancel-subscribe event on the default EventBus.
 */
package com.garmemex.app.module.cloudalbum.module.feeddetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import butterknife.BindView

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.view.common.state.CommEmptyView
import com.prilanor.android.view.draglib.Mode
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumItemActionCallback
import com.garmemex.app.module.cloudalbum.event.CloudAlbumCancelSubscribeEvent
import com.garmemex.app.module.cloudalbum.event.CloudAlbumDeleteFeedEvent
import com.garmemex.app.module.cloudalbum.module.main.adapter.CloudAlbumMainAdapter
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity

import org.greenrobot.eventbus.EventBus

class CloudAlbumFeedDetailActivity : BaseCoreActivity() {

    @BindView(R.id.drRvCloudAlbumFeedDetail)
    lateinit var recyclerView: LocalDragRefreshRecyclerView

    @BindView(R.id.selnelio_topic_stateLayout)
    lateinit var stateFrameLayout: LocalStateFrameLayout

    /**
     * Built on first access, in setupRecycler. Both callbacks remove the item only when
     * indexOfItem finds it (not -1), but they post their event either way, so a repeated callback
     * still posts.
     */
    private val adapter: CloudAlbumMainAdapter by lazy {
        CloudAlbumMainAdapter(this, 3).also {
            it.setActionCallback(object : OnCloudAlbumItemActionCallback(this) {
                override fun onFeedChanged(item: CloudAlbumFeedListEntity) {
                    val index = adapter.indexOfItem(item)
                    if (index != -1) {
                        adapter.removeItem(index)
                    }
                    EventBus.getDefault().post(CloudAlbumDeleteFeedEvent(item))
                }

                override fun onFeedSelected(entity: CloudAlbumFeedListEntity) {
                    val index = adapter.indexOfItem(entity)
                    if (index != -1) {
                        adapter.removeItem(index)
                    }
                    // Unlike the delete event, this posts only the entity's userId, not the
                    // entity.
                    EventBus.getDefault().post(CloudAlbumCancelSubscribeEvent(entity.userId))
                }
            })
        }
    }

    private val httpClient: CloudAlbumHttpClient by lazy {
        CloudAlbumHttpClient(theActivity)
    }

    /**
     * Stays null if the intent has no "id" extra, and is then passed to getFeed unchanged.
     */
    private var feedId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.act_cloud_album_feed_detail
    }

    override fun initView() {
        super.initView()
        feedId = intent.getStringExtra("id")
    }

    override fun initData() {
        super.initData()
        setTitle(R.string.album_feed_detail_title)
        setupRecycler()
        // Retry from the network-error state view reruns the same request with the same feedId.
        stateFrameLayout.setOnRefreshListener(object : LocalStateFrameLayout.OnRefreshListener {
            override fun onRefresh() {
                loadFeed()
            }
        })
        loadFeed()
    }

    override fun registerLifecycle(params: Bundle?) {
        super.registerLifecycle(params)
        addFlags(65536)
    }

    private fun setupRecycler() {
        // The empty view is set before any data arrives, so the default message shows when the
        // adapter is empty.
        setEmptyView(R.drawable.ic_feed_detail_empty, R.string.album_feed_detail_empty)
        recyclerView.setAdapter(adapter)
        // The list holds at most the one fetched feed, so pull-to-refresh and load-more are both
        // switched off.
        recyclerView.setMode(Mode.Disable)
        recyclerView.setLoadMoreEnable(false)
    }

    private fun loadFeed() {
        stateFrameLayout.showLoadingView()
        httpClient.getFeed(feedId, object : HttpClientBase.PojoCallback<CloudAlbumFeedListEntity>() {

            // Handled codes return true after choosing a view. For example, code 3006 shows the
            // fans-delete drawable with the "invisible" text. A null error or an unmatched code
            // falls through to the default empty view and returns whatever the base callback
            // returns.
            override fun onError(e: ClientError?): Boolean {
                if (e != null) {
                    if (e.code == 3000) {
                        showEmptyStateView(R.drawable.ic_feed_detail_empty, R.string.album_feed_detail_empty)
                        return true;
                    } else if (e.code == 3006) {
                        showEmptyStateView(R.drawable.ic_state_view_fans_delete_empty, R.string.cloud_album_detail_fans_invisible)
                        return true;
                    } else if (e.code == 3007) {
                        showEmptyStateView(R.drawable.ic_state_view_fans_delete_empty, R.string.cloud_album_detail_fans_delete)
                        return true;
                    } else if (e.isNetworkError()) {
                        // Only this branch shows the state view, whose refresh listener calls
                        // loadFeed again.
                        stateFrameLayout.showStateView()
                        return true
                    }
                }
                showEmptyStateView(R.drawable.ic_feed_detail_empty, R.string.album_feed_detail_empty)
                return super.onError(e);
            }

            override fun onSuccess(data: CloudAlbumFeedListEntity) {
                stateFrameLayout.showContentView()
                // The single entity is wrapped in a one-element list, which replaces any items
                // already shown.
                adapter.setItems(listOf(data))
            }
        })
    }

    private fun setEmptyView(@DrawableRes resId: Int, @StringRes stringId: Int) {
        val emptyView = CommEmptyView(this).also {
            it.setEmptyViewContent(resId, stringId)
        }
        recyclerView.setEmptyView(emptyView)
    }

    /**
     * The state layout switches to content so the recycler and its new empty view are visible
     * instead of the loading view. Then reset is called on the recycler.
     */
    private fun showEmptyStateView(@DrawableRes resId: Int, @StringRes stringId: Int) {
        stateFrameLayout.showContentView()
        setEmptyView(resId, stringId)
        recyclerView.reset()
    }

    companion object {
        /**
         * The id goes under "id", the same key initView reads.
         */
        fun start(activity: Activity, id: String) {
            val intent = Intent(activity, CloudAlbumFeedDetailActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }
    }
}
