/*
 * Shows one tab's cloud album statistics as eight counters filled from a single HTTP request. The
 * tab entity arrives in the fragment arguments under "tabEntity". initArgs reads it, and when
 * canLoadMoreTimes is 1 it switches the lazy base class into reloading every time the page becomes
 * visible; otherwise the page loads only once. The first lazy load and pull-to-refresh both go
 * through loadStatData, whose callback shows either the error state view or the content with the
 * counters filled in.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.fragment

import android.os.Bundle
import android.widget.TextView

import butterknife.BindView

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.garmemex.app.R
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.module.albumdata.entity.AlbumDataTabEntity
import com.garmemex.app.module.cloudalbum.module.albumdata.entity.AlbumStatDataEntity

class CloudAlbumDataFragment : CloudAlbumDataLazyFragment() {
    @BindView(R.id.lsfl_view)
    lateinit var lsfView: LocalStateFrameLayout

    @BindView(R.id.tv_new_fans)
    lateinit var tvNewFans: TextView
    @BindView(R.id.tv_trans_fans)
    lateinit var tvTransFans: TextView
    @BindView(R.id.tv_user_scan_home_count)
    lateinit var tvUserScanHomeCount: TextView
    @BindView(R.id.tv_user_scan_feed_count)
    lateinit var tvUserScanFeedCount: TextView
    @BindView(R.id.tv_scan_home_count)
    lateinit var tvScanHomeCount: TextView
    @BindView(R.id.tv_scan_feed_count)
    lateinit var tvScanFeedCount: TextView
    @BindView(R.id.tv_scan_wx_count)
    lateinit var tvScanWxCount: TextView
    @BindView(R.id.tv_scan_phone_count)
    lateinit var tvScanPhoneCount: TextView

    private var tabEntity: AlbumDataTabEntity? = null
    private lateinit var cloudAlbumHttpClient: CloudAlbumHttpClient
    private var cache: HashMap<*, *>? = null

    /**
     * Does nothing when no tab entity was passed, so no request is made and the view keeps its
     * current state. Both callbacks touch views only while isHostAlive() reports true.
     */
    private fun loadStatData() {
        tabEntity?.let {
            cloudAlbumHttpClient.getStatData(it.id, object : HttpClientBase.PojoCallback<AlbumStatDataEntity>() {
                override fun onError(e: ClientError?): Boolean {
                    if (isHostAlive()) {
                        lsfView.showStateView()
                    }
                    // The state view is shown first, then the error is still handed to the base
                    // callback, and its result is returned.
                    return super.onError(e)
                }

                override fun onSuccess(data: AlbumStatDataEntity) {
                    if (isHostAlive()) {
                        lsfView.showContentView()
                        setStatTexts(data)
                    }
                }
            })
        }
    }

    override fun bindViewLayout(): Int {
        return R.layout.fragment_cloud_album_data
    }

    override fun initArgs() {
        super.initArgs()
        arguments?.let {
            tabEntity = it.getParcelable("tabEntity")
            // Example: canLoadMoreTimes 1 reloads on every visible hint, while 0 or a missing
            // entity loads only the first time.
            notifyVisibleChanged(tabEntity != null && tabEntity!!.canLoadMoreTimes == 1)
        }
    }

    override fun initView() {
        super.initView()
        // loadStatData uses this client without a check, so no refresh or lazy load may reach it
        // before initView has run.
        cloudAlbumHttpClient = CloudAlbumHttpClient(this)
        lsfView.setOnRefreshListener(object : LocalStateFrameLayout.OnRefreshListener {
            override fun onRefresh() {
                loadStatData()
            }
        })
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadStatData()
    }

    /**
     * Any counter missing from the response is shown as "0" rather than left blank.
     */
    private fun setStatTexts(statDataEntity: AlbumStatDataEntity) {
        tvNewFans.text = statDataEntity.fansCount ?: "0"
        tvTransFans.text = statDataEntity.reshipCount ?: "0"
        tvUserScanHomeCount.text = statDataEntity.userScanHomeCount ?: "0"
        tvUserScanFeedCount.text = statDataEntity.userScanFeedCount ?: "0"
        tvScanHomeCount.text = statDataEntity.scanHomeCount ?: "0"
        tvScanFeedCount.text = statDataEntity.scanFeedCount ?: "0"
        tvScanWxCount.text = statDataEntity.scanWxCount ?: "0"
        tvScanPhoneCount.text = statDataEntity.scanMobilePhoneCount ?: "0"
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun clearCache() {
        cache?.clear()
    }

    companion object {
        @JvmStatic
        fun newInstance(tabEntity: AlbumDataTabEntity): CloudAlbumDataFragment {
            val fragment = CloudAlbumDataFragment()
            val data = Bundle()
            // Uses the same "tabEntity" key that initArgs reads back.
            data.putParcelable("tabEntity", tabEntity)
            fragment.arguments = data
            return fragment
        }
    }
}
