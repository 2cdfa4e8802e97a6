/*
 * Loads and shows GDT SDK ads for one activity, choosing a loader by the config's ad type: splash,
 * express feed, banner, interstitial, unified native feed or rewarded video. doLoad dispatches to
 * a private loader, which builds or reuses the matching SDK object with a static nested listener
 * and then starts the request. Each listener turns SDK callbacks into calls on the shared load and
 * event listeners. The feed listeners report success with wrapped AdInfo lists, and every listener
 * reports failures with the SDK error message. Banner and interstitial objects are destroyed
 * before each new load and in release; the others are cached between loads.
 */
package third.ad.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilanor.anroid.third.ad.core.ADConfig;
import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.prilanor.anroid.third.ad.core.AdProvider;
import com.prilanor.anroid.third.ad.core.AdSize;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GdtAdProvider extends AdProvider {

    /**
     * Both are destroyed before a replacement is loaded and in release, so at most one of each is
     * live.
     */
    private UnifiedInterstitialAD interstitialAd;
    private UnifiedBannerView bannerView;

    /**
     * Express, reward, splash and unified objects are cached and reused across loads unless
     * needReload is set.
     */
    private NativeExpressAD expressAd;
    private RewardVideoAD rewardVideoAd;
    private SplashAD splashAd;
    private NativeUnifiedAD nativeUnifiedAd;

    /**
     * When true, the next express, splash, reward or unified load builds a fresh SDK object; the
     * express and splash loaders clear it again afterwards.
     */
    private boolean needReload = false;
    public GdtAdProvider(Activity context, String appId, ADConfig adConfig) {
        super(context, appId, adConfig);
        // The SDK is initialised with the app id on construction, ahead of any ad object the
        // loaders create.
        GDTAdSdk.init(context, appId);

        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // The personalization state value is picked from the preload flag: 0 when preload is true,
        // 1 otherwise.
        GlobalSetting.setPersonalizedState(adConfig.preload ? 0 : 1);
    }

    private void loadBanner(@NonNull ADConfig adConfig) {
        // The previous banner is destroyed first so its view and listener are not left loading
        // alongside the new one.
        if (this.bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        // The listener keeps the target container and size so it can place the banner itself once
        // the SDK delivers it.
        InterstitialBannerListener listener = new InterstitialBannerListener(adConfig.container, adConfig.size, loadListener, eventListener);

        this.bannerView = new UnifiedBannerView(activity, adConfig.placementId, listener);

        // Binding must come before loadAD, because onADReceive and onADClosed read the bound
        // reference, which stays null until this call.
        listener.bindBannerView(this.bannerView);

        this.bannerView.loadAD();

        Log.e("GdtAdProvider", "loadBannerAd");
    }

    private void loadInterstitial(@NonNull ADConfig adConfig) {
        // Closing hides any popup still on screen before destroy frees it, so a reload replaces
        // the interstitial rather than stacking another one.
        if (this.interstitialAd != null) {
            this.interstitialAd.close();
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }

        InterstitialListener interstitialListener = new InterstitialListener(loadListener, eventListener);

        this.interstitialAd = new UnifiedInterstitialAD(activity, adConfig.placementId, interstitialListener);

        // Bound before loadAD because onADReceive dereferences this reference to show the ad as a
        // popup.
        interstitialListener.bindAd(interstitialAd);

        this.interstitialAd.loadAD();
    }

    private void loadExpressFeed(@NonNull ADConfig adConfig) {
        // The ad and its listener are created once and reused, so later loads keep the type,
        // placement and load listener captured on creation.
        if (needReload || expressAd == null) {
            expressAd = new NativeExpressAD(activity, new ADSize(-1, -2), adConfig.placementId,
                    new NativeExpressADListener(adConfig.adType, adConfig.placementId, loadListener));
            needReload = false;
        }
        // requestCount sets how many ads are asked for; each returned view becomes one
        // GdtAdViewInfo in the success list.
        expressAd.loadAD(requestCount);
    }

    private void loadRewardVideo(@NonNull ADConfig adConfig) {
        if (needReload || rewardVideoAd == null) {

            // The listener shows the video itself as soon as it loads, so this load also plays the
            // ad.
            RewardVideoADListener listener = new RewardVideoADListener(loadListener, eventListener);

            rewardVideoAd = new RewardVideoAD(activity, adConfig.placementId, listener, false);

            // Binding lets onADLoad reach the ad; without it, that callback would throw on a null
            // reference.
            listener.bindAd(rewardVideoAd);
        }
        // A cached reward ad reloads with the same listener, so its rewarded flag carries over
        // until a close delivers it.
        rewardVideoAd.loadAD();
    }

    private void loadSplash(@NonNull ADConfig adConfig) {
        if (needReload || splashAd == null) {
            // timeoutMillis is handed to the SDK as the splash fetch limit; failures arrive
            // through the listener's onNoAD.
            splashAd = new SplashAD(activity, adConfig.placementId, new InterstitialSplashListener(loadListener, eventListener), adConfig.timeoutMillis);
            needReload = false;
        }

        // checkConfigAvailable already demands a container for Welcome ads, and this guard keeps a
        // null container from reaching fetchAndShowIn. Without a container, nothing is requested.
        if(null != adConfig.container) {
            adConfig.container.setVisibility(View.VISIBLE);
            splashAd.fetchAndShowIn(adConfig.container);
        }
    }

    private void loadUnifiedFeed(@NonNull ADConfig adConfig) {
        // Cached like the express feed; each returned data object becomes one GdtAdUnifiedInfo.
        if (needReload || nativeUnifiedAd == null) {

            nativeUnifiedAd = new NativeUnifiedAD(activity, adConfig.placementId,
                    new NativeADUnifiedListener(adConfig.adType, adConfig.placementId, loadListener));
        }

        nativeUnifiedAd.loadData(requestCount);
    }

    @Override
    protected boolean checkConfigAvailable(@NonNull ADConfig adConfig) {
        // Welcome and Loop need a container because the splash is drawn into it and the banner is
        // added to it. Feed, Interstitial, Unified and Reward are accepted without one, and any
        // other type is rejected. Example: Loop with a null container returns false.
        return (ADType.Welcome == adConfig.adType && adConfig.container != null) ||
                ADType.Feed == adConfig.adType ||
                (ADType.Loop == adConfig.adType && adConfig.container != null) ||
                ADType.Interstitial == adConfig.adType||
                ADType.Unified == adConfig.adType ||
                ADType.Reward == adConfig.adType;
    }

    @Override
    protected AdSource provideSource() {
        return AdSource.GDT;
    }

    @Override
    protected void doLoad(@NonNull ADConfig adConfig) {

        // Each type maps to one loader; a type that matches none of these branches loads nothing.
        if (ADType.Welcome == adConfig.adType) {

            loadSplash(adConfig);

        } else if (ADType.Feed == adConfig.adType) {

            loadExpressFeed(adConfig);

        } else if (ADType.Loop == adConfig.adType) {

            loadBanner(adConfig);

        } else if (ADType.Interstitial == adConfig.adType) {

            loadInterstitial(adConfig);
        } else if (ADType.Unified == adConfig.adType) {
            loadUnifiedFeed(adConfig);
        } else if (ADType.Reward == adConfig.adType) {
            loadRewardVideo(adConfig);
        }
    }

    /**
     * Only the interstitial and banner are torn down here; the cached express, reward, splash and
     * unified objects are kept.
     */
    public void release() {
        if (this.interstitialAd != null) {
            this.interstitialAd.close();
            this.interstitialAd.destroy();
            this.interstitialAd = null;
        }
        if (this.bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    /**
     * Turns a batch of express views into GdtAdViewInfo items and reports them in one
     * onLoadSuccess call; render, click, exposure and close events are ignored.
     */
    private static final class NativeExpressADListener implements NativeExpressAD.NativeExpressADListener {

        private ADType type;
        private String posId;
        private AdLoadListener<AdInfo> loadListener;

        public NativeExpressADListener(ADType adType, String placementId, AdLoadListener<AdInfo> loadListener) {
            this.type = adType;
            this.posId = placementId;
            this.loadListener = loadListener;
        }

        @Override
        public void onADLoaded(List<NativeExpressADView> nativeExpressADViews) {
            // The SDK list order is kept, and an empty list still reports success with an empty
            // list.
            List<AdInfo> adInfoList = new ArrayList<>(nativeExpressADViews.size());
            for (NativeExpressADView view : nativeExpressADViews) {
                GdtAdViewInfo adViewInfo = new GdtAdViewInfo(type, posId, view);
                adInfoList.add(adViewInfo);
            }
            if (null != loadListener) {
                loadListener.onLoadSuccess(adInfoList);
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        }

        @Override
        public void onNoAD(AdError e) {
            // The load listener is null-checked, so when there is none the error is simply
            // dropped.
            if (null != loadListener) {
                loadListener.onLoadFail(e.getErrorMsg());
            }
        }
    }

    /**
     * Reports show, exposure, click and completion at once but holds the reward until the video
     * closes: onReward only sets a flag, and onADClose sends onAdClose and then onAdReward.
     */
    private static final class RewardVideoADListener implements com.qq.e.ads.rewardvideo.RewardVideoADListener {

        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;
        /**
         * Held weakly so the listener does not keep the ad alive; if the ad has been collected by
         * load time, the load is reported as failed.
         */
        private WeakReference<RewardVideoAD> adRef;

        boolean rewarded = false;

        private RewardVideoADListener(AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }

        public void bindAd(RewardVideoAD rewardVideoAD) {
            this.adRef = new WeakReference<>(rewardVideoAD);
        }

        @Override
        public void onADLoad() {
            // A load completes by showing the video right away, so no success goes through the
            // load listener; only the failure cases in this method reach it.
            RewardVideoAD rewardVideoAD = this.adRef.get();
            if (rewardVideoAD == null) {
                if (null != loadListener) {
                    loadListener.onLoadFail("rewardVideoAD is null");
                }
                return;
            }

            // Showing happens once per ad, so a load callback after the ad was shown is reported
            // as a failure.
            if (!rewardVideoAD.hasShown()) {
                // 此处判断广告是否已经超时
                if (rewardVideoAD.isValid()) {
                    rewardVideoAD.showAD();
                } else {
                    if (null != loadListener) {
                        loadListener.onLoadFail("rewardVideoAD is timeout");
                    }
                }
            } else {
                if (null != loadListener) {
                    loadListener.onLoadFail("rewardVideoAD hasShown");
                }
            }
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onADShow() {
            if (null != eventListener) {
                eventListener.onAdShow();
            }
        }

        @Override
        public void onADExpose() {
            if (null != eventListener) {
                eventListener.onAdExposure();
            }
        }

        @Override
        public void onReward(Map<String, Object> stringObjectMap) {
            // Only recorded here; the reward is delivered in onADClose so that it follows the
            // close event.
            this.rewarded = true;
        }

        @Override
        public void onADClick() {
            if (null != eventListener) {
                eventListener.onAdClick("");
            }
        }

        @Override
        public void onVideoComplete() {
            if (null != eventListener) {
                eventListener.onAdComplete();
            }
        }

        @Override
        public void onADClose() {
            if (null != eventListener) {
                eventListener.onAdClose();
            }
            // Reset after delivery so a reused listener does not reward a later close that earned
            // nothing.
            if (this.rewarded && null != eventListener) {
                eventListener.onAdReward();
                this.rewarded = false;
            }
        }

        @Override
        public void onError(AdError adError) {
            if (null != loadListener) {
                loadListener.onLoadFail(adError.getErrorMsg());
            }
        }
    }

    /**
     * 开屏广告监听器
     */
    private static class InterstitialSplashListener implements SplashADListener {

        /**
         * Either listener may be null; every callback checks before forwarding.
         */
        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;

        public InterstitialSplashListener(AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }

        @Override
        public void onADClicked() {
            Log.e("GdtAdProvider", "onADClicked");
            if (null != this.eventListener){
                Log.e("GdtAdProvider", "adEventListener.onAdClick");
                // Passes null as the click argument, where the other listeners pass an empty
                // string.
                eventListener.onAdClick(null);
            }
        }

        /**
         * 倒计时回调
         */
        @Override
        public void onADTick(long millisUntilFinished) {
            Log.e("GdtAdProvider", "onADTick: " + millisUntilFinished);
            if(null != this.eventListener) {
                eventListener.onAdTick(millisUntilFinished);
            }
        }

        /**
         * 广告曝光的回调
         */
        @Override
        public final void onADExposure() {
            Log.e("GdtAdProvider", "onADExposure");
            if(null != this.eventListener) {
                eventListener.onAdExposure();
            }
        }

        /**
         * 广告关闭的回调
         */
        @Override
        public void onADDismissed() {
            Log.e("GdtAdProvider", "onADDismissed");
            if(null != this.eventListener) {
                this.eventListener.onAdClose();
            }
        }

        /**
         * 广告展示出来的回调
         */
        @Override
        public void onADPresent() {
            Log.e("GdtAdProvider", "onADPresent");
            if(null != this.eventListener) {
                this.eventListener.onAdShow();
            }
        }

        /**
         * 广告加载失败的回调
         */
        @Override
        public final void onNoAD(AdError adError) {
            // Routed through reportFailure so the log and the null check live in one place.
            reportFailure(adError.getErrorMsg());
        }

        /**
         * Logs the message and forwards it to the load listener when one is present.
         */
        public void reportFailure(String message) {
            Log.e("GdtAdProvider", "onADExposure : " + message);
            if (null != this.loadListener) {
                this.loadListener.onLoadFail(message);
            }
        }

        /**
         * 广告拉取成功的回调
         */
        @Override
        public void onADLoaded(long expireTimestamp) {
            // Nothing is forwarded on load: the splash is shown by fetchAndShowIn, and the show is
            // reported from onADPresent.
            Log.e("GdtAdProvider", "onADLoaded: " + expireTimestamp);
        }
    }

    /**
     * Places the received banner into the caller's container and tears it down on close; the
     * container and banner are held weakly so this listener does not keep them alive.
     */
    private static class InterstitialBannerListener implements UnifiedBannerADListener {

        private WeakReference<ViewGroup> groupRef;
        private WeakReference<UnifiedBannerView> bannerViewRef;
        private AdSize adSize;
        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;

        public InterstitialBannerListener(ViewGroup container, AdSize adSize, AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            this.groupRef = new WeakReference<>(container);
            this.adSize = adSize;
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }

        /**
         * Adds the banner only when it has no parent, so repeated receives do not add it twice.
         * Width is the container's current width; height is that width divided by the size ratio
         * and truncated to int, or MATCH_PARENT when no size is given. Example: width 1080 and
         * ratio 6.4 give 168.75, so the height is 168.
         */
        private void addBannerToGroup(UnifiedBannerView bannerView, ViewGroup group) {
            if (null == bannerView.getParent()) {
                group.addView(bannerView, group.getWidth(), adSize == null ? ViewGroup.LayoutParams.MATCH_PARENT : (int) (group.getWidth() / adSize.getRatio()));
            }
        }

        public void bindBannerView(UnifiedBannerView bannerView) {
            this.bannerViewRef = new WeakReference<>(bannerView);
        }

        @Override
        public void onADReceive() {
            Log.e("GdtAdProvider", "onADReceive");
            ViewGroup group = groupRef.get();
            UnifiedBannerView bannerView = bannerViewRef.get();
            if (null != group && null != bannerView) {
                // Posted so the add runs later on the container's UI thread, and getWidth is read
                // at that point rather than now.
                group.post(() -> {
                    addBannerToGroup(bannerView, group);
                });
            }
            // onAdShow fires at once, before the posted add has placed the banner.
            if (null != this.eventListener){
                this.eventListener.onAdShow();
            }
        }

        @Override
        public void onADExposure() {
            Log.e("GdtAdProvider", "onADExposure");
            if (null != this.eventListener) {
                this.eventListener.onAdExposure();
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e("GdtAdProvider", "onNoAD");
            if (null != this.loadListener) {
                this.loadListener.onLoadFail(adError.getErrorMsg());
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            Log.e("GdtAdProvider", "onADClosed");
            ViewGroup group = groupRef.get();
            UnifiedBannerView bannerView = bannerViewRef.get();
            // Every child of the container is removed, not only the banner, before the banner is
            // destroyed.
            group.removeAllViews();
            bannerView.destroy();
            if(null != this.eventListener) {
                this.eventListener.onAdClose();
            }
        }

        @Override
        public void onADClicked() {
            if(null != this.eventListener) {
                this.eventListener.onAdClick("");
            }
        }
    }

    /**
     * Shows each received interstitial at once as a popup and forwards exposure, click and close
     * events; opening, rendering and caching callbacks are ignored.
     */
    private static class InterstitialListener implements UnifiedInterstitialADListener {

        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;
        private WeakReference<UnifiedInterstitialAD> adRef;

        public InterstitialListener(AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }

        public void bindAd(UnifiedInterstitialAD ad) {
            this.adRef = new WeakReference<>(ad);
        }

        @Override
        public void onADReceive() {
            UnifiedInterstitialAD ad = this.adRef.get();
            if (null != ad) {
                ad.showAsPopupWindow();
            }
            if (null != this.eventListener) {
                this.eventListener.onAdShow();
            }
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onNoAD(AdError adError) {
            if (null != this.loadListener) {
                this.loadListener.onLoadFail(adError.getErrorMsg());
            }
        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADExposure() {
            if(null != this.eventListener) {
                this.eventListener.onAdExposure();
            }
        }

        @Override
        public void onADClicked() {
            if(null != this.eventListener) {
                this.eventListener.onAdClick("");
            }
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if(null != this.eventListener) {
                this.eventListener.onAdClose();
            }
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {

        }
    }

    /**
     * Turns a batch of unified native data into GdtAdUnifiedInfo items and reports them in one
     * success call, or forwards the SDK error message on failure.
     */
    private static final class NativeADUnifiedListener implements com.qq.e.ads.nativ.NativeADUnifiedListener {

        private ADType type;
        private String posId;
        private AdLoadListener<AdInfo> loadListener;

        public NativeADUnifiedListener(ADType adType, String placementId, AdLoadListener<AdInfo> loadListener) {
            this.type = adType;
            this.posId = placementId;
            this.loadListener = loadListener;
        }

        @Override
        public void onADLoaded(List<NativeUnifiedADData> list) {
            // The SDK order is preserved, and an empty batch still reports success with an empty
            // list.
            List<AdInfo> adInfoList = new ArrayList<>(list.size());
            for (NativeUnifiedADData data : list) {
                GdtAdUnifiedInfo adViewInfo = new GdtAdUnifiedInfo(type, posId, data);
                adInfoList.add(adViewInfo);
            }
            if (null != loadListener) {
                loadListener.onLoadSuccess(adInfoList);
            }
        }

        @Override
        public void onNoAD(AdError e) {
            if (null != loadListener) {
                loadListener.onLoadFail(e.getErrorMsg());
            }
        }
    }
}
