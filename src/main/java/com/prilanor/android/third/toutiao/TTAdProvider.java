/*
 * Loads ads of six configured types through the ad SDK and reports the results through the
 * loadListener and eventListener inherited from AdProvider. The constructor initialises the SDK
 * and creates the native loader. doLoad then picks one load method from config.adType, and each
 * load method starts its slot from createAdSlot. Feed and Unified loads fetch in batches of at
 * most three and collect the wrapped AdInfo objects in a list per type, requesting again until
 * loadedCount reaches requestCount. Splash, banner, full-screen and reward listeners show their ad
 * as soon as it arrives and forward the SDK's show, click, close and reward callbacks. Listeners
 * hold the provider, container or activity weakly, and a callback that finds its target collected
 * returns without doing anything.
 */
package com.prilanor.android.third.toutiao;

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
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import third.common.ThirdHelper;

public class TTAdProvider extends AdProvider {
    
    /**
     * Created once in the constructor; every load method sends its request through it.
     */
    private TTAdNative adNative;
    /**
     * Listener of the most recent full-screen load, kept so resumeFullScreenVideoAd can reach its
     * ad. Each loadFullScreenVideoAd call replaces it.
     */
    private InternalFullScreenVideoAdListener fullScreenVideoListener;
    /**
     * Express ads collected across all batches of the current Feed load. loadExpressFeedAd clears
     * it, and the whole list goes to onLoadSuccess once enough ads have arrived.
     */
    private List<AdInfo> expressAdInfos = new ArrayList<>();
    /**
     * Feed ads collected across all batches of the current Unified load. loadUnifiedAd clears it,
     * and InternalFeedAdListener fills it and reports it.
     */
    private List<AdInfo> feedAdInfos = new ArrayList<>();
    
