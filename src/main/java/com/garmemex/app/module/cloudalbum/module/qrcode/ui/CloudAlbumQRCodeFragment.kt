/*
 * Shows a user's cloud album QR code in a header above a paged, pull-to-refresh list of promotion
 * copies, and shares links or images through WeChat. Arguments from newInstance set the type and
 * user id. initView then wires the header, adapter and refresh helper to one recycler view and
 * starts the QR code request. The state layout shows loading while that request runs, content on
 * success and its state view on failure, whose refresh retries the request. The header's expand
 * state decides the adapter's edit mode and whether the list is reset.
 */
package com.garmemex.app.module.cloudalbum.module.qrcode.ui

import android.os.Bundle
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.selnelio.tools.InstallUtils
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreFragment
import com.garmemex.app.basic.widget.pullrefresh.BaseRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalDragRefreshRecyclerView
import com.garmemex.app.basic.widget.pullrefresh.LocalRefreshRecycleViewHelper
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.core.sharesdk.SocialKits
import com.garmemex.app.module.cloudalbum.module.qrcode.adapter.CloudAlbumPromotionCopyAdapter
import com.garmemex.app.module.cloudalbum.module.qrcode.entity.CloudAlbumPromotionCopyEntity
import com.garmemex.app.module.cloudalbum.module.qrcode.entity.CloudAlbumQRCodeEntity
import com.garmemex.app.module.cloudalbum.module.qrcode.widget.CloudAlbumQRCodeHeaderView
import third.social.ShareKit

/**
 * The fragment is its own header action listener, so share and expand events from the header
 * arrive in the overrides below.
 */
class CloudAlbumQRCodeFragment : BaseCoreFragment(), CloudAlbumQRCodeHeaderView.OnCloudAlbumActionListener {

    private var qrCodeEntity: CloudAlbumQRCodeEntity? = null
    /**
     * Defaults to "agent" and is replaced in initArgs. It is sent with each promotion copy request
     * and passed to the header and the adapter.
     */
    private var type: String = "agent"

    private var userId: String = ""

    private val headerView: CloudAlbumQRCodeHeaderView by lazy {CloudAlbumQRCodeHeaderView(context)}
    private val httpClient: CloudAlbumHttpClient by lazy { CloudAlbumHttpClient(this) }
    /**
     * The adapter captures type when it is first read, so it must not be touched before initArgs
     * runs, or it keeps "agent".
     */
    private val adapter: CloudAlbumPromotionCopyAdapter by lazy {CloudAlbumPromotionCopyAdapter(this,type)}
    /**
     * Lazy because it looks up the recycler in the fragment's view. Reading it before the view
     * exists throws on view!!.
     */
    private val refreshHelper:LocalRefreshRecycleViewHelper<CloudAlbumPromotionCopyEntity> by lazy {
        LocalRefreshRecycleViewHelper<CloudAlbumPromotionCopyEntity>(this,
                view!!.findViewById<LocalDragRefreshRecyclerView>(R.id.drRvCloudAlbum),
                adapter)
    }

