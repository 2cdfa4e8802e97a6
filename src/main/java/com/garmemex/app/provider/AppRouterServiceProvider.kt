/*
 * Implements the app-wide AppAPI that other modules call for the user session, config, analytics,
 * navigation, dialogs, ads, album saving, sharing and payment. Nearly every override forwards to
 * app-level singletons (GlobalUser, GlobalUserLogin, GlobalConfig, AnalysisProxyUtils,
 * Navigation), with CoreApplication as the default context. The check methods ignore their
 * ClickSession and return a boolean, and some show a toast when they fail. Saving media runs
 * permission request, then a cache hit or a download, then media-store insertion, then the
 * caller's callback. forwardOpsPage shares the AppRunningConfig.isRunning flag, which decides
 * whether later calls do anything.
 */
package com.garmemex.app.provider

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import butterknife.internal.ClickSession
import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ApplicationBase
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.componentization.Service
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.media.MediaKits
import com.prilanor.android.media.bitmap.BitmapKits
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.core.config.AppRunningConfig
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.common.permission.LocalPermissionManager
import com.prilanor.android.module.common.permission.PermissionKits
import com.prilanor.android.module.entity.ConfigInfoEntity
import com.prilanor.android.module.entity.OrderInfoEntity
import com.prilanor.android.module.listener.CoinPaySuccessListener
import com.prilanor.android.module.listener.OnPayChannelListener
import com.prilanor.android.module.listener.OnSourceReviewListener
import com.prilanor.android.module.listener.OnTplShareDialogListener
import com.prilanor.android.module.listener.OrderPayCallback
import com.prilanor.android.module.pay.VipActivity
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.module.tools.IAdLoader
import com.prilanor.android.system.NetKits
import com.prilanor.anroid.third.ad.core.AdSource
import com.selnelio.tools.NetWorkUtils
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import com.selnelio.tools.http.multipart.download.Downloader
import com.selnelio.tools.security.EncryptKits
import com.selnelio.tools.share.Platform
import com.selnelio.tools.share.ShareEntity
import com.garmemex.app.R
import com.garmemex.app.basic.application.AppUIController
import com.garmemex.app.basic.application.CoreApplication
import com.garmemex.app.common.ad.LocalAdLoader
import com.garmemex.app.common.controller.OrderManager
import com.garmemex.app.common.helper.PrivacyHelper
import com.garmemex.app.common.widget.dialog.PayChannelSelectDialog
import com.garmemex.app.config.AlertUpdateApp
import com.garmemex.app.config.AppBuildConfig
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.core.scheme.AppSchemeRouter
import com.garmemex.app.core.sharesdk.SocialKits
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.module.detail.helper.TplDetailHelper
import com.garmemex.app.module.detail.widget.CoinPayDialog
import com.garmemex.app.module.detail.widget.TplDetailShareDialog
import com.garmemex.app.module.mainframe.event.BottomNavigatorEvent
import com.garmemex.app.module.mainframe.ui.MainFrameActivity
import com.garmemex.app.module.media.core.ui.MediaCoreActivity
import com.garmemex.app.module.review.ISourceReview
import com.garmemex.app.module.serach.ui.TplSearchActivity
import com.garmemex.app.module.webview.ui.AppBrowserActivity
import org.greenrobot.eventbus.EventBus
import java.io.File

@Service
class AppRouterServiceProvider : AppAPI {

    companion object {
        @Volatile
        private var instance: AppRouterServiceProvider? = null
    }

    @AutoWired
    @Transient
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    /**
     * Every method that needs a context but takes none uses this singleton, for toasts, login
     * checks, logout and browser launches.
     */
    override fun getApplication(): Application {
        return CoreApplication.getInstance()
    }

    /**
     * The session key handed to modules is the logged-in user's id from GlobalUserLogin.
     */
    override fun getUserSessionKey(): String {
        return GlobalUserLogin.getUserId(getApplication())
    }

    override fun getUserInfoEntity(): UserInfoEntity {
        return GlobalUser.getUserInfo()
    }

    /**
     * Version and channel are fixed literals rather than read from build config, so a release that
     * changes them means editing these returns.
     */
    override fun getAppVersionName(): String {
        return "5.4.0"
    }

    override fun getChannel(): String {
        return "official"
    }

    /**
     * Beta status is simply the internal-build flag.
     */
    override fun isBeta(): Boolean {
        return AppBuildConfig.isInternalBuild()
    }

    override fun showAppUpgradeDialog(context: Context) {
        AlertUpdateApp.showUpdateAlert(context)
    }

