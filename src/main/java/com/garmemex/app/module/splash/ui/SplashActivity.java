/*
 * Runs app launch. If privacy is already agreed, startApp runs at once. If not, config is fetched
 * so the privacy dialog can show its URLs, and the dialog gets startApp and onAdFinished as
 * callbacks. startApp refreshes config, starts services and background init, and, unless
 * MainFrameActivity already exists, schedules showAd. showAd shows a third-party launch ad or the
 * configured startup image or video, and posts core init. Each ending route reaches onAdFinished,
 * and goToMainFrame then opens MainFrameActivity with any ad link before finishing.
 * pendingNavigate lets a later resume retry that navigation.
 */
package com.garmemex.app.module.splash.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ServiceIntent;
import com.prilanor.android.app.core.ServiceManager;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.common.core.config.AppRunningConfig;
import com.prilanor.android.module.common.data.ConfigInfoDataRepo;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.selnelio.tools.content.MediaStoreScanCacheService;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppInitializer;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.common.ad.LocalAdLoader;
import com.garmemex.app.common.helper.PrivacyHelper;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.splash.helper.SplashADHelper;
import com.garmemex.app.module.splash.helper.ThirdSplahADHelper;
import com.garmemex.app.module.splash.widget.ADView;

import java.util.List;

public class SplashActivity extends LocalActivityBase implements ADView.OnADViewListener {

    /**
     * Runs after config refresh, either inline or as the refresh callback, depending on
     * needsPolicyAgreement.
     */
    Runnable startAppRunnable = () -> loadConfigAndUser();
    /**
     * Posted 15000 ms after a third-party ad request. onAdFinished removes it, so it never fires
     * after a normal ending.
     */
    Runnable timeoutRunnable = () -> onAdFinished();
    @BindView(R.id.ad_view)
    ADView adView;
    @BindView(R.id.rl_root_view)
    ViewGroup rootView;
    private LocalAdLoader adLoader;

    /**
     * When non-empty, it is passed to MainFrameActivity as the "com.key.dispatch.url" extra.
     */
    private String splashLinkUrl = null;

    private final PrivacyHelper privacyHelper = new PrivacyHelper();

