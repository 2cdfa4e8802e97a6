/*
 * Lets the user view and change two visibility settings between themselves and a target user. The
 * intent extras set fansMode and targetUserId; initData relies on them to hide the unused row and
 * load the current settings. While loading, the state frame layout shows a loading, content or
 * error view, and its refresh listener retries the load. A button click sends the flipped setting
 * to the server, and the stored flags and switch icons change only when that call succeeds. Fans
 * mode reads and writes only allow-watch-me through the fan endpoints; otherwise both settings go
 * through the album endpoints.
 */
package com.garmemex.app.module.cloudalbum.module.fans.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import butterknife.OnClick
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.module.fans.entity.CloudAlbumAccessRightEntity

class CloudAlbumFansAccessRightActivity : BaseCoreActivity() {
    /**
     * Both flags hold the last state confirmed by the server; clicks build the new values from
     * them, so they must stay in step with the icons.
     */
    private var watchHimAllowed = false
    private var allowWatchMe = false
    private val httpClient: CloudAlbumHttpClient by lazy {
        CloudAlbumHttpClient(this)
    }
    /**
     * Set from the "type" extra; the fans list passes true.
     */
    private var fansMode = false
    /**
     * Stays empty if the "id" extra is missing.
     */
    private var targetUserId = ""

    override fun getLayoutId()= R.layout.activity_cloud_album_fans_access_right_layout

    override fun registerLifecycle(extras: Bundle?) {
        super.registerLifecycle(extras)
        setThemeRes(R.style.ActivityPull)
        addFlags(33619968)
    }

    override fun initView() {
        super.initView()
        // A null intent leaves the defaults, false and an empty id.
        intent?.run {
            fansMode = getBooleanExtra("type", false)
            targetUserId = getStringExtra("id") ?: ""
        }
    }

    override fun initData() {
        super.initData()
        if (fansMode) {
            // The watch-TA row is hidden in fans mode because that setting is neither loaded into
            // its icon nor saved there.
            findViewById<LinearLayout>(R.id.llCloudAlbumHideTA).visibility = View.GONE
        }
        setTitleText(getString(R.string.cloud_album_access_right))
        findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).setOnRefreshListener(object : LocalStateFrameLayout.OnRefreshListener {
            override fun onRefresh() {
                loadAccessRight()
            }
        })
        loadAccessRight()
    }

    private fun loadAccessRight(){
        findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showLoadingView()
        if(fansMode){
            // Both branches handle the result the same way; only the endpoint differs. An error
            // shows the state view, whose refresh listener calls this method again.
            httpClient.getFanPermission(targetUserId,object:HttpClientBase.PojoCallback<CloudAlbumAccessRightEntity>(){
                override fun onError(result: ClientError?): Boolean {
                    findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showStateView()
                    return super.onError(result)
                }
                override fun onSuccess(data: CloudAlbumAccessRightEntity) {
                    updateSwitchIcons(data.isWatchHim,data.isAllowWatchMe)
                    findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showContentView()
                }
            })
        }else{
            httpClient.getAlbumPermission(targetUserId,object : HttpClientBase.PojoCallback<CloudAlbumAccessRightEntity>(){
                override fun onError(result: ClientError?): Boolean {
                    findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showStateView()
                    return super.onError(result)
                }

                override fun onSuccess(data: CloudAlbumAccessRightEntity) {
                    updateSwitchIcons(data.isWatchHim,data.isAllowWatchMe)
                    findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showContentView()
                }
            })
        }
    }

    private fun toggleAlbumHomepage(){
        // The event is chosen from the state before the toggle: if allowWatchMe is false, the
        // click means opening, so "album_homepage_open" is sent and true is saved.
        if(!allowWatchMe){
            postEvent("album_homepage_open")
        }else{
            postEvent("album_homepage_close")
        }
    }



    private fun toggleFeedAuthority(){
        if(!watchHimAllowed){
            postEvent("feed_authority_open")
        }else{
            postEvent("feed_authority_close")
        }

    }

    @CheckCondition(value = [40])
    @OnClick(R.id.btnCloudAlbumWatchTA, R.id.btnCloudAlbumAllowWatchMe)
    fun onClickAccessRight(view: View) {
        // Each button flips exactly one setting and resends the other unchanged, because the save
        // call takes both values.
        when (view.id) {
            R.id.btnCloudAlbumWatchTA -> {
                toggleFeedAuthority()
                saveAccessRight(!watchHimAllowed,allowWatchMe)
            }
            R.id.btnCloudAlbumAllowWatchMe -> {
                toggleAlbumHomepage()
                saveAccessRight(watchHimAllowed,!allowWatchMe)
            }
        }
    }

    private fun updateSwitchIcons(watchHimSetting: Boolean,allowWatchMeSetting:Boolean){
        watchHimAllowed = watchHimSetting
        allowWatchMe = allowWatchMeSetting
        // Both fields are stored in every mode, but in fans mode only the allow-watch-me icon is
        // redrawn.
        if(fansMode){//粉丝只设置对我是否可见
            // The setting is negated before the drawable is chosen: a true setting selects
            // ic_feed_switch_off, and a false one selects ic_feed_switch_no.
            findViewById<ImageView>(R.id.btnCloudAlbumAllowWatchMe).setImageResource(applyTransitionAnim(!allowWatchMeSetting))
        }else{
            findViewById<ImageView>(R.id.btnCloudAlbumWatchTA).setImageResource(applyTransitionAnim(!watchHimSetting))
            findViewById<ImageView>(R.id.btnCloudAlbumAllowWatchMe).setImageResource(applyTransitionAnim(!allowWatchMeSetting))
        }
    }

    private fun saveAccessRight(watchHim: Boolean,allowWatchMe:Boolean){
        if(fansMode){//粉丝只设置对我是否可见
            // watchHim is not sent in fans mode, but it is still stored on success; it is the
            // unchanged current value.
            httpClient.setFanPermission(targetUserId,allowWatchMe,object:HttpClientBase.VoidCallback(){
                override fun onSuccess() {
                    updateSwitchIcons(watchHim,allowWatchMe)
                }
            })
        }else{
            httpClient.setAlbumPermission(targetUserId,watchHim,allowWatchMe,object:HttpClientBase.VoidCallback(){
                override fun onSuccess() {
                    updateSwitchIcons(watchHim,allowWatchMe)
                }
            })
        }
    }

    private fun applyTransitionAnim(value:Boolean):Int{
        // true maps to ic_feed_switch_no and false to ic_feed_switch_off.
        return if(value){
            R.drawable.ic_feed_switch_no
        }else{
            R.drawable.ic_feed_switch_off
        }
    }

    companion object {
        fun start(activity: Activity,type:Boolean,fansId:String) {
            val intent = Intent(activity, CloudAlbumFansAccessRightActivity::class.java)
            // These extra keys must match the ones read in initView: "type" becomes fansMode and
            // "id" becomes targetUserId.
            intent.putExtra("type",type)
            intent.putExtra("id",fansId)
            activity.startActivity(intent)
        }
    }
}