    override fun isDebug(): Boolean {
        return AppBuildConfig.getDebug()
    }

    override fun setMainNavigationBarVisible(fragment: Fragment, isVisible: Boolean) {
        (fragment.activity as? MainFrameActivity)?.setNavigationBarVisible(!isVisible)
    }

    override fun getMediaCoreActivityClass(): Class<out Activity> {
        return MediaCoreActivity::class.java
    }

    /**
     * The action is passed as the completion lambda of GlobalUser.refreshUser, so it runs when
     * that refresh invokes it rather than before this method returns.
     */
    override fun getNewestUserInfo(viewComponent: ViewComponent, action: () -> Unit) {
        GlobalUser.refreshUser(viewComponent.appContext, viewComponent.handler) {
            action()
        }
    }

    /**
     * Only the exact string "1" turns grayscale on; "0", an empty string or any other value gives
     * false.
     */
    override fun isGrayscaleUI(): Boolean {
        return GlobalConfig.getConfigInfo().grayscale == "1"
    }

    /**
     * The cast throws ClassCastException if the application is not an ApplicationBase.
     */
    override fun isExited(): Boolean {
        return (getApplication() as ApplicationBase).isExiting
    }

    /**
     * Returns false and shows the network-unavailable toast when no network is available;
     * otherwise true with no side effect.
     */
    override fun checkNetwork(session: ClickSession?): Boolean {
        if (!NetWorkUtils.isNetworkAvailable(getApplication())) {
            ToastHelper.showContextResToast(getApplication(), R.string.prompt_network_unavailable)
            return false
        }

        return true
    }

    /**
     * Same call as checkLoginAndNaviLoginPage, but always with the application context instead of
     * a caller-supplied one.
     */
    override fun checkLoggedIn(session: ClickSession?): Boolean {
        return GlobalUserLogin.ensureLogin(getApplication())
    }

    override fun checkVip(session: ClickSession?): Boolean {
        return GlobalUser.isVip()
    }

    /**
     * Status 0 counts as a usable account; apply returns the boolean unchanged, so for status 2,
     * say, the account-forbidden toast is shown and false is returned.
     */
    override fun checkStatus(session: ClickSession?): Boolean {
        return (GlobalUser.getUserInfo().status == 0)
                .apply {
                    if (!this) {
                        ToastHelper.showContextResToast(getApplication(), R.string.account_forbid)
                    }
                }
    }

    override fun postError(error: String?, e: Throwable) {
        AnalysisProxyUtils.postError(error, e)
    }

    /**
     * A null or empty value sends an event without a label, so postEvent("k", "") and
     * postEvent("k", null) record the same thing.
     */
    override fun postEvent(key: String, value: String?) {
        if (value.isNullOrEmpty()) {
            AnalysisProxyUtils.postSimpleEvent(key)
        } else {
            AnalysisProxyUtils.postEventWithLabel(key, value)
        }
    }

    override fun getCurrUserCoin(): Int {
        return GlobalUser.getUserInfo().userCoin
    }

    /**
     * Pops back to MainFrameActivity first, then posts BottomNavigatorEvent(0) on the default
     * EventBus for its subscribers.
     */
    override fun navigateBackToMainHome() {
        Navigation.backTo(MainFrameActivity::class.java)
        EventBus.getDefault().post(BottomNavigatorEvent(0))
    }

    override fun createLocalAdLoader(viewComponent: ViewComponent, adSource: AdSource): IAdLoader {
        return LocalAdLoader(viewComponent.theActivity, adSource)
    }

    /**
     * Unlike createLocalAdLoader, the ad type comes from the config's thirdAdType instead of a
     * caller-given AdSource.
     */
    override fun createThirdLocalAdLoader(viewComponent: ViewComponent): IAdLoader {
        val adType = GlobalConfig.getConfigInfo().thirdAdType
        return LocalAdLoader(viewComponent.theActivity, adType)
    }

    override fun checkLoginAndNaviLoginPage(context: Context): Boolean {
        return GlobalUserLogin.ensureLogin(context)
    }

    override fun isUserLogin(context: Context): Boolean {
        return GlobalUserLogin.isLoggedIn(context)
    }

    override fun clearUserCache2Home() {
        GlobalUserLogin.logoutToMainFrame(getApplication())
    }

    override fun clearUserCache2ForeDialog(errorMsg: String) {
        GlobalUserLogin.logoutWithReason(getApplication(), errorMsg)
    }

