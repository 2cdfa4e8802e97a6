/*
 * Hosts the app's main frame: a bottom navigation bar whose tabs are run by a NavigatorDelegate,
 * plus startup work. performSetupView creates the delegate first, because every tab method needs
 * it. It then starts reporting and a service, fetches the dialog config, and runs push setup and
 * dispatch-URL routing. A link or scheme in the launch intent is routed in performDisplay, and one
 * in a later intent in performNewIntent. Event-bus subscribers switch tabs, show the update dialog
 * or gray out the bar, and two back presses within two seconds exit the app.
 */
package com.garmemex.app.module.mainframe.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.component.content.ServiceIntent;
import com.prilanor.android.component.content.ServiceManager;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.api.PromoteApi;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.eventbus.GrayscaleEvent;
import com.prilanor.android.module.common.tools.GrayscaleUtils;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.prilanor.android.module.promote.provider.PromoteProvider;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.content.SpecialScanner;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalFontCache;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.push.PushProxyKits;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.core.statis.ServerStatisUtils;
import com.garmemex.app.core.wechat.WechatTimeLineService;
import com.garmemex.app.module.mainframe.controller.MainFrameDialogCheckController;
import com.garmemex.app.module.mainframe.event.BottomNavigatorEvent;
import com.garmemex.app.module.mainframe.event.MainTypeInfoEvent;
import com.garmemex.app.module.mainframe.event.VersionUpDateEvent;
import com.garmemex.app.module.mainframe.helper.DeviceIntallHelper;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;
import com.garmemex.app.module.splash.helper.SplashADHelper;
import com.garmemex.app.module.userinfo.event.LogOutActionEvent;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.provider.AppRouterServiceProvider;