    /**
     * Set by onAdFinished. performResume then calls goToMainFrame again each time the activity
     * comes back to the foreground.
     */
    private boolean pendingNavigate;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_ad;
    }

    @Override
    @DoNotStrip
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    /**
     * Releases the ad view, destroys the ad loader and dismisses any privacy dialog, so none of
     * them outlive the activity.
     */
    @Override
    protected void performDestroy() {
        super.performDestroy();
        if (adView != null) {
            adView.release();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        privacyHelper.dismissDialog();
    }

    @Override
    protected void performPause() {
        super.performPause();
        if (adView != null) {
            adView.setVolume(false);
        }
    }

    /**
     * The early return means that while the privacy dialog is up there is no navigation and no
     * unmuting.
     */
    @Override
    protected void performResume() {
        super.performResume();
        if (privacyHelper.isDialogShowing()) {
            return;
        }
        if (pendingNavigate) {
            goToMainFrame();
        }
        if (adView != null) {
            adView.setVolume(true);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void performPreLoad(Bundle state) {
        super.performPreLoad(state);
        applyFlagsAndColors(0, 0, 1048576, 512, 65536);
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.performSetupView(contentView, state);
        if (privacyHelper.isPrivacyAgreed()) {
            startApp();
        } else {
            // The fetched config only feeds the privacy URLs to the dialog, through
            // savePrivacyUrls.
            GlobalConfig.fetchConfigInfo(getAppContext(), null, false, privacyConfigEntity -> savePrivacyUrls(privacyConfigEntity));
            privacyHelper.showDialog(this, this::startApp, this::onAdFinished);
        }
    }

    public void startApp() {
        // While policy agreement is needed, loadConfigAndUser waits for the refresh callback.
        // Otherwise the refresh is started and loadConfigAndUser runs at once without waiting.
        if (GlobalConfig.needsPolicyAgreement()) {
            GlobalConfig.refreshConfigInfoWithCallback(getTheActivity(), startAppRunnable);
        } else {
            GlobalConfig.refreshConfigInfo(getTheActivity());
            startAppRunnable.run();
        }
        ServiceManager.startServices(getAppContext(), true, new ServiceIntent(MediaStoreScanCacheService.class));
        // If MainFrameActivity is already in the stack, no ad is shown.
        if (!Navigation.hasActivity(MainFrameActivity.class)) {
            CoreApplication.getInstance2().getTaskTriggerManager().post(() -> {
                scheduleShowAd();
            });
        } else {
            // performFinish, as goToMainFrame: finish() asks performRequestFinish, which the back lock (65536) refuses
            performFinish();
        }
        // Third-party init runs on the calling thread, and initCore is sent to the task pool.
        AppInitializer.initThirdParty();
        TaskPoolFactory.submit2(() -> {
            initAppInBackground();
        });
    }

    /**
     * Clicks are debounced to one per 1000 ms. For a ready video whose current link differs from
     * the configured startup_link_url, the configured link is adopted and saved to the cached
     * entity. Example: stored "a" and config "b" give "b". An image always takes the configured
     * link. A video that isn't ready, or a pending policy agreement, keeps the current link.
     */
    @Override
    public void onAdClicked() {
        if (!ClickViewDelayHelper.isClickAllowed1000()) {
            return;
        }
        if (!GlobalConfig.needsPolicyAgreement()) {
            if (GlobalConfig.getConfigInfo().startupIsVideo()) {
                if (SplashADHelper.isSplashVideoReady()) {
                    if (!TextUtils.isEmpty(splashLinkUrl)) {
                        if (!splashLinkUrl.equalsIgnoreCase(GlobalConfig.getConfigInfo().startup_link_url)) {
                            splashLinkUrl = GlobalConfig.getConfigInfo().startup_link_url;
                            SplashADHelper.updateLinkUrl(splashLinkUrl);
                        }
                    }
                }
            } else {
                splashLinkUrl = GlobalConfig.getConfigInfo().startup_link_url;
            }
        }
        goToMainFrame();
    }

    /**
     * Cancels the timeout first so it can't trigger a second navigation.
     */
    @Override
    public void onAdFinished() {
        getView().removeCallbacks(timeoutRunnable);
        pendingNavigate = true;
        goToMainFrame();
    }

    /**
     * When the app is not yet running, MainFrameActivity is started only if it is not already in
     * the stack. The splash then finishes either way, with the transition animation turned off.
     */
    private void goToMainFrame() {
        if (AppRunningConfig.isRunning) {
            // App已经处于运行态，直接销毁当前Activity即可
            performFinish();
            return;
        }
        boolean hasActivity = Navigation.hasActivity(MainFrameActivity.class);
        if (!hasActivity) {
            Intent intent = new Intent(SplashActivity.this, MainFrameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (!TextUtils.isEmpty(splashLinkUrl)) {
                // 把广告的跳转地址交给首页
                intent.putExtra("com.key.dispatch.url", splashLinkUrl);
            }
            dispatchActivity(intent, null);
        }
        performFinish();
        overridePendingTransition(0, 0);
    }

    /**
     * The delay is 200 ms while policy agreement is still needed and 0 otherwise.
     */
    private void scheduleShowAd() {
        postDelay(() -> {
            showAd();
        }, GlobalConfig.needsPolicyAgreement() ? 200 : 0);
        logcat.i("updateConfigInfo GlobalConfig.isEntityEmpty() " + GlobalConfig.needsPolicyAgreement());
    }

    /**
     * Queues initAfterPrivacy on the application's task trigger manager rather than running it
     * inline.
     */
    private void postCoreInit() {
        CoreApplication.getInstance2().getTaskTriggerManager().post(() -> {
            finishCoreInit();
        });
    }

    /**
     * The branch rule matches ShowADActivity.loadAd. Here, though, a missing URL or a video that
     * isn't ready navigates on at once through onAdFinished. Both branches also post core init.
     */
    private void showAd() {
        adView.setOnADViewListener(this);
        adLoader = new LocalAdLoader(getTheActivity(), null);
        if (GlobalConfig.needsPolicyAgreement() || (!GlobalUser.isVip() && ThirdSplahADHelper.isThirdPartyAdEnabled())) {
            // Turns off ADView's custom-ad mode before the third-party ad fills its container.
            adView.setCustomAd(false);
            adLoader.requestLaunchAd(adView.getAdContainer(), adView.getSkipAdButton(), new SplashAdLoadAdListener(), new SplshAdEventListener());
            postCoreInit();
            getView().postDelayed(timeoutRunnable, 15000);
        } else {
            String startup_image_url = GlobalConfig.getConfigInfo().startup_image_url;
            logcat.i("updateConfigInfo doShowSplashAd: startup_image_url=" + startup_image_url);
            if (TextUtils.isEmpty(startup_image_url)) {
                logcat.i("no ad");
                onAdFinished();
            } else if (GlobalConfig.getConfigInfo().startupIsVideo()) {
                if (SplashADHelper.isSplashVideoReady()) {
                    logcat.i("load video");
                    splashLinkUrl = SplashADHelper.getSplashUrl();
                    // isSplashVideoReady has just returned true, and that requires a stored
                    // entity, so getSplashInfo is expected to return one here.
                    adView.setDataSource(SplashADHelper.getSplashInfo().filePath);
                } else {
                    onAdFinished();
                }
            } else {
                logcat.i("load image");
                adView.setImageUrl(startup_image_url);
            }
            postCoreInit();
        }
    }

    private static void finishCoreInit() {
        CoreApplication.getInstance2().initAfterPrivacy();
    }

    private static void initAppInBackground() {
        AppInitializer.initCore(false, null);
    }

    /**
     * Loads the error-code config and refreshes the login state. It runs from startAppRunnable
     * once config refresh allows.
     */
    private void loadConfigAndUser() {
        ConfigInfoDataRepo.requestErrorCodeConfig(this);
        GlobalUser.checkLoginAndRefresh(getTheActivity(), false);
    }

    /**
     * Hands the agreement and privacy URLs from the fetched config to the privacy dialog.
     */
    private void savePrivacyUrls(ConfigInfoEntity configEntity) {
        privacyHelper.updateUrls(configEntity.user_agreement_url, configEntity.privacyPolicyUrl);
    }

    /**
     * Works like the listener in ShowADActivity and also ends the splash on skip. Each ending goes
     * through onAdFinished, so it navigates instead of only finishing.
     */
    private class SplshAdEventListener extends AdEventListener {
        private boolean pendingFinish = false;

        @Override
        public void onAdClick(String msg) {
            super.onAdClick(msg);
            Log.e("TTTTAG", "onAdClick: ******************");
            // Only after a click does onAdComplete end the splash.
            pendingFinish = true;
            // The activity handler stays killed until onStop2 resumes it.
            getHandler().kill();
            addCallback(new ComponentCallback() {
                @Override
                public void onStop2() {
                    super.onStop2();
                    getHandler().resume();
                    Log.e("TTTTAG", "onRestart: ******************");
                }
            });
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            finishIfAvailable();
        }

        @Override
        public void onAdComplete() {
            super.onAdComplete();
            if (pendingFinish) {
                finishIfAvailable();
            }
        }

        @Override
        public void onAdShow() {
            if (isAvailable()) {
                adView.showThirdAdView();
            }
            super.onAdShow();
        }

        @Override
        public void onAdSkip() {
            super.onAdSkip();
            finishIfAvailable();
        }

        @Override
        public void onAdTick(long millis) {
            super.onAdTick(millis);
        }

        /**
         * Skips onAdFinished once the activity is no longer available, so late ad callbacks don't
         * navigate twice.
         */
        public void finishIfAvailable() {
            if (!isAvailable()) {
                return;
            }
            onAdFinished();
        }
    }

    /**
     * A load failure goes straight to onAdFinished and the main screen.
     */
    private class SplashAdLoadAdListener extends AdLoadListener<AdInfo> {
        private void finishIfAvailable() {
            if (!isAvailable()) {
                return;
            }
            onAdFinished();
        }

        @Override
        public void onLoadFail(@NonNull String msg) {
            super.onLoadFail(msg);
            finishIfAvailable();
            logcat.i("onAdError : " + msg);
        }

        @Override
        public void onLoadSuccess(@NonNull List<AdInfo> dataList) {
            super.onLoadSuccess(dataList);
        }
    }
}
