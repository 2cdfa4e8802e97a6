/*
 * Shows and edits the cloud album settings: the account avatar and name, a bind toggle that offers
 * unbinding, and an image download switch. Album data is read from the GlobalAlbumInfo cache in
 * initView. initData then either fills the views at once or fetches the data while a loading view
 * is shown, and afterwards switches to the content or error state. fillViews and downloadSetting
 * unwrap albumInfo with !!, so they rely on it having been loaded. Download changes are sent to
 * the server and appear in the switch and the shared cache only once the server answers.
 */
package com.garmemex.app.module.cloudalbum.module.setting.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.prilanor.android.basic.base.DialogBase
import com.prilanor.android.condition.CheckCondition
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.glide.GlideLoader
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.ui.custom.dialog.AlertActionListener
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog
import com.prilanor.android.view.common.ViewKits
import com.prilanor.android.view.core.checked.CheckImageView
import com.prilanor.android.view.core.checked.CheckTextView
import com.garmemex.app.R
import com.garmemex.app.basic.ui.BaseCoreActivity
import com.garmemex.app.basic.widget.pullrefresh.LocalStateFrameLayout
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.module.cloudalbum.config.GlobalAlbumInfo
import com.garmemex.app.module.cloudalbum.module.userinfo.entity.CloudAlbumInfoEntity
import com.garmemex.app.module.loginregist.controller.UserLoginController

class CloudAlbumSettingActivity : BaseCoreActivity() {

    /**
     * Both are created lazily on first use, so the controller and the HTTP client exist only once
     * unbinding or a download change needs them.
     */
    private val loginController by lazy { UserLoginController(this) }
    private val httpClient by lazy { CloudAlbumHttpClient(this) }

    @BindView(R.id.iv_cover)
    lateinit var mAvatar: ImageView

    @BindView(R.id.tv_name)
    lateinit var mName: TextView

    @BindView(R.id.ctv_bind)
    lateinit var mBind: CheckTextView

    @BindView(R.id.iv_download_switch)
    lateinit var mDownloadSwitch: CheckImageView

    /**
     * Null until it is read from the cache or fetched. It is replaced by the server's copy after
     * each successful download update.
     */
    private var albumInfo: CloudAlbumInfoEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cloud_album_setting
    }

    override fun initView() {
        super.initView()

        albumInfo = GlobalAlbumInfo.getAlbumInfo()
    }

    override fun initData() {
        super.initData()

        setTitleText("设置")

        // A cached value skips the network. Without one, the state layout shows loading until
        // fetchAlbumInfo reports success, which shows the content, or failure, which shows the
        // state view.
        if (albumInfo != null) {
            fillViews()
            findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showContentView()
        } else {
            findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showLoadingView()
            GlobalAlbumInfo.fetchAlbumInfo(this, object : HttpClientBase.PojoCallback<CloudAlbumInfoEntity>() {
                override fun onSuccess(data: CloudAlbumInfoEntity) {
                    albumInfo = data
                    fillViews()
                    findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showContentView()
                }

                override fun onError(error: ClientError?): Boolean {
                    findViewById<LocalStateFrameLayout>(R.id.stateFrameLayout).showStateView()
                    return super.onError(error)
                }
            })
        }
    }

    override fun registerLifecycle(owner: Bundle?) {
        super.registerLifecycle(owner)
        addFlags(65536)
    }

    private fun fillViews() {
        GlideLoader.from(this).loadImagePlaceholder(mAvatar, albumInfo!!.avatarUrl, R.drawable.ic_default_hold).roundedCorners(ViewKits.dipToPx(context, 4f))
        mName.text = albumInfo!!.nickName
        // Always set checked here. Tapping it runs bind(), which asks whether to unbind.
        mBind.isChecked = true
        // The switch shows the inverse of the download permission, so checked means downloads are
        // not allowed. For example, isIsCanDownloadImage false gives a checked switch.
        mDownloadSwitch.isChecked = !albumInfo!!.isIsCanDownloadImage
    }

    @CheckCondition(value = [40])
    @OnClick(R.id.ctv_bind)
    fun bind() {
        // Shows a two-line confirmation. The manage_albumsetting_unbind event at the end is posted
        // as soon as the dialog opens, before any choice is made.
        SimpleAlertDialog.createWithTwoLines(this,
                getStringById(R.string.cloud_album_setting_unbind_alert_title),
                getStringById(R.string.cloud_album_setting_unbind_alert_msg)).setListener(object : AlertActionListener() {
            override fun onCancel(dialog: DialogBase) {
                super.onCancel(dialog)
                postEvent("albumsetting_unbind_popup_cancel")
            }

            override fun onConfirm(dialog: DialogBase) {
                super.onConfirm(dialog)

                // A forced loading dialog covers the unbind call and is hidden on completion. A
                // failure toast appears only when the callback reports false. The confirm event is
                // posted right after the call starts, not after its result.
                showLoadingForce("解绑中...")
                loginController.unbindAlbum(object : ValueCallback<Boolean> {
                    override fun onComplete(str: Boolean) {
                        hideLoadingDialog()
                        if (!str) {
                            showToast("解绑失败")
                        }
                    }
                })
                postEvent("albumsetting_unbind_popup_confirm")

            }
        }).show()
        postEvent("manage_albumsetting_unbind")
    }


    @OnClick(R.id.iv_download_switch)
    fun downloadSetting() {
        // Keeps a reference to the same object and its old flag so that onError can restore it.
        // For example, true is flipped to false and sent, and a failed request sets it back to
        // true. The switch itself changes only in onSuccess.
        val info = albumInfo!!
        val canDownload = info.isIsCanDownloadImage
        albumInfo!!.setCanDownloadImage(!albumInfo!!.isIsCanDownloadImage)
        httpClient.updateAlbumInfo(albumInfo!!, object : HttpClientBase.PojoCallback<CloudAlbumInfoEntity>() {
            override fun onSuccess(data: CloudAlbumInfoEntity) {

                // Adopts the entity the server returns and updates the switch from it. It then
                // stores the entity in GlobalAlbumInfo, the same cache initView reads, and logs
                // agree or disagree from the final flag.
                albumInfo = data
                mDownloadSwitch.isChecked = !data.isIsCanDownloadImage
                GlobalAlbumInfo.setAlbumInfo(theActivity, data)
                if (!data.isIsCanDownloadImage) {
                    postEvent("albumset_xcx_download_disagree")
                } else {
                    postEvent("albumsetting_miniprogram_download_agree")
                }
            }

            override fun onError(error: ClientError?): Boolean {
                info.setCanDownloadImage(canDownload)
                return super.onError(error)
            }

        })
    }

    @OnClick(R.id.rl_info)
    fun forward() {
        // Opens the detail settings screen and logs the visit.
        CloudAlbumSettingDetailActivity.start(this)
        postEvent("manage_albumsetting_info")
    }

    companion object {
        fun start(context: Context) {
            // Starts the screen with a plain intent, because it reads its data from
            // GlobalAlbumInfo rather than from extras.
            val intent = Intent(context, CloudAlbumSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
