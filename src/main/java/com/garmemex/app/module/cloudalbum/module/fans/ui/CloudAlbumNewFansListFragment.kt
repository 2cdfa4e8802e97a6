/*
 * Lists pending fan requests in pages of ten and lets the user pass or reject each fan, or pass
 * all of them, through CloudAlbumHttpClient. The refresh helper drives paging: its load callback
 * calls loadPendingFans, whose response goes back to the helper as success or failure. A signal on
 * the activity's shared view model makes the helper reload. After each successful action the fan's
 * status is changed in place, the list is redrawn, the pass-all button is updated and a
 * CloudAlbumMessageNumEvent is posted on the default EventBus.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui

import androidx.lifecycle.Observer
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity
import androidx.lifecycle.ViewModelProvider
import android.text.TextUtils
import android.view.View

import butterknife.OnClick

import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreFragment
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.event.CloudAlbumMessageNumEvent
import com.garmemex.app.module.cloudalbum.module.fans.adapter.CloudAlbumNewFansListAdapter
import com.garmemex.app.module.cloudalbum.module.fans.entity.CloudAlbumFansEntity
import com.garmemex.app.module.cloudalbum.module.fans.viewmodel.CloudAlbumFansViewModel

import kotlinx.android.synthetic.main.fragment_cloud_album_new_fans_list_layout.*

import org.greenrobot.eventbus.EventBus

class CloudAlbumNewFansListFragment : BaseCoreFragment(), CloudAlbumNewFansListAdapter.OnCloudAlbumNewFansActionListener {

    private val httpClient by lazy { CloudAlbumHttpClient(this) }
    /**
     * The fragment is passed as the listener, so the adapter's pass, ignore and avatar clicks come
     * back to the overrides below.
     */
    private val adapter by lazy { CloudAlbumNewFansListAdapter(this, this) }
    private val refreshHelper by lazy {
        // Lazy because drRvCloudAlbum exists only once the layout is inflated; it is first used in
        // initView.
        LocalRefreshRecycleViewHelper<CloudAlbumFansEntity>(this, drRvCloudAlbum, adapter)
    }

    override fun bindViewLayout(): Int {
        return R.layout.fragment_cloud_album_new_fans_list_layout
    }

    private fun observeViewModel() {
        // Scoped to the host activity, not to this fragment; a fragment-scoped instance would
        // never receive the signals the activity posts.
        val viewModel = ViewModelProvider(theActivity)[CloudAlbumFansViewModel::class.java]
        viewModel.loadMoreSignal.observe(this, Observer {
            // The posted value is null; only the arrival of the signal matters.
            refreshHelper.reload(true)
        })
    }

    override fun initView() {
        super.initView()
        drRvCloudAlbum.setAdapter(adapter)
        refreshHelper.setPageSize(10)
        refreshHelper.getEmptyView().setEmptyViewContent(com.garmemex.app.R.drawable.ic_state_view_fans_empty, R.string.prompt_state_fans_empty)
        // The helper supplies the sid and page for each request, and they are passed through
        // unchanged; isRefresh is not used.
        refreshHelper.setLoadDataCallback(2, object : BaseRefreshRecycleViewHelper.LoadDataCallback() {
            override fun onLoadData(isRefresh: Boolean, sid: String, page: Int) {
                loadPendingFans(sid, page)
            }
        })
        observeViewModel()
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.btnCloudAlbumAllPass)
    fun onClickPassAllFans() {
        postEvent("manage_fans_new_onekey_agree")
        passAllFans()
    }

    private fun passAllFans() {
        httpClient.passAllFans(object : HttpClientBase.VoidCallback() {
            override fun onSuccess() {
                val items = adapter.getItems(true)
                // Each item goes through applyStatus, so fans already rejected stay rejected and
                // every other fan becomes "passed".
                items.map { applyStatus(it, "passed") }
                adapter.notifyDataSetChanged()
                // Hidden directly, because after a pass-all no fan is left with an empty status.
                btnCloudAlbumAllPass.visibility = View.GONE
                EventBus.getDefault().post(CloudAlbumMessageNumEvent(true))
            }
        })
    }

    override fun onIgnoreClick(position: Int, fansEntity: CloudAlbumFansEntity) {
        postEvent("manage_fans_new_reject")
        rejectFan(position, fansEntity)
    }

    private fun rejectFan(position: Int, fansEntity: CloudAlbumFansEntity) {
        httpClient.verifyFan("rejected", fansEntity.userId, object : HttpClientBase.VoidCallback() {
            override fun onSuccess() {
                // Applies the status to the clicked fan when the response arrives, then redraws the
                // list.
                applyStatus(fansEntity, "rejected")
                adapter.notifyDataSetChanged()
                this@CloudAlbumNewFansListFragment.updatePassAllButton()
                // num = 1 because exactly one fan was handled.
                EventBus.getDefault().post(CloudAlbumMessageNumEvent(true, num = 1))
            }
        })
    }

    override fun onPassClick(position: Int, fansEntity: CloudAlbumFansEntity) {
        postEvent("manage_fans_new_agree")
        passFan(position, fansEntity)
    }

    private fun passFan(position: Int, fansEntity: CloudAlbumFansEntity) {
        // Same flow as rejectFan, with "passed" sent to the server and applied locally.
        httpClient.verifyFan("passed", fansEntity.userId, object : HttpClientBase.VoidCallback() {
            override fun onSuccess() {
                applyStatus(fansEntity, "passed")
                adapter.notifyDataSetChanged()
                this@CloudAlbumNewFansListFragment.updatePassAllButton()
                EventBus.getDefault().post(CloudAlbumMessageNumEvent(true, num = 1))
            }
        })
    }

    /** Shows the "pass all" button only while some fan has not been handled yet. */
    private fun updatePassAllButton() {
        val filterNull = adapter.getItems(false).filter {
            // A fan counts as unhandled when its status is null or empty; a null item also counts,
            // because isEmpty(null) is true.
            TextUtils.isEmpty(it?.status)
        }
        if (filterNull.isNotEmpty()) {
            this.btnCloudAlbumAllPass.visibility = View.VISIBLE
        } else {
            this.btnCloudAlbumAllPass.visibility = View.GONE
        }
    }

    private fun loadPendingFans(sid: String, page: Int) {
        this.httpClient.getFans(sid, page, "pending", object : HttpClientBase.SidArrayCallback<CloudAlbumFansEntity>() {

            override fun onSuccess(resultSid: String, data: MutableList<CloudAlbumFansEntity>, cursor: String?) {
                // The button is recomputed after each loaded page, so newly fetched pending fans
                // can make it visible again.
                refreshHelper.onLoadSuccess(data, resultSid)
                updatePassAllButton()
            }

            override fun onError(e: ClientError?): Boolean {
                refreshHelper.onLoadFailed()
                // Tells the helper the load failed, then defers to the base callback for the
                // default handling and the return value.
                return super.onError(e)
            }
        })
    }

    override fun onAvatarClick(fansEntity: CloudAlbumFansEntity) {
        // The detail screen opens only when both flags are true; otherwise one of two toasts is
        // shown, depending on which flag is false.
        if (fansEntity.isWatch) {
            if (fansEntity.isExistAlbum) {
                CloudAlbumDetailActivity.startDetail(this.theActivity, fansEntity.userId, "fans", false)
            } else {
                showToast("TA还没有开通相册")
            }
        } else {
            showToast("对方设置了对你不可见")
        }
    }

    /** A rejected fan keeps its status. */
    private fun applyStatus(entity: CloudAlbumFansEntity, passed: String) {
        // For example, a fan with status "rejected" keeps it after pass-all, while a null, empty
        // or "passed" status becomes the new value.
        if (entity.status != "rejected") entity.status = passed
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {
        fun create(): CloudAlbumNewFansListFragment {
            return CloudAlbumNewFansListFragment()
        }
    }
}