    companion object {
        fun newInstance(type: String, userId: String?): CloudAlbumQRCodeFragment {
            val fragment = CloudAlbumQRCodeFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            // A null userId is stored as a null value, which getString returns as null, so
            // initArgs falls back to another id.
            bundle.putString("id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun bindViewLayout(): Int {
        return R.layout.fragment_cloud_album_qr_code_layout
    }

    override fun initArgs() {
        super.initArgs()
        type = arguments?.getString("type") ?: "agent"
        // Falls back to the logged-in user when no id is passed
        userId = arguments?.getString("id") ?: GlobalUser.getUserId(context)
    }

    override fun initView() {
        super.initView()

        // Set before the header is added, so its share and expand callbacks reach this fragment.
        headerView.actionListener = this

        view!!.findViewById<LocalDragRefreshRecyclerView>(R.id.drRvCloudAlbum).setAdapter(adapter)
        view!!.findViewById<LocalDragRefreshRecyclerView>(R.id.drRvCloudAlbum).originView.addHeader(headerView)

        refreshHelper.setPageSize(10)
        // The callback receives the page and page size from the helper and forwards them with the
        // current type.
        refreshHelper.setLoadDataCallback(1, object : BaseRefreshRecycleViewHelper.LoadDataCallback() {
            override fun onLoadData(isRefresh: Boolean, page: Int, pageSize: Int) {
                super.onLoadData(isRefresh, page, pageSize)
                loadPromotionCopies(type, page, pageSize)
            }
        })
        view!!.findViewById<LocalDragRefreshRecyclerView>(R.id.drRvCloudAlbum).setLoadMoreEnable(true)

        // Retrying from the state view reloads only the QR code, not the promotion list.
        view!!.findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).setOnRefreshListener(object : LocalStateFrameLayout.OnRefreshListener {
            override fun onRefresh() {
                loadQRCode()
            }
        })

        loadQRCode()
    }

    private fun loadQRCode() {
        view!!.findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showLoadingView()
        // The header is filled only when the request succeeds. On error the content view is not
        // shown.
        httpClient.getQRCodeConfig(userId, object : HttpClientBase.PojoCallback<CloudAlbumQRCodeEntity>() {
            override fun onError(e: ClientError?): Boolean {
                view!!.findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showStateView()
                return super.onError(e)
            }

            override fun onSuccess(data: CloudAlbumQRCodeEntity) {
                qrCodeEntity = data
                headerView.injectData(type, data)
                view!!.findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showContentView()
            }
        })
    }

    private fun loadPromotionCopies(type: String, page: Int, pageSize: Int) {
        // Applied before the request so the current expand state governs the list while it loads,
        // and again after success so newly added items follow it too.
        onExpandChanged(headerView.isExpand)
        httpClient.getPromotionCopies(type, page, pageSize, object : HttpClientBase.ArrayCallback<CloudAlbumPromotionCopyEntity>() {
            override fun onSuccess(data: MutableList<CloudAlbumPromotionCopyEntity>, msg: String?) {
                refreshHelper.onLoadSuccess(data)
                onExpandChanged(headerView.isExpand)
            }

            override fun onError(e: ClientError?): Boolean {
                // Lets the helper end its load for this page, then hands the error to the base
                // callback.
                refreshHelper.onLoadFailed()
                return super.onError(e)
            }
        })
    }

    override fun onShareLink(entity: ShareEntity) {
        // Before sharing, checks that the WeChat client is installed. If it is missing, shows a
        // toast naming the platform by its cnName and stops.
        if (!InstallUtils.isInstalled(theActivity, Platform.Wechat)) {
            showToast("未安装${Platform.Wechat.cnName}客户端，无法分享")
            return
        }

        SocialKits.share(theActivity, entity, Platform.Wechat, ShareKit.DEFAULT)
    }

    /**
     * Uses the same install check as onShareLink but shares through Platform.WechatNative rather
     * than Platform.Wechat.
     */
    override fun onShareImage(entity: ShareEntity) {
        if (!InstallUtils.isInstalled(theActivity, Platform.Wechat)) {
            showToast("未安装${Platform.Wechat.cnName}客户端，无法分享")
            return
        }

        SocialKits.share(theActivity, entity, Platform.WechatNative, ShareKit.DEFAULT)
    }

    // Collapsing the header also resets the list and hides its empty view
    override fun onExpandChanged(isExpand: Boolean) {
        // Edit mode follows the expand state. Expanding only turns edit mode on and leaves the
        // list's content and empty view as they are.
        adapter.setEditMode(isExpand)
        if (!isExpand) {
            view!!.findViewById<LocalDragRefreshRecyclerView>(R.id.drRvCloudAlbum).reset()
            view!!.findViewById<LocalDragRefreshRecyclerView>(R.id.drRvCloudAlbum).originView.setEmptyVisible(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
