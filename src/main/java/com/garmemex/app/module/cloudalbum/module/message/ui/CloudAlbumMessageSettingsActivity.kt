/*
 * Shows three push-notification switches, loads their current values from the server and lets the
 * user toggle each one. reloadConfig fetches the config and hands it to updateSwitches, which
 * stores three flags and picks each switch's image. A click reads those flags, may ask for
 * confirmation, then pushConfig sends all three values back. The flags change only after a server
 * success, so the screen always shows the last confirmed config.
 */
package com.garmemex.app.module.cloudalbum.module.message.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import butterknife.OnClick
import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.module.message.entity.CloudAlbumPushConfigEntity

class CloudAlbumMessageSettingsActivity : BaseCoreActivity() {

    /**
     * These three flags hold the last config confirmed by the server, and only updateSwitches
     * writes them.
     */
    private var produceFans = false
    private var produceFeeds = false
    private var produceScan = false

    /**
     * Created on first use, which is the reloadConfig call made from initData.
     */
    private val httpClient: CloudAlbumHttpClient by lazy { CloudAlbumHttpClient(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_message_settings_layout
    }

    override fun registerLifecycle(savedInstanceState: Bundle?) {
        super.registerLifecycle(savedInstanceState)
        setThemeRes(R.style.ActivityPull)
        addFlags(33619968)
    }

    override fun initData() {
        super.initData()
        setTitleText(getString(R.string.cloud_album_message_settings))
        // Pull-to-refresh reruns the same fetch as the initial load.
        findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).setOnRefreshListener {
            reloadConfig()
        }
        reloadConfig()
    }

    private fun reloadConfig() {
        // The loading view stays until the callback shows either the content view on success or
        // the state view on error. onError still returns the base class result.
        findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showLoadingView()
        httpClient.getPushConfig(object : HttpClientBase.PojoCallback<CloudAlbumPushConfigEntity>() {
            override fun onSuccess(data: CloudAlbumPushConfigEntity) {
                updateSwitches(data.isProduceFans, data.isProduceFeedsFromFollowAlbum, data.isProduceScanFromWxLite)
                findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showContentView()
            }

            override fun onError(error: ClientError?): Boolean {
                findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showStateView()
                return super.onError(error)
            }
        })
    }

    /**
     * The flags are stored before the images are set, so the next click reads the new values.
     */
    private fun updateSwitches(fans: Boolean, feeds: Boolean, scan: Boolean) {
        produceFans = fans
        produceFeeds = feeds
        produceScan = scan
        findViewById<ImageView>(R.id.btnCloudAlbumNewFansNotify).setImageResource(applyTransitionAnim(product = produceFans))
        findViewById<ImageView>(R.id.btnCloudAlbumFeedNotify).setImageResource(applyTransitionAnim(product = produceFeeds))
        findViewById<ImageView>(R.id.btnCloudAlbumLookMiniProgram).setImageResource(applyTransitionAnim(product = produceScan))
    }

    /**
     * Maps the flag to an image: true gives ic_feed_switch_no and false gives ic_feed_switch_off.
     */
    private fun applyTransitionAnim(product: Boolean): Int {
        return if (product) {
            R.drawable.ic_feed_switch_no
        } else {
            R.drawable.ic_feed_switch_off
        }
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.btnCloudAlbumNewFansNotify, R.id.btnCloudAlbumFeedNotify, R.id.btnCloudAlbumLookMiniProgram)
    fun onClickConfig(view: View) {
        // Switching a notification off needs confirmation first
        val shouldTurnOff = when (view.id) {
            R.id.btnCloudAlbumNewFansNotify -> produceFans
            R.id.btnCloudAlbumFeedNotify -> produceFeeds
            R.id.btnCloudAlbumLookMiniProgram -> produceScan
            else -> false
        }
        // Any id other than the three switches gives false and goes straight to handleClick, which
        // matches no branch and does nothing.
        if (shouldTurnOff) {
            showCloseConfirm {
                handleClick(view)
            }
        } else {
            handleClick(view)
        }
    }

    /**
     * Each branch posts an event, then sends the full config with only the clicked flag inverted.
     * For example, with all three true, clicking the feed switch sends (true, false, true).
     */
    private fun handleClick(v: View) {
        when (v.id) {
            R.id.btnCloudAlbumNewFansNotify -> {
                postEvent("manage_news_setting_newfans")
                pushConfig(!produceFans, produceFeeds, produceScan)
            }
            R.id.btnCloudAlbumFeedNotify -> {
                postEvent("manage_news_setting_albumrenew")
                pushConfig(produceFans, !produceFeeds, produceScan)
            }
            R.id.btnCloudAlbumLookMiniProgram -> {
                postEvent("manage_news_setting_miniprogram")
                pushConfig(produceFans, produceFeeds, !produceScan)
            }
        }
    }

    private fun showCloseConfirm(action: () -> Unit) {
        val dialog = SimpleAlertDialog.createForActivity(
            this,
            "关闭后将不会收到消息推送\r\n关闭后也可随时重新开启",
            getString(R.string.sure),
            getString(R.string.cancel)
        )
        // The action runs from the listener's onCancel callback, before the base onCancel
        // handling.
        dialog.setListener(object : AlertActionListener() {
            override fun onCancel(dialog: DialogBase) {
                action()
                super.onCancel(dialog)
            }
        })
        dialog.show()
    }

    /**
     * The local flags and images change only in the success callback. If the request fails, the
     * switch keeps its old image and flag.
     */
    private fun pushConfig(fans: Boolean, feeds: Boolean, scan: Boolean) {
        httpClient.setPushConfig(
            fans,
            feeds,
            scan,
            object : HttpClientBase.VoidCallback() {
                override fun onSuccess() {
                    updateSwitches(fans, feeds, scan)
                }
            })
    }

    companion object {
        /**
         * The intent carries no extras, so the screen always takes its state from the server
         * fetch.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, CloudAlbumMessageSettingsActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