    /**
     * A null imageUrl or name is replaced with an empty string before it reaches the dialog.
     */
    override fun createTplShareDialog(viewComponent: ViewComponent, tplEntity: MTopicEntity, isShowDeleteCacheBtn: Boolean, listener: OnTplShareDialogListener): LocalDialogBase {
        val dialog = TplDetailShareDialog(viewComponent)
        dialog.setTopic(tplEntity)
        dialog.setShareContent(TplDetailHelper.buildShareEntity(tplEntity), tplEntity.imageUrl ?: "", tplEntity.name
                ?: "", isShowDeleteCacheBtn)
        dialog.setListener(listener)
        return dialog
    }

    /**
     * Photo and video saving share download and differ only in the isVideo flag.
     */
    override fun savePhoto2Album(component: ViewComponent, url: String, callback: (albumPath: String) -> Unit) {
        download(component, url, callback, false)
    }

    override fun saveVideo2Album(component: ViewComponent, url: String, callback: (albumPath: String) -> Unit) {
        download(component, url, callback, true)
    }

    private fun download(component: ViewComponent, url: String, callback: (albumPath: String) -> Unit, isVideo: Boolean) {
        // Kept as a lambda so it can run either directly or later from the permission callback.
        val downloadAction: () -> Unit = downloadAction@{
            val fileName = EncryptKits.encrypt(url, true)
            var ext = BitmapKits.getImageType(url)
            // An unknown image type falls back to jpg; videos get no extension, so a png URL
            // yields "<name>.png", an unrecognised one "<name>.jpg" and a video just "<name>".
            if ("unknown" == ext) ext = "jpg"
            val fileNameWithExt = if (isVideo) fileName else "$fileName.$ext"
            val cacheDir = AppFileProvider.getFilePath("downloadCache")
            val filePath = cacheDir + File.separator + fileNameWithExt

            // When the downloader reports this file complete, it is inserted into the media store
            // and the callback runs at once, with no network check.
            if (Downloader.getInstance().isCompleted(cacheDir, fileNameWithExt, url)) {
                val insertPath = if (isVideo) {
                    MediaKits.insertVideo(component.appContext, "feitui", filePath, "", true)
                } else {
                    MediaKits.insertPhoto(component.appContext, "feitui", filePath, "", true)
                }

                callback(insertPath)
            } else {
                // The network is checked only on a cache miss; without one a toast is shown and
                // nothing is enqueued or called back.
                if (!NetKits.isNetworkAvailable(component.appContext)) {
                    component.showToast(component.getAppString(R.string.prompt_network_unavailable))
                    return@downloadAction
                }

                Downloader.getInstance().enqueueFile(cacheDir, fileNameWithExt, object : TransferListener {
                    override fun onStart(info: CacheState) {
                        component.showLoading("下载中...")
                    }

                    override fun onTransfer(info: CacheState) {
                    }

                    // The loading indicator is hidden on every end; a complete transfer delivers
                    // the file, state 128 shows the failure toast, and any other incomplete state
                    // ends silently.
                    override fun onEnd(info: CacheState) {
                        if (info.isComplete) {
                            // Delivery is posted 500 ms later on the component's handler, so the
                            // callback runs after hideLoading below has already executed.
                            component.handler.postDelayed({ deliverFilePath(isVideo, component, filePath, callback) }, 500)
                        } else if (128 == info.state) {
                            component.showToast("下载失败")
                        }
                        component.hideLoading()
                    }

                    // Repeats the media-store insertion from the cached branch, so a change to how
                    // files are inserted must be made in both places.
                    private fun deliverFilePath(isVideo: Boolean, component: ViewComponent, filePath: String, callback: (albumPath: String) -> Unit) {
                        val insertPath: String = if (isVideo) {
                            MediaKits.insertVideo(component.appContext, "feitui", filePath, "", true)
                        } else {
                            MediaKits.insertPhoto(component.appContext, "feitui", filePath, "", true)
                        }
                        callback(insertPath)
                    }
                }, url, false)
            }
        }

        // If requestPermissions returns true the action runs immediately; otherwise it runs only
        // when the callback reports true, and a denial does nothing.
        if (PermissionKits.requestPermissions(component, ValueCallback<Boolean> {
                    if (it) {
                        downloadAction()
                    }
                }, LocalPermissionManager.Permission.StorageWrite.name)) {
            downloadAction()
        }
    }

    override fun forwardVipPage(component: ViewComponent) {
        // Opens VipActivity with no extra payload.
        component.dispatchActivity<java.io.Serializable>(VipActivity::class.java, null)
    }

