/*
 * Declares the app-layer services that other modules call, marked @Api(dynamic = true) for the
 * componentization layer. It groups build and channel queries, login and VIP checks, user data and
 * cache clearing, navigation, dialog factories, media sharing and saving, content review, error
 * and event reporting, and ad loader creation. Nothing here fixes call order or threading; those
 * rest with the implementation.
 */
package com.prilanor.android.module.api

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import butterknife.internal.ClickSession

import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Api
import com.prilanor.android.module.common.base.LocalDialogBase
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.entity.ConfigInfoEntity
import com.prilanor.android.module.entity.OrderInfoEntity
import com.prilanor.android.module.listener.CoinPaySuccessListener
import com.prilanor.android.module.listener.OnSourceReviewListener
import com.prilanor.android.module.listener.OnTplShareDialogListener
import com.prilanor.android.module.listener.OrderPayCallback
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.tools.IAdLoader
import com.prilanor.anroid.third.ad.core.AdSource

import java.util.ArrayList

/**
 * 用于获取app层信息的接口
 */
@Api(dynamic = true)
interface AppAPI {
    fun isDebug(): Boolean

    fun isExited(): Boolean

    fun isBeta(): Boolean

    fun getAppVersionName(): String

    fun getChannel(): String

    fun getApplication(): Application

    fun getMediaCoreActivityClass(): Class<out Activity>

    fun getConfigInfo(): ConfigInfoEntity

    /**
     * 判断网络
     * */
    fun checkNetwork(session: ClickSession?): Boolean

    /**
     * 判断错误状态
     * */
    fun checkStatus(session: ClickSession?): Boolean

    /**
     * 检测是否登录
     * */
    fun checkLoggedIn(session: ClickSession?): Boolean

    /**
     * 检测会员
     * */
    fun checkVip(session: ClickSession?): Boolean

    /**
     * 判断登录状态，没有登录跳转登录页面
     * */
    fun checkLoginAndNaviLoginPage(context: Context): Boolean

    /**
     * Returns login state only; checkLoginAndNaviLoginPage above is the variant documented to also
     * open the login page.
     */
    fun isUserLogin(context: Context): Boolean

    /**
     * 返回用户信息
     * */
    fun getUserInfoEntity(): UserInfoEntity

    /**
     * 返回用户sessionkey
     * */
    fun getUserSessionKey(): String

    /**
     * 更新用户信息
     * */
    fun updateUserInfo(context: Context): Unit

    fun getCurrUserCoin(): Int

    /**
     * Same signature as PayAPI.forwardVipPage.
     */
    fun forwardVipPage(component: ViewComponent)

    fun clearUserCache2Home()

    /**
     * errorMsg must not be null, unlike the nullable message taken by postError.
     */
    fun clearUserCache2ForeDialog(errorMsg: String)

    fun navigateBackToMainHome()

    fun forwardUrl(url: String)

    /**
     * The dialog factories return a LocalDialogBase to the caller, and results arrive through the
     * listener or callback passed in.
     */
    fun createPayChannelSelectDialog(
        activityBase: ActivityBase,
        orderInfoEntity: OrderInfoEntity,
        orderPayCallback: OrderPayCallback
    ): LocalDialogBase

    fun createTplShareDialog(
        viewComponent: ViewComponent,
        tplEntity: MTopicEntity,
        isShowDeleteCacheBtn: Boolean,
        listener: OnTplShareDialogListener
    ): LocalDialogBase

    /**
     * 显示隐私政策相关对话框
     */
    fun showPrivacyDialogIfNeed(
        viewComponent: ViewComponent,
        callBack: Runnable?,
        cancelAction: Runnable?
    )

    /**
     * 分享视频到抖音
     * douyinSubject 话题
     */
    fun shareVideoToTikTo(activity: AppCompatActivity, filePath: String, douyinSubject: ArrayList<String>?)


    /**
     * title may be null; url may not.
     */
    fun forwardWebView(component: ViewComponent, url: String, title: String?)

    /**
     * sources and the optional text are reviewed together under a scene name, and the outcome is
     * reported to callback.
     */
    fun reviewMediaSource(component: ViewComponent, sources: List<String>, text: String?, scene: String, callback: OnSourceReviewListener)

    fun showAppUpgradeDialog(context: Context)

    fun isGrayscaleUI(): Boolean

    fun setMainNavigationBarVisible(fragment: Fragment, isVisible: Boolean)


    /**
     * 创建倾向金币支付提示界面
     */
    fun createCoinPayTipDialog(context: ActivityBase, topic: MTopicEntity, listener: CoinPaySuccessListener): LocalDialogBase

    /**
     * The message is nullable, but the Throwable is required.
     */
    fun postError(error: String?, e: Throwable)

    fun postEvent(key: String, value: String?)

    /**
     * action is a no-argument Kotlin lambda, whereas showPrivacyDialogIfNeed takes nullable
     * Runnables.
     */
    fun getNewestUserInfo(viewComponent: ViewComponent, action : () -> Unit)

    // 保存照片起到相册
    fun savePhoto2Album(component: ViewComponent, url: String, callback: (String) -> Unit)

    // 保存视频到相册
    fun saveVideo2Album(component: ViewComponent, url: String, callback: (String) -> Unit)

    /**
     * Of the two ad loader factories, this one takes an explicit AdSource and the next takes none.
     */
    fun createLocalAdLoader(viewComponent: ViewComponent, adSource: AdSource): IAdLoader

    fun createThirdLocalAdLoader(viewComponent: ViewComponent): IAdLoader

    fun forwardOpsPage(opsUrl: String)

    /**
     * type is a free-form String; no allowed values are declared here.
     */
    fun forwardSearchPage(context: Context, type: String)
}
