/*
 * Shows an about screen with the app name joined to the installed version, a build-time label in
 * debug builds, and buttons to rate the app, share it and check for updates. The update check
 * fetches config from the server and stores it in GlobalConfig. The share dialog later reads its
 * download link from GlobalConfig, so a check made here refreshes what a later share sends. Logo
 * taps are counted in a field that lives as long as this instance; past a threshold, they switch
 * the debug flag on.
 */
package com.garmemex.app.module.setting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.common.dialog.AlertActionListener
import com.prilanor.android.app.core.DialogBase
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.module.common.base.LocalActivityBase
import com.prilanor.android.module.common.dialog.CommonAlertDialog
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.common.extensions.view.applyTopInset
import com.prilanor.android.module.entity.ConfigInfoEntity
import com.selnelio.tools.AppUtils
import com.selnelio.tools.InstallUtils
import com.selnelio.tools.SysSettingUtils
import com.selnelio.tools.media.BitmapUtil
import com.selnelio.tools.share.ShareEntity
import com.github.mzule.activityrouter.annotation.Router
import com.garmemex.app.R
import com.garmemex.app.config.AlertUpdateApp
import com.garmemex.app.config.AppBuildConfig
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.core.http.ConfigInfoHttpClient
import com.garmemex.app.databinding.ActAboutAppBinding
import com.garmemex.app.module.detail.widget.ShareItemEntity
import com.garmemex.app.module.setting.dialog.FtShareDialog
import java.io.File

/**
 * 关于应用
 */
@Router("version")
class AboutAppActivity : LocalActivityBase() {
    /**
     * Counts logo taps for this activity instance; no shown code resets it, so a recreated
     * activity starts from zero again.
     */
    private var logoClickCount: Int = 0
    /**
     * The binding is built lazily by the provider, which is also registered with the base class
     * through setViewProvider as the delegate is created.
     */
    private val binding: ActAboutAppBinding by ViewBindingProvider(ActAboutAppBinding::class.java).also { setViewProvider(it) }


    @DoNotStrip
    override fun getAppContext(): Context {
        return ViewComponent.getGlobalContext(this)
    }

    override fun performPreLoad(savedInstanceState: Bundle?) {
        super.performPreLoad(savedInstanceState)
        appendThemeFlags(16)
    }

    override fun performSetupView(content: View, savedInstanceState: Bundle?) {
        super.performSetupView(content, savedInstanceState)
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.apply {
            ivBack.throttleClick { finish() }
            tvTitle.applyTopInset()
            // The installed version name, prefixed with "v", is joined to the app name with no
            // space.
            tvVersion.text = getString(R.string.application_name).plus("v").plus(AppUtils.getVersionName(applicationContext))
            if (AppBuildConfig.isDebugBuild()) {
                tvBuild.visibility = View.VISIBLE
                // The leading newline puts the build time on its own line; in other builds tvBuild
                // keeps the visibility set in the layout.
                tvBuild.text = String.format("\n(build %s)", getString(R.string.build_time))
            }
            btnScore.throttleClick {
                // Opens the store page for this app's own package name.
                SysSettingUtils.openAppMarket(theActivity, packageName)
            }
            btnShare.throttleClick { shareApp() }
            btnUpdate.throttleClick { checkAppUpdate() }
            // after ten taps on the logo, each further tap turns the debug flag on
            ivLogo.setOnClickListener {
                // The counter is capped at 10, so it cannot overflow however often the logo is
                // tapped.
                if (logoClickCount < 10) {
                    logoClickCount++
                } else {
                    showToast("official")
                    AppBuildConfig.setDebug(true)
                }
            }
        }
    }


    private fun shareApp() {
        // The link's download address comes from whatever config GlobalConfig holds at this
        // moment, such as the one last stored by checkAppUpdate.
        val shareDialog = FtShareDialog(component)
        //分享框内容
        val entity = ShareEntity.createLink(
            getString(R.string.share_appname),
            getString(R.string.share_content),
            "http://www.shareapp.example/",
            "http://img.shareapp.example/e7b72dfa635843d7b679b677f415725c.png",
            GlobalConfig.getConfigInfo().download_url
        )
        // The launcher icon is scaled so its short side is 300 and then compressed; the resulting
        // map carries the written file under the "file" key.
        val resBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_app_launcher)
        val bitmap = BitmapUtil.scaleToShortSide(resBitmap, 300)
        val map = BitmapUtil.compressBitmapToMap(bitmap, 30, 10, true)
        // With no "file" entry, the safe call plus toString makes thumbPath the string "null"; a
        // non-File value would make the cast throw.
        val thumbFile = map["file"] as File?
        val thumbPath = thumbFile?.absolutePath.toString()
        // Arguments are positional: the app name string fills three of the text slots and the
        // share content fills the third.
        shareDialog.setShareData(
            entity,
            thumbPath,
            getString(R.string.share_appname),
            getString(R.string.share_appname),
            getString(R.string.share_content),
            getString(R.string.share_appname)
        )
        // The extra platforms appear in this order: WechatFriend, WechatCircle, CopyLink.
        val extraList: ArrayList<ShareItemEntity> = ArrayList()
        //添加新平台
        extraList.add(ShareItemEntity.WechatFriend)
        extraList.add(ShareItemEntity.WechatCircle)
        extraList.add(ShareItemEntity.CopyLink)
        shareDialog.setPlatforms(extraList)
        shareDialog.performShow()
    }

    private fun checkAppUpdate() {
        val client = ConfigInfoHttpClient(theActivity)
        // Only onSuccess is overridden, so failures are left to the PojoCallback base, which is
        // built with this activity.
        client.getConfig(object : HttpClientBase.PojoCallback<ConfigInfoEntity>(theActivity) {
            override fun onSuccess(data: ConfigInfoEntity) {
                // The config is stored before the versions are compared, so shareApp uses the
                // fresh download_url even when no update is found.
                GlobalConfig.setConfigInfo(data)
                // The prompt appears only when isNewerVersion reports lastest_version as newer
                // than the installed version name; otherwise the update_now toast is shown.
                if (InstallUtils.isNewerVersion(AppUtils.getVersionName(applicationContext), data.lastest_version)) {
                    promptUpdate(getString(R.string.update_new_version) + data.lastest_version + "，立即更新？")
                } else {
                    showToastById(R.string.update_now)
                }
            }
        })
    }

    private fun promptUpdate(showContent: String) {
        // The store is opened only from the onCancel handler below.
        CommonAlertDialog.createWithButtons(theActivity, showContent, getString(R.string.rightnowupdate), getString(R.string.cancel_update))
            .setActionListener(object : AlertActionListener() {
                override fun onCancel(dialog: DialogBase) {
                    super.onCancel(dialog)
                    // If opening the store throws, the exception is caught, a toast is shown and
                    // the trace is printed, so the activity keeps running.
                    try {
                        AlertUpdateApp.openAppStore(theActivity)
                    } catch (e: Exception) {
                        showToastById(R.string.webview_erro_nowebviewapp)
                        e.printStackTrace()
                    }
                }

            }).performShow()
    }

}