    override fun forwardOpsPage(opsUrl: String) {
        // Once the flag is set, every later call returns here until something else clears it.
        if (AppRunningConfig.isRunning) return
        // A non-empty argument wins; otherwise the configured ops_url is opened if present.
        if (opsUrl.isNotEmpty()) {
            AppUIController.openBrowserUrl(getApplication(), opsUrl)
        } else {
            val configInfo = GlobalConfig.getConfigInfo()
            if (!configInfo?.ops_url.isNullOrEmpty()) {
                AppUIController.openBrowserUrl(getApplication(), configInfo.ops_url)
            }
        }
        // Set after either branch, even when no URL was opened.
        AppRunningConfig.isRunning = true
    }

    override fun createPayChannelSelectDialog(activityBase: ActivityBase, orderInfoEntity: OrderInfoEntity, orderPayCallback: OrderPayCallback): LocalDialogBase {
        return PayChannelSelectDialog(activityBase, orderInfoEntity, object : OnPayChannelListener<OrderInfoEntity> {
            override fun onPayChannelResult(order: OrderInfoEntity, channel: String?) {
                // A new OrderManager is built for each selected channel with the activity and
                // caller callback; the channel may be null.
                val mOrderManager = OrderManager(activityBase, orderPayCallback)
                mOrderManager.payOrder(order.goodsId, order.inviteCode, channel)
            }
        })
    }

    override fun createCoinPayTipDialog(context: ActivityBase, topic: MTopicEntity, listener: CoinPaySuccessListener): LocalDialogBase {
        return CoinPayDialog(context, topic, listener)
    }

    override fun forwardWebView(component: ViewComponent, url: String, title: String?) {
        val intent2Web = Intent(component.appContext, AppBrowserActivity::class.java)
        // AppBrowserActivity receives backable=false, the URL, and the title with null turned into
        // an empty string.
        intent2Web.putExtra("backable", false)
        intent2Web.putExtra("url", url)
        intent2Web.putExtra("title", title ?: "")
        Navigation.startComponent<java.io.Serializable>(component.theActivity, intent2Web, null)
    }

    override fun reviewMediaSource(component: ViewComponent, sources: List<String>, text: String?, scene: String, callback: OnSourceReviewListener) {
        // A passed review is reported through onReviewDismissed; any other result goes to
        // onReviewSubmitted with the result's message.
        ISourceReview.Provider.get().review(component, sources, text, scene, ValueCallback<ISourceReview.Result> {
            if (it.isPassed) {
                callback.onReviewDismissed()
            } else {
                callback.onReviewSubmitted(it.message)
            }
        })
    }

    override fun getConfigInfo(): ConfigInfoEntity {
        return GlobalConfig.getConfigInfo()
    }

    override fun shareVideoToTikTo(activity: AppCompatActivity, filePath: String, douyinSubject: ArrayList<String>?) {
        val shareEntity = ShareEntity.createVideo(filePath)
        // Caller hashtags are used only when non-null and non-empty; otherwise the list becomes
        // the single configured default subject, so null or an empty list yields [douyinSubject].
        if (douyinSubject?.isNotEmpty() == true) shareEntity.hashTagList = douyinSubject else {
            val userDefaultSubject = GlobalConfig.getConfigInfo().douyinSubject
            shareEntity.hashTagList = arrayListOf(userDefaultSubject)
        }

        // Shared to the Platform.Tiktok target with no listener.
        SocialKits.share(activity, shareEntity, Platform.Tiktok, null)
    }

    override fun forwardUrl(url: String) {
        AppSchemeRouter.routeUrl(getApplication(), url)
    }

    override fun forwardSearchPage(context: Context, type: String) {
        val intent = TplSearchActivity.createIntentWithoutHint(context, type, true)
        // The search screen is started from the caller's context, then the "sort_search" analytics
        // event is posted.
        context.startActivity(intent)

        AnalysisProxyUtils.postSimpleEvent("sort_search")
    }

    override fun showPrivacyDialogIfNeed(viewComponent: ViewComponent, callBack: Runnable?, cancelAction: Runnable?) {
        // A new PrivacyHelper is created per call, so it carries no state between calls.
        PrivacyHelper().showDialogIfNeeded(viewComponent, callBack, cancelAction)
    }

    override fun updateUserInfo(context: Context) {
        // Delegates to GlobalUser.checkLoginAndRefresh with the caller's context.
        GlobalUser.checkLoginAndRefresh(context)
    }
}
