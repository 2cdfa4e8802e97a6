/*
 * Shows the user's full fans list in a paged, pull-to-refresh recycler view. Pages come from the
 * cloud album HTTP client, and the local refresh helper fills the adapter with them. initView must
 * run first: it creates httpClient and attaches the adapter before the helper's load callback can
 * reach requestFansList. An activity-scoped view model's refresh signal lets other screens force a
 * reload. Adapter callbacks open a removal confirmation, the fan's album detail, or the
 * access-right screen in fans mode.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui

import androidx.lifecycle.Observer
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity
import androidx.lifecycle.ViewModelProvider
import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreFragment
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.module.fans.adapter.CloudAlbumAllFansListAdapter
import com.garmemex.app.module.cloudalbum.module.fans.entity.CloudAlbumFansEntity
import com.garmemex.app.module.cloudalbum.module.fans.viewmodel.CloudAlbumFansViewModel
import kotlinx.android.synthetic.main.fragment_cloud_album_all_fans_list_layout.*

class CloudAlbumAllFansListFragment : BaseCoreFragment(), CloudAlbumAllFansListAdapter.OnCloudAlbumAllFansActionListener {

    // Assigned only in initView, so any request made before that throws for an uninitialized
    // lateinit property.
    private lateinit var httpClient: CloudAlbumHttpClient
    private val adapter: CloudAlbumAllFansListAdapter by lazy {
        CloudAlbumAllFansListAdapter(this, this)
    }
    // Built on first use and reads drRvCloudAlbum, so it must not be touched before the layout is
    // inflated.
    private val refreshHelper: LocalRefreshRecycleViewHelper<CloudAlbumFansEntity> by lazy {
        LocalRefreshRecycleViewHelper<CloudAlbumFansEntity>(
                this,
                drRvCloudAlbum,
                adapter
        )
    }

    override fun bindViewLayout()= R.layout.fragment_cloud_album_all_fans_list_layout

    override fun initView() {
        super.initView()
        httpClient = CloudAlbumHttpClient(this)
        drRvCloudAlbum.setAdapter(adapter)
        // The helper hands this value back as pageSize in onLoadData, so each request asks for 10
        // fans.
        refreshHelper.setPageSize(10)
        refreshHelper.emptyView.setEmptyViewContent(
            R.drawable.ic_state_view_fans_empty,
            R.string.prompt_state_fans_empty
        )
        refreshHelper.setLoadDataCallback(2, object:BaseRefreshRecycleViewHelper.LoadDataCallback(){
            // The sid cursor decides which page comes next and is forwarded as lastId; the refresh
            // flag is not read here.
            override fun onLoadData(refresh: Boolean, sid: String, pageSize: Int) {
                requestFansList(sid, pageSize)
            }
        })
        observeFansChange()
    }

    private fun observeFansChange(){
        // Scoping to the activity means other fragments in the same activity share this instance
        // and its signal.
        val viewModel = ViewModelProvider(theActivity)[CloudAlbumFansViewModel::class.java]
        viewModel.refreshSignal.observe(this,object: Observer<Unit?> {
            override fun onChanged(t: Unit?) {
                refreshHelper.reload(true)
            }
        })
    }

    private fun requestFansList(lastId: String, pageSize: Int){
        httpClient.getFans(lastId,pageSize,"",object:HttpClientBase.SidArrayCallback<CloudAlbumFansEntity>(){
            // The returned sid goes to the helper together with the page, so it can be passed back
            // as the next lastId.
            override fun onSuccess(sid: String, data: List<CloudAlbumFansEntity>, extra: String?) {
                refreshHelper.onLoadSuccess(data,sid)
            }
            override fun onError(result: ClientError?): Boolean {
                // The helper is told about the failure before the base callback's default error
                // handling runs.
                refreshHelper.onLoadFailed()
                return super.onError(result)
            }
        })
    }

    override fun onItemRemove(positionInAdapter: Int, entity: CloudAlbumFansEntity) {
        // The fan is removed only from the dialog listener, so nothing changes unless the user
        // answers the prompt.
        SimpleAlertDialog.createWithSubMessage(this,"确定移除该粉丝吗?",getString(R.string.sure),getString(R.string.cancel)).apply {
            setListener(object : AlertActionListener() {
                override fun onCancel(dialog: DialogBase) {
                    postEvent("manage_fans_all_remove")
                    removeFan(positionInAdapter,entity)
                    super.onCancel(dialog)
                }
            })
        }.show()
    }

    override fun onAvatarClick(entity: CloudAlbumFansEntity) {
        // isWatch is checked first, so a fan who hides content gets the visibility toast even if
        // they have an album.
        if(entity.isWatch){
            if (entity.isExistAlbum){
                CloudAlbumDetailActivity.startDetail(theActivity,entity.userId,"fans",false)
            }else{
                showToast("TA还没有开通相册")
            }
        }else{
            showToast("对方设置了对你不可见")
        }

    }

    private fun removeFan(position:Int,entity:CloudAlbumFansEntity){
        httpClient.addFan(entity.userId,object:HttpClientBase.VoidCallback(){
            override fun onSuccess() {
                // The row is dropped only after the request succeeds; a failed call leaves the
                // list unchanged.
                adapter.removeItem(position)
            }
        })
    }

    override fun onAccessRightClick(entity: CloudAlbumFansEntity) {
        postEvent("manage_fans_all_authority")
        // Passing true starts the access-right screen in fans mode, where only the allow-watch-me
        // setting is shown and saved.
        CloudAlbumFansAccessRightActivity.start(theActivity, true, entity.userId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): CloudAlbumAllFansListFragment = CloudAlbumAllFansListFragment()
    }
}
