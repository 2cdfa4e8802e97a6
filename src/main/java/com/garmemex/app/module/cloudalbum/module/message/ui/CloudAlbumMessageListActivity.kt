/*
 * Shows cloud album messages in a pull-to-refresh list and routes a message's link when its row is
 * tapped. initData sets up the title bar's settings option, attaches the adapter and the click
 * listener to the drag-refresh view, and registers a load callback on the refresh helper before
 * triggering the first reload. Each load goes through requestPage to the HTTP client, and the
 * result returns to the helper as items plus sid or as a failure. After the first successful page,
 * one CloudAlbumMessageNumEvent is posted on the default EventBus.
 */
package com.garmemex.app.module.cloudalbum.module.message.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.ui.custom.bar.CommonTitleBar
import com.prilanor.android.view.recycler.OnItemClickListener
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.core.scheme.AppSchemeRouter
import com.garmemex.app.module.cloudalbum.event.CloudAlbumMessageNumEvent
import com.garmemex.app.module.cloudalbum.module.message.adapter.CloudAlbumMessageAdapter
import com.garmemex.app.module.cloudalbum.module.message.entity.CloudAlbumMessageEntity

import org.greenrobot.eventbus.EventBus

class CloudAlbumMessageListActivity : BaseCoreActivity(),OnItemClickListener<CloudAlbumMessageEntity> {

    /**
     * This is set on the first successful page, so the message event is posted at most once per
     * activity instance.
     */
    private var loaded = false

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CloudAlbumMessageListActivity::class.java))
        }
    }

    private val httpClient by lazy { CloudAlbumHttpClient(this) }
    private val adapter by lazy { CloudAlbumMessageAdapter(this) }

    /**
     * findViewById runs on first access, so the helper must not be touched before the layout
     * containing drRvCloudAlbum is in place.
     */
    private val refreshHelper: LocalRefreshRecycleViewHelper<CloudAlbumMessageEntity> by lazy {
        LocalRefreshRecycleViewHelper<CloudAlbumMessageEntity>(this, findViewById(R.id.drRvCloudAlbum), adapter)
    }

    override fun registerLifecycle(savedInstanceState: Bundle?) {
        super.registerLifecycle(savedInstanceState)
        setThemeRes(R.style.ActivityPull)
        addFlags(33619968)
    }

    override fun getLayoutId(): Int = R.layout.activity_cloud_album_message_layout

    override fun initData() {
        super.initData()

        setTitleText(getString(R.string.cloud_album_notify))
        titleBar.setOptionSize(14)
        titleBar.setOptions(getStringById(R.string.settings))
        //设置标题栏选项文字颜色资源id
        titleBar.setOptionColor(R.color.black_3333)
        // An option click reports the event through postEvent and then opens the message settings
        // screen.
        titleBar.setCallback(object : CommonTitleBar.TitleBarCallback() {
            override fun onOptionsClick() {
                postEvent("manage_news_setting")
                CloudAlbumMessageSettingsActivity.start(theActivity)

            }

        })

        // This is the same view the refresh helper wraps. The adapter is set on it directly, and
        // the activity listens for item clicks.
        val castActivity: LocalDragRefreshRecyclerView = findViewById(R.id.drRvCloudAlbum)
        castActivity.setAdapter(adapter)
        adapter.addItemClickListener(this)

        refreshHelper.setPageSize(50)
        refreshHelper.getEmptyView().setEmptyViewContent(R.drawable.ic_state_view_message_empty, R.string.prompt_state_msg_empty)
        // The callback forwards the helper's sid and page straight to requestPage without changing
        // them.
        refreshHelper.setLoadDataCallback(2, object : BaseRefreshRecycleViewHelper.LoadDataCallback() {
            override fun onLoadData(refresh: Boolean, sid: String, page: Int) {
                requestPage(sid, page)
            }
        })

        // This reload is turned into a request by the callback registered above, so the callback
        // must be set before this call.
        refreshHelper.reload(true)
    }

    override fun onItemClick(item: CloudAlbumMessageEntity, position: Int) {
        postEvent("manage_news_clicklisting")

        // Every tapped row is routed, including rows whose more icon the adapter hid because
        // linkUrl was empty.
        AppSchemeRouter.routeUrl(this, item.linkUrl)
    }

    private fun requestPage(sid: String?, page: Int) {

        httpClient.getAlbumMessages(sid, page, object : HttpClientBase.SidArrayCallback<CloudAlbumMessageEntity>() {
            override fun onSuccess(sid: String,
                                        data: MutableList<CloudAlbumMessageEntity>,
                                        extra: String?) {
                if (!loaded) {
                    loaded = true
                    EventBus.getDefault().post(CloudAlbumMessageNumEvent(messageEvent = true))
                }
                // Returns the items and the sid from the response to the helper.
                refreshHelper.onLoadSuccess(data, sid)
            }

            override fun onError(e: ClientError?): Boolean {
                // The helper is told about the failure first, then the base class handles the
                // error and supplies the return value.
                refreshHelper.onLoadFailed()
                return super.onError(e)
            }
        })
    }
}