    /**
     * Initialises the SDK with the app id and the app's name string, and creates adNative, which
     * every load method uses. SDK debug mode follows ThirdHelper.isDebuggable().
     */
    public TTAdProvider(Activity activity, String appId, ADConfig config) {
        super(activity, appId, config);
        TTAdSdk.init(activity.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(activity.getString(R.string.app_name))
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(ThirdHelper.isDebuggable())
                        .directDownloadNetworkType(4)
                        .customController(new TTCustomController() {
                            
                            @Override
                            public boolean alist() {
                                return false;
                            }
                            
                            @Override
                            public boolean isCanUseLocation() {
                                return false;
                            }
                        })
                        .supportMultiProcess(false)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    
                    }
    
                    @Override
                    public void fail(int code, String message) {
                        // An init failure is only logged with the SDK's code and message. No load
                        // listener hears of it, and adNative is still created below.
                        StringBuilder builder = new StringBuilder();
                        builder.append("success: ").append("穿山甲--初始化失败--").append("：i=").append(code).append(",s=").append(message);
                        Log.e("TTAdProvider", builder.toString());
                    }
                });
        
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }
    
    /**
     * Requests the next batch for a Unified load, asking for at most three ads and fewer when
     * fewer remain. Example: requestCount 5 and loadedCount 3 give remainCount 2, so adCount drops
     * from 3 to 2.
     */
    private void loadFeedAd(@NonNull ADConfig config) {
        int remainCount = requestCount - loadedCount;
        
        int adCount = 3;
        if (remainCount < adCount) {
            adCount = remainCount;
        }
        
        AdSlot.Builder slotBuilder = createAdSlot(config);
        
        // When nothing remains (loadedCount at or above requestCount), no count is set on the
        // slot, but the request is still sent.
        if (adCount > 0) {
            slotBuilder.setAdCount(adCount);
        }
        
        adNative.loadFeedAd(slotBuilder.build(), new InternalFeedAdListener(this));
    }
    
    /**
     * Builds the slot fields that every ad type shares. Callers add their own settings and call
     * build(). Both fallbackSize dimensions must be non-null because intValue() is called on them,
     * and so must both size dimensions for any type other than Welcome.
     */
    private AdSlot.Builder createAdSlot(@NonNull ADConfig config) {
        AdSlot.Builder slotBuilder = new AdSlot.Builder();
        
        slotBuilder.setCodeId(config.placementId); //广告位id
        slotBuilder.setImageAcceptedSize(config.fallbackSize.width.intValue(), config.fallbackSize.height.intValue()); //备用size
        // Welcome (splash) slots get only the fallback image size and no express view size.
        if (config.adType != ADType.Welcome) {
            slotBuilder.setExpressViewAcceptedSize(config.size.width.intValue(), config.size.height.intValue()); //期望模板广告view的size
        }
        slotBuilder.setSupportDeepLink(true);
        slotBuilder.setUserID(""); //用户id
        slotBuilder.setDownloadType(1); //设置下载类型
        
        return slotBuilder;
    }
    
    /**
     * Starts a fresh Feed load. Resetting loadedCount and emptying expressAdInfos first matters
     * because InternalLoaderListener adds to both and compares the running total against
     * requestCount.
     */
    private void loadExpressFeedAd(@NonNull ADConfig config) {
        loadedCount = 0;
        
        expressAdInfos.clear();
        
        loadNativeExpressAd(config);
    }
    
    /**
     * Starts a fresh Unified load. It resets the same counter as the Feed path and empties
     * feedAdInfos before the first batch.
     */
    private void loadUnifiedAd(@NonNull ADConfig config) {
        loadedCount = 0;
        
        feedAdInfos.clear();
        
        loadFeedAd(config);
    }
    
    /**
     * Uses the same batch sizing as loadFeedAd, but for express ads. InternalLoaderListener calls
     * it again for each follow-up batch, so loadedCount must not be reset here.
     */
    private void loadNativeExpressAd(@NonNull ADConfig config) {
        
        int remainCount = requestCount - loadedCount;
        
        int adCount = 3;
        if (remainCount < adCount) {
            adCount = remainCount;
        }
        
        AdSlot.Builder slotBuilder = createAdSlot(config);
        
        if (adCount > 0) {
            slotBuilder.setAdCount(adCount);
        }
        
        adNative.loadNativeExpressAd(slotBuilder.build(), new InternalLoaderListener(this));
    }
    
    /**
     * The banner slot uses only the shared settings. The listener gets the container and size so
     * it can add and size the banner view itself.
     */
    public void loadBannerAd(@NonNull ADConfig config) {
        Log.e("TTAdProvider", "loadSplashAd");
        AdSlot.Builder slotBuilder = createAdSlot(config);
        
        adNative.loadBannerAd(slotBuilder.build(), new InternalBannerAdListener(config.container, config.size, loadListener, eventListener));
    }
    
    public void loadFullScreenVideoAd(@NonNull ADConfig config) {
        Log.e("TTAdProvider", "loadFullScreenVideoAd");
        AdSlot.Builder slotBuilder = createAdSlot(config);
        
        // The new listener is assigned inside the call, so resumeFullScreenVideoAd always refers
        // to the latest request, even before that request has loaded.
        adNative.loadFullScreenVideoAd(slotBuilder.build(), fullScreenVideoListener = new InternalFullScreenVideoAdListener(activity, loadListener, eventListener));
    }
    
    /**
     * Asks for exactly one reward video, with an empty reward name and an amount of zero.
     */
    public void loadRewardVideoAd(@NonNull ADConfig config) {
        Log.e("TTAdProvider", "loadRewardVideoAd");
        AdSlot.Builder slotBuilder = createAdSlot(config);
        
        slotBuilder.setRewardName(""); //奖励的名称
        slotBuilder.setRewardAmount(0);  //奖励的数量
        slotBuilder.setAdCount(1);
        slotBuilder.setOrientation(1); //设置期望视频播放的方向
        
        adNative.loadRewardVideoAd(slotBuilder.build(), new InternalRewardAdListener(activity, loadListener, eventListener));
    }
    
    public void loadSplashAd(@NonNull ADConfig config) {
        Log.e("TTAdProvider", "loadSplashAd");
        AdSlot.Builder slotBuilder = createAdSlot(config);
        
        // false is passed for notAllowSdkCountdown, so setNotAllowSdkCountdown is never called for
        // splash ads loaded here.
        adNative.loadSplashAd(slotBuilder.build(), new InternalSplashAdListener(config.container, false, loadListener, eventListener));
    }
    
    /**
     * Shows the last loaded full-screen ad again. It does nothing if the activity is finishing, if
     * no full-screen load was made, or if the ad has not loaded yet or was cleared when it closed.
     */
    public void resumeFullScreenVideoAd() {
        Log.e("TTAdProvider", "resumeFullScreenVideoAd");
        if (activity.isFinishing()) {
            return;
        }
        if (null == fullScreenVideoListener || null == fullScreenVideoListener.getFullScreenVideoAd()) {
            return;
        }
        fullScreenVideoListener.getFullScreenVideoAd().showFullScreenVideoAd(activity);
    }
    
    /**
     * Welcome and Loop configs need a container because their listeners add views to it. Feed,
     * Interstitial, Unified and Reward pass with or without one, and every other type returns
     * false.
     */
    @Override
    protected boolean checkConfigAvailable(@NonNull ADConfig config) {
        return ((ADType.Welcome == config.adType) && (config.container != null))
                ||
                (ADType.Feed == config.adType)
                ||
                ((ADType.Loop == config.adType) && (config.container != null))
                ||
                (ADType.Interstitial == config.adType)
                ||
                (ADType.Unified == config.adType)
                ||
                (ADType.Reward == config.adType)
                ;
    }
    
    @Override
    protected AdSource provideSource() {
        return AdSource.TT;
    }
    
    /**
     * Sends each accepted type to its loader. A type outside these six does nothing here.
     */
    @Override
    protected void doLoad(@NonNull ADConfig config) {
        if (ADType.Welcome == config.adType) {
            loadSplashAd(config);
        } else if (ADType.Feed == config.adType) {
            loadExpressFeedAd(config);
        } else if (ADType.Loop == config.adType) {
            loadBannerAd(config);
        } else if (ADType.Interstitial == config.adType) {
            loadFullScreenVideoAd(config);
        } else if (ADType.Unified == config.adType) {
            loadUnifiedAd(config);
        } else if (ADType.Reward == config.adType) {
            loadRewardVideoAd(config);
        }
    }
    
    /**
     * Handles express-ad batches for Feed loads. It holds the provider weakly, so a result that
     * arrives after the provider is collected is dropped.
     */
    private static class InternalLoaderListener implements TTAdNative.NativeExpressAdListener {
        private WeakReference<TTAdProvider> providerRef;
        
        private InternalLoaderListener(TTAdProvider provider) {
            providerRef = new WeakReference<>(provider);
        }
        
        /**
         * Any batch failure fails the whole load, even after earlier batches succeeded. Ads
         * already collected stay in expressAdInfos until the next Feed load clears them.
         */
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "onError: " + code + ", " + message);
            TTAdProvider provider = providerRef.get();
            if (null == provider) {
                return;
            }
            provider.loadListener.onLoadFail(message);
        }
        
        /**
         * Wraps each ad, appends the wrapped ads to expressAdInfos, then either reports the whole
         * list or asks for the rest. Example: requestCount 5 and a first batch of 3 give
         * loadedCount 3, so a batch of 2 follows; after that loadedCount is 5 and all five are
         * reported.
         */
        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            Log.e("TTAdProvider", "onNativeExpressAdLoad: " + list.size());
            TTAdProvider provider = providerRef.get();
            if (null == provider) {
                return;
            }
            List<AdInfo> resultList = new ArrayList<>(list.size());
            for (TTNativeExpressAd ttNativeExpressAd : list) {
                TTExpressAdInfo ttAdInfo2 = new TTExpressAdInfo(provider.config.adType, provider.config.placementId, ttNativeExpressAd);
                resultList.add(ttAdInfo2);
            }
            provider.expressAdInfos.addAll(resultList);
            // Counts what the SDK actually returned, which can be fewer than asked for; the
            // shortfall is asked for in the next round. An empty list leaves loadedCount
            // unchanged, so the same count is requested again.
            provider.loadedCount += list.size();
            if (provider.loadedCount >= provider.requestCount) {
                provider.loadListener.onLoadSuccess(provider.expressAdInfos);
            } else {
                provider.loadNativeExpressAd(provider.config);
            }
        }
    }
    
    /**
     * Does the same for Unified loads: it wraps ads as TTUnifiedAdInfo, collects them in
     * feedAdInfos and requests more through loadFeedAd.
     */
    private static class InternalFeedAdListener implements TTAdNative.FeedAdListener {
        private WeakReference<TTAdProvider> providerRef;
        
        private InternalFeedAdListener(TTAdProvider provider) {
            providerRef = new WeakReference<>(provider);
        }
        
        
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "onError: " + code + ", " + message);
            TTAdProvider provider = providerRef.get();
            if (null == provider) {
                return;
            }
            provider.loadListener.onLoadFail(message);
        }
        
        @Override
        public void onFeedAdLoad(List<TTFeedAd> list) {
            Log.e("TTAdProvider", "onNativeExpressAdLoad: " + list.size());
            TTAdProvider provider = providerRef.get();
            if (null == provider) {
                return;
            }
            List<AdInfo> resultList = new ArrayList<>(list.size());
            for (TTFeedAd feedAd : list) {
                TTUnifiedAdInfo ttAdInfo = new TTUnifiedAdInfo(provider.config.adType, provider.config.placementId, feedAd);
                resultList.add(ttAdInfo);
            }
            provider.feedAdInfos.addAll(resultList);
            provider.loadedCount += list.size();
            // The list passed on holds every batch of this load, not just the latest one.
            if (provider.loadedCount >= provider.requestCount) {
                provider.loadListener.onLoadSuccess(provider.feedAdInfos);
            } else {
                provider.loadFeedAd(provider.config);
            }
        }
    }
    
    private static class InternalNativeAdListener implements TTAdNative.NativeAdListener {
        private WeakReference<TTAdProvider> providerRef;
        
        private InternalNativeAdListener(TTAdProvider provider) {
            providerRef = new WeakReference<>(provider);
        }
        
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "onError: " + code + ", " + message);
            TTAdProvider provider = providerRef.get();
            if (null == provider) {
                return;
            }
            provider.loadListener.onLoadFail(message);
        }
        
        @Override
        public void onNativeAdLoad(List<TTNativeAd> list) {
            Log.e("TTAdProvider", "onNativeExpressAdLoad: " + list.size());
            TTAdProvider provider = providerRef.get();
            if (null == provider) {
                return;
            }
            List<AdInfo> resultList = new ArrayList<>(list.size());
            for (TTNativeAd ttNativeAd : list) {
            }
            provider.expressAdInfos.addAll(resultList);
            provider.loadedCount += list.size();
            
            if (provider.loadedCount >= provider.requestCount) {
                provider.loadListener.onLoadSuccess(provider.expressAdInfos);
            } else {
                provider.loadNativeExpressAd(provider.config);
            }
        }
    }
    
    /**
     * Adds the splash view to the container when the ad loads and maps the SDK's splash callbacks
     * to the event listener. A load error and a timeout both reach onLoadFail.
     */
    private static final class InternalSplashAdListener implements TTAdNative.SplashAdListener {
        
        private WeakReference<ViewGroup> containerRef;
        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;
        private boolean notAllowSdkCountdown = false;
        
        private InternalSplashAdListener(ViewGroup container, boolean notAllowSdkCountdown, AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            containerRef = new WeakReference<>(container);
            this.loadListener = loadListener;
            this.eventListener = eventListener;
            this.notAllowSdkCountdown = notAllowSdkCountdown;
        }
        
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "onError: " + code + ", " + message);
            if (loadListener != null) {
                loadListener.onLoadFail(message);
            }
        }
        
        @Override
        public void onTimeout() {
            Log.e("TTAdProvider", "onTimeout");
            if (loadListener != null) {
                loadListener.onLoadFail("timeout");
            }
        }
        
        /**
         * If the container was collected, the ad is dropped and no listener is called. Otherwise
         * the view is added filling the container, and onAdShow is raised right after it is added.
         */
        @Override
        public void onSplashAdLoad(TTSplashAd ttSplashAd) {
            Log.e("TTAdProvider", "onSplashAdLoad");
            ViewGroup container = containerRef.get();
            if (null == container) {
                return;
            }
            container.addView(ttSplashAd.getSplashView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            ttSplashAd.setSplashInteractionListener(new InternalSplashInteractionListener());
            if (notAllowSdkCountdown) {
                ttSplashAd.setNotAllowSdkCountdown();
            }
            
            if (eventListener != null) {
                eventListener.onAdShow();
            }
        }
        
        private class InternalSplashInteractionListener implements TTSplashAd.AdInteractionListener {
            
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("TTAdProvider", "onAdClicked");
                if (eventListener != null) {
                    Log.e("TTAdProvider", "adEventListener.onAdClick");
                    eventListener.onAdClick("");
                }
            }
            
            /**
             * The SDK's own show callback goes to onAdExposure, separate from the onAdShow raised
             * when the view was added.
             */
            @Override
            public void onAdShow(View view, int type) {
                Log.e("TTAdProvider", "onAdShow");
                if (eventListener != null) {
                    eventListener.onAdExposure();
                }
            }
            
            /**
             * Skipping and the end of the countdown both report onAdClose, so the event listener
             * cannot tell the two apart.
             */
            @Override
            public void onAdSkip() {
                Log.e("TTAdProvider", "onAdSkip");
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }
            
            @Override
            public void onAdTimeOver() {
                Log.e("TTAdProvider", "onAdTimeOver");
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }
        }
    }
    
    /**
     * Adds a loaded banner to the container at a height taken from the configured size, and turns
     * a dislike choice into clearing the container and closing.
     */
    private static final class InternalBannerAdListener implements TTAdNative.BannerAdListener {
        
        private WeakReference<ViewGroup> containerRef;
        private AdSize adSize;
        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;
        
        private InternalBannerAdListener(ViewGroup container, AdSize adSize, AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            containerRef = new WeakReference<>(container);
            this.adSize = adSize;
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }
        
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "onError: " + code + ", " + message);
            if (loadListener != null) {
                loadListener.onLoadFail(message);
            }
        }
        
        @Override
        public void onBannerAdLoad(TTBannerAd ttBannerAd) {
            Log.e("TTAdProvider", "onBannerAdLoad");
            ViewGroup container = containerRef.get();
            if (null == container) {
                return;
            }
            View bannerView = ttBannerAd.getBannerView();
            // The width matches the container and the height is that width divided by the size's
            // ratio, cut to an int. Example: width 1080 and ratio 6.4 give 168. A container not
            // yet laid out has width 0, so the view is added at 0 by 0.
            container.addView(bannerView, container.getWidth(), (int) (container.getWidth() / adSize.getRatio()));
            ttBannerAd.setBannerInteractionListener(new InternalBannerAdInteractionListener());
            ttBannerAd.setShowDislikeIcon(new InternalBannerAdDislikeInteractionListener());
            if (eventListener != null) {
                eventListener.onAdShow();
            }
        }
        
        private class InternalBannerAdInteractionListener implements TTBannerAd.AdInteractionListener {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("TTAdProvider", "onAdClicked");
                if (eventListener != null) {
                    eventListener.onAdClick("");
                }
            }
            
            @Override
            public void onAdShow(View view, int type) {
                Log.e("TTAdProvider", "onAdShow");
                if (eventListener != null) {
                    eventListener.onAdExposure();
                }
            }
        }
        
        private class InternalBannerAdDislikeInteractionListener implements TTAdDislike.DislikeInteractionCallback {
            @Override
            public void onShow() {
        
            }
    
            /**
             * Choosing any dislike reason removes every child of the container, not just the
             * banner, and then reports onAdClose.
             */
            @Override
            public void onSelected(int position, String value,boolean enforce) {
                Log.e("TTAdProvider", "ShowDislikeIcon onSelected : " + value);
                ViewGroup container = containerRef.get();
                if (null == container) {
                    return;
                }
                container.removeAllViews();
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }
            
            @Override
            public void onCancel() {
                Log.e("TTAdProvider", "ShowDislikeIcon onCancel");
                
            }
        }
        
    }
    
    /**
     * Keeps the loaded full-screen ad so the provider can show it again, and shows it at once if
     * the activity is still alive.
     */
    private static final class InternalFullScreenVideoAdListener implements TTAdNative.FullScreenVideoAdListener {
        
        TTFullScreenVideoAd fullScreenVideoAd;
        private WeakReference<Activity> activityRef;
        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;
        
        public InternalFullScreenVideoAdListener(Activity activity, AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            activityRef = new WeakReference<>(activity);
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }
        
        public TTFullScreenVideoAd getFullScreenVideoAd() {
            return fullScreenVideoAd;
        }
        
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "onError: " + code + ", " + message);
            if (loadListener != null) {
                loadListener.onLoadFail(message);
            }
        }
        
        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            Log.e("TTAdProvider", "onFullScreenVideoAdLoad");
            // The ad is stored and its listener set before the activity check, so an ad that
            // cannot be shown now is still there for resumeFullScreenVideoAd.
            fullScreenVideoAd = ttFullScreenVideoAd;
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new InternalFullScreenVideoAdInteractionListener());
            fullScreenVideoAd.setShowDownLoadBar(true);
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            fullScreenVideoAd.showFullScreenVideoAd(activity);
        }
        
        @Override
        public void onFullScreenVideoCached() {
            Log.e("TTAdProvider", "onFullScreenVideoCached");
        }
        
        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            Log.e("TTAdProvider", "onFullScreenVideoCached");
            
        }
        
        private class InternalFullScreenVideoAdInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            
            @Override
            public void onAdClose() {
                Log.e("TTAdProvider", "onAdClose");
                // Clearing the ad makes resumeFullScreenVideoAd do nothing after the ad closes,
                // until another load succeeds.
                fullScreenVideoAd = null;
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
            }
            
            @Override
            public void onAdShow() {
                Log.e("TTAdProvider", "onAdShow");
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }
            
            @Override
            public void onAdVideoBarClick() {
                Log.e("TTAdProvider", "onAdVideoBarClick");
                if (eventListener != null) {
                    eventListener.onAdClick("");
                }
            }
            
            @Override
            public void onSkippedVideo() {
                Log.e("TTAdProvider", "onSkippedVideo");
            }
            
            @Override
            public void onVideoComplete() {
                Log.e("TTAdProvider", "onVideoComplete");
            }
        }
    }
    
    /**
     * Shows the reward video as soon as it loads. It matches reward verification against closing
     * so that onAdReward always comes after onAdClose, whichever of the two the SDK sends first.
     */
    private static final class InternalRewardAdListener implements TTAdNative.RewardVideoAdListener {
        private WeakReference<Activity> activityRef;
        private AdLoadListener<AdInfo> loadListener;
        private AdEventListener eventListener;
        /**
         * Set when a verified reward arrives before the close; onAdClose reads it.
         */
        boolean rewardVerified = false;
        /**
         * Set on close, so a verified reward that comes later is delivered at once instead of
         * being held.
         */
        boolean videoClosed = false;
        
        public InternalRewardAdListener(Activity activity, AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
            activityRef = new WeakReference<>(activity);
            this.loadListener = loadListener;
            this.eventListener = eventListener;
        }
        
        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "RewardAdListenerWrapper onError: " + code + ", " + message);
            if (loadListener != null) {
                loadListener.onLoadFail(message);
            }
        }
        
        @Override
        public void onRewardVideoCached() {
        
        }
        
        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
        
        }
        
        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {
            Log.e("TTAdProvider", "onRewardVideoAdLoad");
            rewardVideoAd.setRewardAdInteractionListener(new InternalRewardAdInteractionListener());
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            rewardVideoAd.showRewardVideoAd(activity);
        }
        
        private class InternalRewardAdInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
            
            @Override
            public void onAdShow() {
                if (eventListener != null) {
                    eventListener.onAdShow();
                }
            }
            
            @Override
            public void onAdVideoBarClick() {
            
            }
    
            @Override
            public void onSkippedVideo() {
                Log.e("TTAdProvider", "RewardAdListenerWrapper onSkippedVideo");
                if (eventListener != null) {
                    eventListener.onAdSkip();
                }
            }
    
            @Override
            public void onAdClose() {
                videoClosed = true;
                if (eventListener != null) {
                    eventListener.onAdClose();
                }
                // A reward verified before closing is delivered now
                if (rewardVerified && eventListener != null) {
                    eventListener.onAdReward();
                }
            }
            
            @Override
            public void onVideoComplete() {
                if (eventListener != null) {
                    eventListener.onAdComplete();
                }
            }
            
            @Override
            public void onVideoError() {
                Log.e("TTAdProvider", "RewardAdListenerWrapper onVideoError");
                // A playback error goes to the load listener as a load failure, even though the ad
                // has already loaded.
                if (loadListener != null) {
                    loadListener.onLoadFail("onVideoError");
                }
            }
    
            /**
             * Unverified rewards are ignored. Example: verify then close stores the flag, and
             * onAdClose then sends onAdClose followed by onAdReward. Close then verify sends
             * onAdReward here directly.
             */
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                Log.e("TTAdProvider", "RewardAdListenerWrapper onRewardVerify");
                if (!rewardVerify) {
                    return;
                }
                if (videoClosed) {
                    if (eventListener != null) {
                        eventListener.onAdReward();
                    }
                } else {
                    rewardVerified = true;
                }
            }
        }
    }
}
