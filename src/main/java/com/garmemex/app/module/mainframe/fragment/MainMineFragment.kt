/*
 * Drives the user's own profile screen. It fills a view-bound layout with the signed-in user's
 * avatar, name, VIP state, coin balance and counts, and sends each tile tap to another screen or
 * module API. User data comes from GlobalUser and from the base class's login, logout and
 * user-change callbacks, and each of these ends in refreshUserInfoView. MainMineInfoController
 * loads counts and a welcome line and reports back through the inner listener, which writes into
 * the binding. EventBus events for new templates, payment success and profile edits cause reloads,
 * repaints or a toast on the main thread.
 */
package com.garmemex.app.module.mainframe.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.internal.ClickSession
import com.prilanor.android.annotation.DoNotStrip
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.app.extension.ViewBindingProvider
import com.prilanor.android.component.glide.GlideLoader
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.PayAPI
import com.prilanor.android.module.common.base.LocalFragmentBase
import com.prilanor.android.module.common.data.entity.UserInfoEntity
import com.prilanor.android.module.common.extensions.setPressScaleEffect
import com.prilanor.android.module.common.extensions.throttleClick
import com.prilanor.android.module.event.ModifyUserInfoEvent
import com.prilanor.android.module.event.PaySuccessEvent
import com.prilanor.android.module.event.UserMakerNewTplEvent
import com.prilanor.android.module.me.MeAPI
import com.prilanor.android.module.me.provider.MeProvider
import com.prilanor.android.module.pay.services.PayService
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.prilanor.android.system.DeviceKits
import com.selnelio.tools.ClipboardUtils
import com.selnelio.tools.SysSettingUtils
import com.selnelio.tools.share.Platform
import com.garmemex.app.R
import com.garmemex.app.config.GlobalConfig
import com.garmemex.app.config.GlobalUser
import com.garmemex.app.config.GlobalUserLogin
import com.garmemex.app.core.push.PushProxyKits
import com.garmemex.app.core.scheme.AppSchemeRouter
import com.garmemex.app.core.umeng.AnalysisProxyUtils
import com.garmemex.app.databinding.FragmentMainMineBinding
import com.garmemex.app.module.mainframe.controller.MainMineInfoController
import com.garmemex.app.module.mainframe.helper.DeviceIntallHelper
import com.garmemex.app.module.mainframe.listener.MainMineInfoListener
import com.garmemex.app.module.setting.SettingCenterActivity
import com.garmemex.app.module.userinfo.ui.TradingHistoryActivity
import com.garmemex.app.module.userinfo.ui.UserBillActivity
import com.garmemex.app.module.webview.ui.AppBrowserActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainMineFragment : LocalFragmentBase() {

    @AutoWired
    @Transient
    private var templateAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    @AutoWired
    @Transient
    private var meAPI: MeAPI = MeProvider()

    @AutoWired
    @Transient
    private var payAPI: PayAPI = PayService()

    /**
     * The provider is told to use this fragment as the source of the view it binds, so binding is
     * first read from initView onward, after the content view exists.
     */
    private val bindingLazy: Lazy<FragmentMainMineBinding> =
        ViewBindingProvider(FragmentMainMineBinding::class.java).apply {
            setViewProvider(this)
        }

    /**
     * The controller is created on first use and kept for the fragment's life. Its listener is an
     * inner instance, so the callbacks write into this fragment's binding.
     */
    private val infoControllerLazy = lazy {
        MainMineInfoController(component, InnerMineInfoListener())
    }

    private val infoController by infoControllerLazy

    /**
     * Holds the last user this screen saw. checkReady treats null as not ready, and logout clears
     * it.
     */
    private var userInfo: UserInfoEntity? = null

    /**
     * Only the refresh button sets this, so only the next ModifyUserInfoEvent after a refresh tap
     * shows the updated toast.
     */
    private var pendingUserInfoUpdate = false

    private val binding by bindingLazy

    private fun initView() {
        // Pushes the user name down by the status bar height. The height is added to the existing
        // margin, so running initView twice would add it twice.
        val layoutParams = binding.tvUserName.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin += DeviceKits.getStatusBarHeight(context)
        binding.tvUserName.layoutParams = layoutParams
        // With no customer-service URL configured, the contact row shows the configured WeChat
        // tip, which matches the clipboard branch in openContactUs.
        if (TextUtils.isEmpty(GlobalConfig.getConfigInfo().contact_customer_service)) {
            binding.rlContactUs.setRightTextName(GlobalConfig.getConfigInfo().mine_wx_tips)
        }
        binding.ivRefresh.setPressScaleEffect()
        // Refresh marks an update as pending for onUpdateUserInfo, reloads the counts and asks
        // GlobalUser to check login and refresh the user.
        binding.ivRefresh.throttleClick {
            pendingUserInfoUpdate = true
            infoController.loadUserCounts()
            GlobalUser.checkLoginAndRefresh(theActivity)
        }
        // Avatar, name and hint taps only read isLoggedIn, so their whole effect is what
        // checkLoggedIn(null) does in the base class.
        binding.ivAvatar.throttleClick {
            isLoggedIn
        }
        binding.tvUserName.throttleClick {
            isLoggedIn
        }
        binding.ivVipState.throttleClick {
            forwardVipPage()
        }
        binding.tvUserNameHint.throttleClick {
            isLoggedIn
        }
        binding.btnMakeHistory.throttleClick {
            forwardMakeHistoryList()
        }
        binding.btnEffectWork.throttleClick {
            forwardEffectWorkList()
        }
        binding.btnTradingHistory.throttleClick {
            openTradingHistory()
        }
        binding.btnFavorite.throttleClick {
            forwardFavoriteList()
        }
        binding.btnVipCenter.throttleClick {
            forwardVipPage()
        }
        binding.btnMyCoin.throttleClick {
            forwardCoinPage()
        }
        binding.rlRechargeHistory.throttleClick {
            forwardUserBill()
        }
        binding.rlHelpCenter.throttleClick {
            openHelpCenter()
        }
        binding.rlContactUs.throttleClick {
            openContactUs()
        }
        binding.rlSetting.throttleClick {
            openSettingCenter()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun refreshUserInfoView() {
        // Always reads the global user, so a value the login callbacks stored in userInfo just
        // before is replaced here.
        val userEntity = GlobalUser.getUserInfo()
        userInfo = userEntity

        // The filled view needs both a login and checkReady, meaning a stored user with a
        // non-empty name and a non-null config. Otherwise the logged-out defaults below are shown
        // and every count is reset to zero.
        if (GlobalUserLogin.isLoggedIn(theActivity) && checkReady(null)) {
            GlideLoader.loadImageWithPlaceholderOnly(
                binding.ivAvatar,
                userEntity.avatar,
                R.drawable.ic_default_user_avatar
            )
            // Make-history and effect-work counts are not set here. The controller's listener
            // fills them in.
            binding.tvFavoriteNum.setNumText(userEntity.favorites.toString())
            binding.tvTradingHistoryNum.setNumText(userEntity.boughtTopics.toString())
            binding.tvUserName.text = userEntity.name
            binding.tvCoinHint.text = userEntity.userCoin.toString()
            binding.ivRefresh.visibility = View.VISIBLE
            // VIP users see their expiry date after a fixed prefix and the open badge. Other users
            // see a join prompt and the default badge.
            if (userEntity.isUserVip) {
                binding.tvUserNameHint.text = "会员到期: " + userEntity.serviceVipPassDate
                GlideLoader.loadResourceId(binding.ivVipState, R.drawable.ic_mine_vip_open)
            } else {
                binding.tvUserNameHint.text = "成为会员，畅玩更多模板~"
                GlideLoader.loadResourceId(binding.ivVipState, R.drawable.ic_mine_vip_def)
            }
        } else {
            GlideLoader.loadResourceId(binding.ivAvatar, R.drawable.ic_default_user_avatar)
            GlideLoader.loadResourceId(binding.ivVipState, R.drawable.ic_mine_vip_def)
            binding.ivRefresh.visibility = View.GONE
            binding.tvUserName.text = "点击注册/登录"
            binding.tvUserNameHint.text = "赶紧登陆账号玩起来吧~"
            binding.tvCoinHint.text = "0"
            binding.tvMakeHistoryNum.setNumText("0")
            binding.tvEffectWorkNum.setNumText("0")
            binding.tvTradingHistoryNum.setNumText("0")
            binding.tvFavoriteNum.setNumText("0")
        }
    }

    /**
     * The getter runs checkLoggedIn(null) every time it is read, and the click handlers read it
     * only for that call.
     */
    private val isLoggedIn
        get() = checkLoggedIn(null)

    private fun onDelayedDeviceCheck() {
        DeviceIntallHelper.postInstallInfo(theActivity)
    }

    /**
     * Ready only when a user is stored, its name is non-empty and a config object exists. A null
     * userInfo returns false at once, and the session argument is not used.
     */
    override fun checkReady(session: ClickSession?): Boolean {
        val userInfo = this.userInfo ?: return false
        return !userInfo.name.isNullOrEmpty() && GlobalConfig.getConfigInfo() != null
    }

    /**
     * Without a customer-service URL, copies the WeChat id to the clipboard and, only if the copy
     * succeeded, shows a toast and opens WeChat. With a URL, opens it in the in-app browser under
     * the "url" extra.
     */
    private fun openContactUs() {
        if (TextUtils.isEmpty(GlobalConfig.getConfigInfo().contact_customer_service)) {
            if (ClipboardUtils.copyText(activity, GlobalConfig.getConfigInfo().about_wx_id)) {
                showToast(R.string.copy_wechat)
                SysSettingUtils.openPlatform(
                    activity, Platform.Wechat
                )
            }
        } else {
            val intent = Intent()
            intent.setClass(theActivity, AppBrowserActivity::class.java)
            intent.putExtra("url", GlobalConfig.getConfigInfo().contact_customer_service)
            startActivity(intent)
        }
    }

    /**
     * This and the other forward methods return early unless checkLoggedIn(null) is true, then
     * hand off to the matching module API or activity.
     */
    private fun forwardEffectWorkList() {
        if (!checkLoggedIn(null)) return
        templateAPI.forwardEffectWorkListPage(this)
    }

    private fun openHelpCenter() {
        // With no help URL configured, the tap only asks GlobalConfig to refresh and opens
        // nothing. The analytics event is posted in both cases.
        if (TextUtils.isEmpty(GlobalConfig.getConfigInfo().help_url)) {
            GlobalConfig.refreshConfigInfo(
                context
            )
        } else AppSchemeRouter.forwardUrl(theActivity, GlobalConfig.getConfigInfo().help_url)
        AnalysisProxyUtils.postSimpleEvent("click_help_center")
    }

    private fun forwardMakeHistoryList() {
        if (!checkLoggedIn(null)) return
        meAPI.forwardMakeHistoryList(component)
    }

    private fun forwardCoinPage() {
        if (!checkLoggedIn(null)) return
        payAPI.forwardCoinPage<java.io.Serializable>(this)
    }

    private fun forwardFavoriteList() {
        if (!checkLoggedIn(null)) return
        meAPI.forwardFavoriteList(component)
        AnalysisProxyUtils.postSimpleEvent("my_invite")
    }

    private fun forwardUserBill() {
        if (!checkLoggedIn(null)) return
        if (checkLoggedIn(null)) {
            startActivity(Intent(context, UserBillActivity::class.java))
        }
    }

    private fun openSettingCenter() {
        // Settings opens without a login check, unlike most of the tiles.
        dispatchActivity(Intent(theActivity, SettingCenterActivity::class.java), null)
        AnalysisProxyUtils.postSimpleEvent("click_my_Settings")
    }

    private fun openTradingHistory() {
        if (!checkLoggedIn(null)) return
        dispatchActivity(TradingHistoryActivity::class.java, null)
        AnalysisProxyUtils.postSimpleEvent("my_purchase_list")
    }

    private fun forwardVipPage() {
        if (!checkLoggedIn(null)) return
        AnalysisProxyUtils.postSimpleEvent("click_my_VIP_button")
        payAPI.forwardVipPage(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEventMainThread(event: UserMakerNewTplEvent?) {
        // A new template changes the counts, so only the counts are reloaded. Null events, and
        // events that arrive while the fragment is not available, are dropped.
        if (!isAvailable || event == null) return
        infoController.loadUserCounts()
    }

    override fun onPreload(context: Context, bundle: Bundle?) {
        super.onPreload(context, bundle)
        pendingFeatures(16)
    }

    /**
     * The controller is bound before anything can call back and the views are wired before the
     * first paint. Only then are the welcome line and counts requested, so listener callbacks find
     * a ready binding.
     */
    override fun onSetupView(contentView: View, savedInstanceState: Bundle?) {
        super.onSetupView(contentView, savedInstanceState)
        infoController.bindFragment(this)
        initView()
        refreshUserInfoView()
        infoController.loadUserWelcome()
        infoController.loadUserCounts()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onUpdateUserInfo(event: ModifyUserInfoEvent?) {
        if (!isAvailable || event == null) return
        // Shows the toast only for the first profile event after a refresh tap, then clears the
        // flag so later events stay silent.
        if (pendingUserInfoUpdate) {
            pendingUserInfoUpdate = false
            showToast("账号信息已更新")
        }
    }

    /**
     * A null user repaints the logged-out state and stops here. A real user also uploads device
     * info, registers push tags and, 500 ms later, posts install info.
     */
    override fun userInfoChangeEvent(userInfo: UserInfoEntity?) {
        this.userInfo = userInfo
        refreshUserInfoView()
        if (userInfo == null) return
        PushProxyKits.uploadDeviceInfo()
        PushProxyKits.registerPushTags()
        //延迟500ms后进行设备检查
        postDelay({ onDelayedDeviceCheck() }, 500)
    }

    /**
     * Login repaints and reloads the counts. The welcome line is not reloaded here, unlike on
     * logout.
     */
    override fun userLoginInEvent(userInfo: UserInfoEntity?) {
        super.userLoginInEvent(userInfo)
        this.userInfo = userInfo
        refreshUserInfoView()
        infoController.loadUserCounts()
    }

    /**
     * userInfo is cleared before the repaint, so checkReady fails and the logged-out defaults
     * appear.
     */
    override fun userLoginOutEvent() {
        super.userLoginOutEvent()
        userInfo = null
        infoController.loadUserWelcome()
        refreshUserInfoView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEventMainThread(event: PaySuccessEvent?) {
        if (!isAvailable || event == null) return
        // A payment can change VIP state and coins. The repaint reads GlobalUser, so it shows
        // whatever that holds at this moment.
        refreshUserInfoView()
    }

    @DoNotStrip
    override fun getAppContext(): Context {
        // Returns the global context from ViewComponent rather than the fragment's own context.
        return ViewComponent.getGlobalContext(this)
    }

    /**
     * Passes controller results into this fragment's UI. Toast and loading calls go to the
     * fragment's own helpers, and message ids are resolved to strings first.
     */
    inner class InnerMineInfoListener : MainMineInfoListener {
        override fun showToast2(msg: Int) {
            this@MainMineFragment.showToast(getString(msg))
        }

        override fun showLoading2() {
            this@MainMineFragment.showLoading("")
        }

        override fun hideLoading3() {
            this@MainMineFragment.hideLoading()
        }

        override fun onMineNameChanged(name: String?) {
            // The name callback writes into the effect-work count view, and the sign callback
            // below writes into the make-history count view. The controller's values therefore
            // land in those two tiles.
            binding.tvEffectWorkNum.setNumText(name)
        }

        override fun onMineSignChanged(sign: String?) {
            binding.tvMakeHistoryNum.setNumText(sign)
        }

        override fun onMineAvatarChanged(avatarWelcome: String?) {
            // Null or empty welcome text keeps the current hint, so a VIP expiry or login prompt
            // is replaced only by a non-empty message.
            avatarWelcome
                ?.takeIf { it.isNotEmpty() }
                ?.let { binding.tvUserNameHint.text = it }
        }
    }
}