import helper.ActivityHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFrameActivity extends LocalActivityBase implements BaseCenterListener {

    @AutoWired
    private transient AppAPI appApi3 = new AppRouterServiceProvider();

    @AutoWired
    transient PromoteApi promoteApi = new PromoteProvider();

    String pendingScheme = "";

    @BindView(R.id.nv_main_bottom_bar)
    NavigatorBar navigationBar;
    /**
     * Created in performSetupView; every method that delegates to it relies on that step having
     * run.
     */
    private NavigatorDelegate navigatorDelegate;

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main_frame_layout;
    }

    /**
     * Push setup and the install report run only for a logged-in user; the report is posted 500 ms
     * after the device upload and tag registration are started.
     */
    private void initPushAfterLogin() {
        if (!GlobalUserLogin.isLoggedIn(getTheActivity())) return;
        PushProxyKits.uploadDeviceInfo();
        PushProxyKits.registerPushTags();
        postDelay(() -> reportInstallInfo(), 500);
    }

    private void reportInstallInfo() {
        DeviceIntallHelper.postInstallInfo(getTheActivity());
    }

    private MainFrameDialogCheckController dialogCheckController;

    private void showUpdateDialog() {
        dialogCheckController.fetchConfig(true);
    }


    /**
     * Passes a tracking id found in the clipboard to the promote API, but only after the privacy
     * dialog has been accepted.
     */
    private void checkClipboardHashId() {
        if (!CoreApplication.isPrivacyDialogAccepted()) return;

        String clipboard = ClipboardUtils.getText(getTheActivity());
        if (TextUtils.isEmpty(clipboard) || !clipboard.contains("hashId=")) {
            return;
        }

        // Example: "x hashId=abc" splits into "x " and "abc", so the id is "abc"; text ending in
        // "hashId=" gives one segment, segs[1] throws, and the empty catch ends the check quietly.
        String[] segs = clipboard.split("hashId=");

        try {
            String hashId = segs[1];
            if (!hashId.isEmpty()) {
                logcat.debug("剪切板内容读取到hashId：" + hashId);
                promoteApi.handleSmartChainTrack(getComponent(), hashId,
                        AppData.isInitialized());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The extra is blanked after routing, so a later call with the same intent does not forward
     * the URL again.
     */
    private void handleDispatchUrl() {
        String dispatchUrl = getIntent().getStringExtra("com.key.dispatch.url");
        if (!TextUtils.isEmpty(dispatchUrl)) {
            AppSchemeRouter.forwardUrl(this, dispatchUrl);
            getIntent().putExtra("com.key.dispatch.url", "");
        }
    }

    @Override
    protected void performDestroy() {
        super.performDestroy();
        // Pending reports are cancelled and the shared dialog queue is cleared, so no queued
        // dialog is shown after this frame is destroyed.
        ServerStatisUtils.cancelReports();
        DialogStackManager.getInstance().clearAll();
    }

    @Override
    public void onLoginIn(UserInfoEntity userInfo) {
        super.onLoginIn(userInfo);
        initPushAfterLogin();
    }

    @Override
    public void onLoginOut() {
        super.onLoginOut();
        if (navigationBar != null) {
            navigatorDelegate.setDiscoverUnread(false);
        }
    }

    @Override
    protected void performDisplay(boolean loadedOver) {
        super.performDisplay(loadedOver);
        // A link in the intent data wins over the scheme extra; each is cleared once routed, so a
        // later display does not route it again.
        String scheme = getIntent().getStringExtra("com.key.main.scheme");
        Intent intent = getIntent();
        if (intent.getData() != null) {
            AppSchemeRouter.forwardUrl(getTheActivity(), getIntent().getData().toString());
            intent.setData(null);
        } else if (!TextUtils.isEmpty(scheme)) {
            gotoMainScheme(scheme, "");
            getIntent().putExtra("com.key.main.scheme", "");
        }
    }

    public void setNavigationBarVisible(boolean visible) {
        navigatorDelegate.controlNavigationBar(visible);
    }

    @Override
    protected void performNewIntent(Intent intent) {
        super.performNewIntent(intent);
        // a link's data is routed by performDisplay from getIntent(), as at the start
        setIntent(intent);
        String scheme = intent.getStringExtra("com.key.main.scheme");
        String goUrl = intent.getStringExtra("com.key.dispatch.url");

        logcat.error("MainFrameActivity", "onNewIntent: goUrl=" + goUrl);

        // A dispatch URL wins over a main scheme when the new intent carries both.
        if (!TextUtils.isEmpty(goUrl)) {
            AppSchemeRouter.forwardUrl(getTheActivity(), goUrl);
        } else if (!TextUtils.isEmpty(scheme)) {
            gotoMainScheme(scheme, "");
            getIntent().putExtra("com.key.main.scheme", "");
        }
    }

    public void switchToMineTab(String redirectType) {
        navigatorDelegate.doTabSwitchMine(redirectType);
    }

    public void switchToTplShopTab(String targetId) {
        navigatorDelegate.doTabSwitchTplShop(targetId);
    }

    public void switchToCategoryTab(String targetId) {
        navigatorDelegate.doTabSwitchCategory(targetId);
    }

    @Override
    protected void performPostResume() {
        super.performPostResume();

        // 初始化 SmartChain 测量
        getWindow().getDecorView().post(() -> {
            checkClipboardHashId();
        });
    }

    /**
     * Time of the back press that last showed the exit toast; 0 means no press yet.
     */
    private long lastBackPressTime = 0L;

    @Override
    protected boolean performRequestFinish(boolean isCloseKeyboard) {
        isCloseKeyboard = super.performRequestFinish(isCloseKeyboard);
        // Example: a press at 10000 ms shows the toast; a press at 11500 ms, 1500 ms later, exits;
        // a press at 12500 ms instead, 2500 ms later, shows the toast again and resets the time.
        if (lastBackPressTime == 0L
                || System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast(getString(R.string.app_exit_tips));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            if (appApi3.getApplication() instanceof CoreApplication) {
                ((CoreApplication) appApi3.getApplication()).exit();
            }
            // The super result is returned only on the exit path; the toast path returns false, so
            // the first press does not finish.
            return isCloseKeyboard;
        }
        return false;
    }

    public final NavigatorAdapter.Tab getTabAt(int index) {
        return navigatorDelegate.getItemViewTab(index);
    }

    /**
     * The index is the tab's position in the bottom bar, passed on to the delegate unchanged.
     */
    public final void updateTabIcon(int index, Drawable icon, String text, View.OnClickListener clickListener) {
        navigatorDelegate.updateItemViewTab(index, icon, text, clickListener);
    }

    public final void updateTabText(int index, int stringID, String text, View.OnClickListener clickListener) {
        navigatorDelegate.updateItemViewTab(index, stringID, text, clickListener);
    }

    public final void resetTabState(int index) {
        navigatorDelegate.resetTabItemViewState(index);
    }


    public void gotoMainScheme(String mainScheme, String mainMenuId) {
        navigatorDelegate.gotoMainScheme(mainScheme, mainMenuId);
    }

    /**
     * Runs push setup for a logged-in user and routes any pending dispatch URL; setup calls it as
     * its last step.
     */
    public void initStartupActions() {
        initPushAfterLogin();
        handleDispatchUrl();
    }

    public boolean isCurrentModule(Class<? extends Fragment> fragmentClass) {
        return navigatorDelegate.isCurrentModule(fragmentClass);
    }

    /**
     * The cloud album's new-feeds state, which its page clears (false) whenever it re-picks its page.
     * No tab of this frame holds the album, so no tab has a mark to set or clear.
     */
    public void updateCloudAlbumState(boolean hasNewFeeds) {
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void performPreLoad(Bundle arguments) {
        super.performPreLoad(arguments);
        appendThemeFlags(16);
    }

    @Override
    protected void performSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.performSetupView(view, savedInstanceState);

        // Must come first: the tab methods and onSaveInstanceState all go through this delegate,
        // which also receives the saved state.
        this.navigatorDelegate = new NavigatorDelegate(this, savedInstanceState);

        ServerStatisUtils.postReport();
        ServiceManager.startServices(this, new ServiceIntent(WechatTimeLineService.class));

        logcat.error("MainFrameActivity", "initArgs: ");

        // When the app is already initialized and a browser activity is open, this frame finishes
        // at once and skips the rest of setup.
        if (CoreApplication.getInstance2().initialized
                && Navigation.hasActivity(AppBrowserActivity.class)
        ) {
            finish();
            return;
        }

        GlobalFontCache.prefetchFonts(this);

        // The splash video is downloaded only when no policy agreement is pending, the configured
        // startup is a video, and no video is ready yet.
        if (!GlobalConfig.needsPolicyAgreement()) {
            //如果是视频开屏
            if (GlobalConfig.getConfigInfo().startupIsVideo()) {
                if (!SplashADHelper.isSplashVideoReady()) {
                    SplashADHelper.downloadSplash(GlobalConfig.getConfigInfo().startup_image_url,
                            GlobalConfig.getConfigInfo().startup_link_url);
                }
            }
        }

        final boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        final boolean isFromReg = getIntent().getBooleanExtra("isFromReg", false);


        //update extra default scan dirs
        //更新系统音乐扫描目录
        SpecialScanner.addScanDirs(ConfigInfoEntity.getMusicScanDirs(GlobalConfig.getConfigInfo().music_scan_dirs));

        this.dialogCheckController = MainFrameDialogCheckController.newInstance(getTheActivity(), MainFrameActivity.this);
        // Setup fetches with false; a version-update event later calls fetchConfig(true) through
        // showUpdateDialog.
        this.dialogCheckController.fetchConfig(false);

        initStartupActions();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGrayscale(GrayscaleEvent grayscaleEvent) {
        // Only the value "1" turns on grayscale, and it is applied to the bottom bar; any other
        // value leaves the bar as it is.
        if (grayscaleEvent.grayscale.equals("1")) {
            GrayscaleUtils.INSTANCE.applyGrayscale(navigationBar);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomNavigatorEvent mainScheme) {
        if (mainScheme != null && isAvailable()) {
            // Only index 0 is handled, and it opens the template shop tab with no target id.
            if (mainScheme.index == 0) {
                switchToTplShopTab(null);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        navigatorDelegate.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VersionUpDateEvent upDateEvent) {
        logcat.error("收到事件--->更新版本");
        // The update dialog is triggered 200 ms after the event, through the activity's handler.
        getHandler().postDelayed(() -> showUpdateDialog(), 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogOutActionEvent mainScheme) {
        // Ignored when the activity is not available; a logout event of neither kind switches no
        // tab.
        if (mainScheme != null && isAvailable()) {
            if (mainScheme.isLoginOutHome()) { //退出到模版页
                switchToTplShopTab(null);
            } else if (mainScheme.isLoginOutMine()) { //退出到我的
                switchToMineTab(null);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTypeInfoEvent mainSchemeEvent) {
        if (getTheActivity() != Navigation.getPreviousActivity()) {
            Navigation.containsActivity(MainFrameActivity.class);
        }

        // The event's scheme is passed on as the category tab's target id.
        switchToCategoryTab(mainSchemeEvent.scheme);
    }

    /**
     * These three methods serve the center listener calls, forwarding to the activity's own toast
     * and loading helpers.
     */
    @Override
    public void showToast2(int res) {
        ActivityHelper.showToast(this, res);
    }

    /***
     * 隐藏进度条
     */
    @Override
    public void hideLoading3() {
        hideLoading();
    }

    @Override
    public void showLoading2() {
        showLoading("");
    }
}
