/*
 * Shows a splash ad on request, after start() launches the activity. Once the view is set up,
 * loadAd runs after 2000 ms if policy agreement is still needed, otherwise at once. loadAd either
 * asks LocalAdLoader for a third-party launch ad, with a 15-second timeout, or shows the
 * configured startup image or cached video in ADView. Each ending route reaches finish(), whether
 * through onAdFinished, a click or the timeout. The pause and resume hooks mute and unmute the ad
 * view, and destroy releases it.
 */
package com.garmemex.app.module.splash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ComponentCallback;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.garmemex.app.R;
import com.garmemex.app.common.ad.LocalAdLoader;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.module.splash.helper.SplashADHelper;
import com.garmemex.app.module.splash.helper.ThirdSplahADHelper;
import com.garmemex.app.module.splash.widget.ADView;

import java.util.List;

public class ShowADActivity extends LocalActivityBase implements ADView.OnADViewListener  {

    /**
     * Posted 15000 ms after a third-party ad request, so the activity still closes if the ad never
     * reports an end.
     */
    private Runnable timeoutRunnable = () -> onAdFinished();

    @BindView(R.id.ad_view)
    ADView adView;
    /**
     * Set only when a cached video is shown. onAdClicked forwards to it only when it is non-empty.
     */
    private String splashLinkUrl;
    private LocalAdLoader adLoader;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShowADActivity.class));
    }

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
     * The null checks in these lifecycle hooks keep them from failing when adView was never bound.
     */
    @Override
    protected void performDestroy() {
        super.performDestroy();
        if (adView != null) {
            adView.release();
        }
    }

    @Override
    protected void performPause() {
        super.performPause();
        if (adView != null) {
            adView.setVolume(false);
        }
    }

    @Override
    protected void performResume() {
        super.performResume();
        if (adView != null) {
            adView.setVolume(true);
        }
    }

    @Override
    protected void performPreLoad(Bundle state) {
        super.performPreLoad(state);
        appendThemeFlags(1, 32, 256);
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.performSetupView(contentView, state);
        // The delay is 2000 ms while policy agreement is still needed and 0 otherwise. loadAd runs
        // on the activity's own posting, not inline.
        postDelay(() -> loadAd(), GlobalConfig.needsPolicyAgreement() ? 2000 : 0);
        logcat.i("updateConfigInfo GlobalConfig.isEntityEmpty() " + GlobalConfig.needsPolicyAgreement());
    }

    /**
     * Forwards to the stored link if there is one, then finishes in either case.
     */
    @Override
    public void onAdClicked() {
        if (!TextUtils.isEmpty(splashLinkUrl)) {
            AppSchemeRouter.forwardUrl(getTheActivity(), splashLinkUrl);
        }
        finish();
    }

    @Override
    public void onAdFinished() {
        finish();
    }

    /**
     * Picks the ad source. The third-party ad is used when policy agreement is still needed, or
     * when the user is not VIP and a third-party type is enabled. Example: a VIP user with
     * third-party ads enabled falls through to the configured image or video. Own-ad cases go like
     * this: an empty URL calls setNoAd; a video with a ready cache plays the local file; a video
     * without a ready cache calls setNoAd; anything else loads the URL as an image.
     */
    private void loadAd() {
        adView.setOnADViewListener(this);
        adLoader = new LocalAdLoader(getTheActivity(), null);
        if (GlobalConfig.needsPolicyAgreement() || (!GlobalUser.isVip() && ThirdSplahADHelper.isThirdPartyAdEnabled())) {
            adLoader.requestLaunchAd(adView.getAdContainer(), adView.getSkipAdButton(), new SplashAdLoadAdListener(), new SplshAdEventListener());
            getView().postDelayed(timeoutRunnable, 15000);
        } else {
            String startup_image_url = GlobalConfig.getConfigInfo().startup_image_url;
            logcat.i("updateConfigInfo doShowSplashAd: startup_image_url=" + startup_image_url);
            if (TextUtils.isEmpty(startup_image_url)) {
                logcat.i("no ad");
                adView.setNoAd();
            } else if (GlobalConfig.getConfigInfo().startupIsVideo()) {
                if (SplashADHelper.isSplashVideoReady()) {
                    logcat.i("load video");
                    splashLinkUrl = SplashADHelper.getSplashUrl();
                    // isSplashVideoReady has just returned true, and that requires a stored
                    // entity, so getSplashInfo is expected to return one here.
                    adView.setDataSource(SplashADHelper.getSplashInfo().filePath);
                } else {
                    adView.setNoAd();
                }
            } else {
                logcat.i("load image");
                adView.setImageUrl(startup_image_url);
            }
        }
    }

    /**
     * After a click, pendingFinish makes the later completion close the activity. The activity
     * handler is killed when the ad is clicked and resumed through a callback once the component
     * reports stop.
     */
    private class SplshAdEventListener extends AdEventListener {
        private boolean pendingFinish = false;
        @Override
        public void onAdClick(String msg) {
            super.onAdClick(msg);
            pendingFinish = true;
            getHandler().kill();
            addCallback(new ComponentCallback() {
                @Override
                public void onStop2() {
                    super.onStop2();
                    getHandler().resume();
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

        /**
         * Switches ADView to its third-party view before the base class handles the show event,
         * and only while the activity is still available.
         */
        @Override
        public void onAdShow() {
            if (isAvailable()) {
                adView.showThirdAdView();
            }
            super.onAdShow();
        }

        @Override
        public void onAdTick(long millis) {
            super.onAdTick(millis);
        }

        /**
         * Skips onAdFinished once the activity is no longer available, so late ad callbacks don't
         * finish it twice.
         */
        public void finishIfAvailable() {
            if (!isAvailable()) {
                return;
            }
            onAdFinished();
        }
    }

    /**
     * A load failure closes the activity straight away. A successful load leaves the rest to the
     * event listener.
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
