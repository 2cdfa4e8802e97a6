/*
 * Loads ads for numbered ad spaces (1 launch, 2 home, 3 category, 4 banner, 7 reward video, 8
 * sticker) by walking the priority list held in GlobalConfig for that space and trying one entry
 * at a time until one loads. Every request method reaches loadAdWithFallback, which picks an
 * entry; dispatchLoad then routes it to a per-space loader that builds an ADConfig and obtains an
 * AdProvider. Providers are cached by position id, so each configuration is built once per pid,
 * and later calls only swap listeners and restart loading. releaseAds and destroy tear down the
 * cached providers and the ad views tracked in adInfos.
 */
package com.garmemex.app.common.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.entity.ConfigInfoEntity;
import com.prilanor.android.module.tools.IAdLoader;
import com.prilanor.android.third.toutiao.TTAdProvider;
import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.prilanor.anroid.third.ad.core.ADConfig;
import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdEventListener;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.prilanor.anroid.third.ad.core.AdLoader;
import com.prilanor.anroid.third.ad.core.AdProvider;
import com.prilanor.anroid.third.ad.core.AdSize;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.selnelio.tools.ScreenUtils;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;

import inject.LifecycleInjector;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import third.ad.gdt.GdtAdProvider;
import third.common.ThirdHelper;

/**
 * 各个位置的广告加载器
 */
public class LocalAdLoader extends BaseController implements IAdLoader {
    /**
     * Used only to log each failed priority entry before moving on to the next one.
     */
    private Logcat logger = Logcat.obtain(LocalAdLoader.class);

    /**
     * Source-only marker for int ad-space codes. It constrains nothing at runtime, so an unknown
     * code reaches the switches and falls to their defaults.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface AdSpace {}

    private Activity activity2;
    /**
     * Cache from position id to provider. An entry's ADConfig, including its container and sizes,
     * is fixed when the entry is first created; releaseAds empties the cache.
     */
    private HashMap<String, AdProvider> providers = new HashMap<>();
    /**
     * Set by destroy and never reset here; AttachingAdLoadListener reads it before attaching an ad.
     */
    boolean destroyed = false;

    boolean loggedIn;
    boolean personalServiceStatus;

    // 广告页面数据
    List<AdInfo> adInfos = new ArrayList<>();

    /**
     * Runs on the ON_CREATE lifecycle event through the androidx OnLifecycleEvent annotation and
     * hands this controller to LifecycleInjector.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    public LocalAdLoader(Activity activity, @Nullable AdSource source) {
        super(activity);
        this.activity2 = activity;
        // The personal-service flag is read under a login-dependent key and defaults to false when
        // absent. It is read only here, so a later login does not change it for this instance; it
        // becomes ADConfig.preload for each new provider.
        loggedIn = GlobalUserLogin.isLoggedIn(getAppContext());
        if (!loggedIn) {
            personalServiceStatus = AppData.getData("personal_service_status_is_not_login", Boolean.class, false);
        } else {
            personalServiceStatus = AppData.getData("personal_service_status_is_login", Boolean.class, false);
        }
    }

    /**
     * Fetches the configured list on each call, so each fallback step sees the current config.
     * Spaces without a case give an empty list, and the caller treats a null list the same way,
     * loading the built-in default entry.
     */
    private List<ConfigInfoEntity.AdPriorityItemEntity> getAdPriorityList(@AdSpace int adSpace) {
        switch (adSpace) {
            // 启动页最多取前两个
            case 1:
                List<ConfigInfoEntity.AdPriorityItemEntity> list = GlobalConfig.getConfigInfo().adPriority.launch;
                // Caps launch at two entries: a list of five yields a view of the first two, so at
                // most two launch attempts run before the final failure. Lists of two or fewer, or
                // null, pass through.
                return list != null && list.size() > 2 ? list.subList(0, 2) : list;
            case 2:
                return GlobalConfig.getConfigInfo().adPriority.home;
            case 4:
                return GlobalConfig.getConfigInfo().adPriority.banner;
            case 8:
                return GlobalConfig.getConfigInfo().adPriority.stimulateSticker;
            case 3:
                return GlobalConfig.getConfigInfo().adPriority.category;
            case 7:
                return GlobalConfig.getConfigInfo().adPriority.stimulateTopic;
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Builds the single fallback entry used when no priority list is configured for the space,
     * with priority 1 and a position id read through ThirdHelper.getSecret. Spaces with no case
     * here return an entity whose fields are left at their defaults.
     */
    private ConfigInfoEntity.AdPriorityItemEntity createDefaultAdPriority(@AdSpace int adSpace) {
        ConfigInfoEntity.AdPriorityItemEntity entity = new ConfigInfoEntity.AdPriorityItemEntity();
        switch (adSpace) {
            // 启动页
            case 1:
                entity.id = ThirdHelper.getSecret("gdtPosSplash");
                entity.adType = 0;
                entity.priority = 1;
                entity.advertiser = "gdt";
                entity.type = "image";
                entity.remark = "";
                break;
            //首页
            case 2:
                entity.id = ThirdHelper.getSecret("gdtPosShop");
                entity.adType = 1;
                entity.priority = 1;
                entity.advertiser = "gdt";
                entity.type = "image";
                entity.remark = "";
                break;
            // 贴纸
            case 8:
                entity.id = ThirdHelper.getSecret("ttPosStickerReward");
                entity.adType = 6;
                entity.priority = 1;
                entity.advertiser = "pangolin";
                entity.type = "video";
                entity.remark = "";
                break;
            // 奖励
            case 7:
                entity.id = ThirdHelper.getSecret("ttPosTplReward");
                entity.adType = 6;
                entity.priority = 1;
                entity.advertiser = "pangolin";
                entity.type = "video";
                entity.remark = "";
                break;
            // 分类
            case 3:
                entity.id = ThirdHelper.getSecret("gdtPosType");
                entity.adType = 1;
                entity.priority = 1;
                entity.advertiser = "gdt";
                entity.type = "image";
                entity.remark = "";
                break;
            // 详情
            case 4:
                entity.id = ThirdHelper.getSecret("gdtPosTplDetail");
                entity.adType = 3;
                entity.priority = 1;
                entity.advertiser = "gdt";
                entity.type = "image";
                entity.remark = "";
                break;
        }
        return entity;
    }

    /**
     * Routes one chosen entry to its space's loader. Spaces 7 and 8 share the reward path, and any
     * other code starts no load and never calls the listener.
     */
    private void dispatchLoad(@AdSpace int adSpace, AdSource source, String pid, ADType type, int requestCount,
                              ViewGroup container, View alternativeView, AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        switch (adSpace) {
            case 1:
                loadWelcomeAd(source, pid, container, alternativeView, listener, listener2);
                break;
            case 2:
                loadHomeAd(source, pid, type, requestCount, listener);
                break;
            case 7:
            case 8:
                loadRewardAd(source, pid, listener, listener2);
                break;
            case 3:
                loadCategoryAd(source, pid, type, requestCount, listener);
                break;
            case 4:
                loadBannerAd(source, pid, container, listener, listener2);
                break;
        }
    }

    /**
     * Reuses the cached provider for pid when present. The card size is computed from screen width
     * only when the provider is first created.
     */
    private void loadHomeAd(AdSource source, String pid, ADType adType, int requestCount, AdLoadListener<AdInfo> listener) {
        AdProvider tplProvider = this.providers.get(pid);
        if (null == tplProvider) {
            ADConfig adConfig = new ADConfig(adType, pid);
            // 广告宽度：屏幕宽度减去边距后的一半
            int margin = ScreenUtils.dpToPx(activity2, 9.5F) * 2 + ScreenUtils.dpToPx(activity2, 6.5F) * 2 * 2;
            int w = ScreenUtils.getDisplayWidth(activity2) - margin;
            w /= 2;
            // Feed asks for a square size in dp and a 16:9 fallback in px. With w = 495 the
            // fallback height is 495*9/16 = 278 after integer division.
            if (adType == ADType.Feed) {
                AdSize   size = new AdSize<>(ScreenUtils.pxToDp(activity2, w), ScreenUtils.pxToDp(activity2, w));
                int h = w * 9 / 16;
                AdSize fallbackSize = new AdSize<>(w, h);
                adConfig.size = size;
                adConfig.fallbackSize = fallbackSize;
            }else if(source == AdSource.TT && adType == ADType.Unified){
                AdSize size = new AdSize<>(ScreenUtils.pxToDp(activity2, w), ScreenUtils.pxToDp(activity2, w));
                int  h=  w * 16/9;
                AdSize fallbackSize = new AdSize<>(w, h);
                adConfig.size = size;
                adConfig.fallbackSize = fallbackSize;
            }
            adConfig.preload = personalServiceStatus;
            tplProvider = AdLoader.createProvider(activity2, source, adConfig);
            providers.put(pid, tplProvider);
        }
        // Listeners are replaced on every call, so a cached provider reports only to the latest
        // caller. No event listener is attached for this space.
        tplProvider.setListeners(listener, null);
        tplProvider.setRequestCount(requestCount);
        tplProvider.startLoad();
    }

    /**
     * Welcome ads get a fixed 640x960 size, and the container is stored in the config only when
     * the provider is created. Both listeners are wrapped so that load failure, show and load
     * events also post analytics events for the GDT and TT sources.
     */
    private void loadWelcomeAd(AdSource source, String pid,  ViewGroup container, View alternativeView, AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        AdProvider provider = providers.get(pid);
        if (null == provider) {
            ADConfig config = new ADConfig(ADType.Welcome, pid);
            AdSize size = new AdSize<>(640, 960);
            config.size = size;
            config.fallbackSize = new AdSize<>(640, 960);
            config.container = container;
            config.preload = personalServiceStatus;
            provider = AdLoader.createProvider(activity2, source, config);
            providers.put(pid, provider);
        }
        provider.setListeners(new InterstitialAdLoadListener(source, ADType.Welcome, listener), new InterstitialAdEventListener(source, ADType.Welcome, listener2));
        provider.startLoad();
        // A request-start event is posted after startLoad for GDT and TT sources; other sources
        // post nothing.
        if(AdSource.GDT == source){
            AnalysisProxyUtils.postSimpleEvent("ad_start_gdt_request");
        } else if(AdSource.TT == source){
            AnalysisProxyUtils.postSimpleEvent("ad_start_csj_request");
        }
    }


    /**
     * Package-visible so AttachingAdLoadListener can extend it. A null inner listener is allowed.
     */
    static class InterstitialAdLoadListener extends AdLoadListener<AdInfo> {
        private AdLoadListener<AdInfo> listener;
        private AdSource source;
        private ADType type;

        /**
         * Source and type are kept only to choose which analytics event to post; loadWelcomeAd
         * always builds this listener with ADType.Welcome.
         */
        public InterstitialAdLoadListener(AdSource source, ADType type, AdLoadListener<AdInfo> loadListener) {
            this.source = source;
            this.type = type;
            this.listener = loadListener;
        }

        /**
         * Forwards the failure first, then, for the Welcome type only, posts a show-fail event
         * chosen by source.
         */
        @Override
        public void onLoadFail(@NonNull String message) {
            super.onLoadFail(message);
            if (listener != null) listener.onLoadFail(message);

            if (ADType.Welcome == type) {
                if (AdSource.GDT == source) {
                    AnalysisProxyUtils.postSimpleEvent("ad_start_gdt_show_fail");
                } else if (AdSource.TT == source) {
                    AnalysisProxyUtils.postSimpleEvent("ad_start_csj_show_fail");
                }
            }
        }

        @Override
        public void onLoadSuccess(@NonNull List<AdInfo> list) {
            super.onLoadSuccess(list);
            if (listener != null) listener.onLoadSuccess(list);
        }

    }

    /**
     * Forwards each ad event to an optional wrapped listener. Only onAdShow and onAdLoaded add
     * analytics, and only for the Welcome type with a GDT or TT source.
     */
    private static class InterstitialAdEventListener extends AdEventListener {
        private AdEventListener listener;
        private AdSource source;
        private ADType type;

        public InterstitialAdEventListener(AdSource source, ADType type, AdEventListener listener) {
            this.source = source;
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onAdClick(String message) {
            super.onAdClick(message);
            if (listener != null) listener.onAdClick(message);

        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            if (listener != null) listener.onAdShow();
            if (ADType.Welcome == type) {
                if (AdSource.GDT == source) {
                    AnalysisProxyUtils.postSimpleEvent("ad_start_gdt_show_success");
                } else if (AdSource.TT == source) {
                    AnalysisProxyUtils.postSimpleEvent("ad_start_csj_show_success");
                }
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            if (listener != null) listener.onAdLoaded();
            if (ADType.Welcome == type) {
                if (AdSource.GDT == source) {
                    AnalysisProxyUtils.postSimpleEvent("ad_start_gdt_download_success");
                } else if (AdSource.TT == source) {
                    AnalysisProxyUtils.postSimpleEvent("ad_start_csj_download_success");
                }
            }
        }

        @Override
        public void onAdClose() {
            super.onAdClose();
            if (listener != null) listener.onAdClose();
        }

        @Override
        public void onAdTick(long millis) {
            super.onAdTick(millis);
            if (listener != null) listener.onAdTick(millis);
        }

        @Override
        public void onAdError(String message) {
            super.onAdError(message);
            if (listener != null) listener.onAdError(message);
        }

        @Override
        public void onAdSkip() {
            super.onAdSkip();
            if (listener != null) listener.onAdSkip();
        }

        @Override
        public void onAdComplete() {
            super.onAdComplete();
            if (listener != null) listener.onAdComplete();
        }
    }

    /**
     * Makes the container visible before every load, even when a cached provider is reused; the
     * config keeps the container from the first call for this pid. Banner uses the Loop type at a
     * fixed 600x90 size.
     */
    private void loadBannerAd(AdSource source, String pid, ViewGroup container, AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        container.setVisibility(View.VISIBLE);
        AdProvider placeProvider = providers.get(pid);
        if (null == placeProvider) {
            ADConfig config = new ADConfig(ADType.Loop, pid);
            AdSize size = new AdSize<>(600, 90);
            config.size = size;
            config.fallbackSize = new AdSize<>(600, 90);
            config.container = container;
            config.preload = personalServiceStatus;
            placeProvider = AdLoader.createProvider(activity2, source, config);
            providers.put(pid, placeProvider);
        }
        placeProvider.setListeners(listener, listener2);
        placeProvider.startLoad();
    }

    /**
     * Reward ads use a fixed 1280x720 size and no container. Spaces 7 and 8 both arrive here, and
     * each distinct pid gets its own provider.
     */
    private void loadRewardAd(AdSource source, String pid, AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        AdProvider rewardProvider = providers.get(pid);
        if (null == rewardProvider) {
            ADConfig config = new ADConfig(ADType.Reward, pid);
            config.fallbackSize = new AdSize<>(1280, 720);
            config.size = new AdSize<>(1280, 720);
            config.preload = personalServiceStatus;
            rewardProvider = AdLoader.createProvider(activity2, source, config);
            providers.put(pid, rewardProvider);
        }

        rewardProvider.setListeners(listener, listener2);
        rewardProvider.startLoad();
    }

    /**
     * Same flow as loadHomeAd, but with the category page's margins.
     */
    private void loadCategoryAd(AdSource source, String pid, ADType adType, int requestCount, AdLoadListener<AdInfo> listener) {
        AdProvider tplProvider = this.providers.get(pid);
        if (null == tplProvider) {
            ADConfig adConfig = new ADConfig(adType, pid);
            // 广告宽度：屏幕宽度减去边距后的一半
            int margin = ScreenUtils.dpToPx(activity2, 67.0F) + ScreenUtils.dpToPx(activity2, 7.0F) * 2 + ScreenUtils.dpToPx(activity2, 7.0F);
            int displayW = ScreenUtils.getDisplayWidth(activity2);
            int w = displayW - margin;
            w /= 2;
            if (adType == ADType.Feed) {
                AdSize   size = new AdSize<>(ScreenUtils.pxToDp(activity2, w), ScreenUtils.pxToDp(activity2, w));
                int h = w * 9 / 16;
                AdSize fallbackSize = new AdSize<>(w, h);
                adConfig.size = size;
                adConfig.fallbackSize = fallbackSize;
            }else if(source == AdSource.TT && adType == ADType.Unified){
                AdSize size = new AdSize<>(ScreenUtils.pxToDp(activity2, w), ScreenUtils.pxToDp(activity2, w));
                int  h=  w * 16/9;
                AdSize fallbackSize = new AdSize<>(w, h);
                adConfig.size = size;
                adConfig.fallbackSize = fallbackSize;
            }
            adConfig.preload = personalServiceStatus;
            tplProvider = AdLoader.createProvider(activity2, source, adConfig);
            this.providers.put(pid, tplProvider);
        }
        tplProvider.setListeners(listener, null);
        tplProvider.setRequestCount(requestCount);
        tplProvider.startLoad();
    }

    /**
     * Tries priority entries from index onward; each call re-reads the list and re-checks
     * needLoad. Example: with entries [A switched off, B, C], index 0 skips A and loads B. If B
     * fails, its wrapper calls index 2 for C; if C fails, index 3 is out of range and the caller
     * gets "all ad load fail".
     */
    private void loadAdWithFallback(@IntRange(from = 0) final int index, @AdSpace final int adSpace, final int requestCount, final ViewGroup container,
                                    View alternativeView, final AdLoadListener<AdInfo> listener, final AdEventListener listener2) {
        List<ConfigInfoEntity.AdPriorityItemEntity> list = getAdPriorityList(adSpace);
        // With no configured entries, the built-in default is loaded once with the caller's own
        // listener, so its failure goes straight to the caller without any retry.
        if(list == null || list.size() == 0){
            ConfigInfoEntity.AdPriorityItemEntity entity = createDefaultAdPriority(adSpace);
            dispatchLoad(adSpace, entity.getAdSource(), entity.getPosId(), entity.getAdType(), requestCount, container, alternativeView, listener, listener2);
            return;
        }
        // If every entry is switched off, the space reports success with an empty list rather than
        // failure, so callers must accept an empty result.
        boolean needLoad = false;
        for (ConfigInfoEntity.AdPriorityItemEntity item : list) {
            if(item.isNeedLoad()) {
                needLoad = true;
                break;
            }
        }
        if(!needLoad){
            if(null != listener) listener.onLoadSuccess(Collections.emptyList());
            return;
        }
        // Reached when the fallback chain runs past the last entry; a negative index ends the same
        // way.
        if (index < 0 || index >= list.size()) {
            if (null != listener) listener.onLoadFail("all ad load fail");
            return;
        }
        final ConfigInfoEntity.AdPriorityItemEntity item = list.get(index);
        if(!item.isNeedLoad()){
            loadAdWithFallback(index+1, adSpace, requestCount, container, alternativeView, listener, listener2);
            return;
        }

        // Wraps the caller's listener so success passes straight through, while failure logs and
        // advances to the next index instead of reaching the caller.
        AdLoadListener<AdInfo> listener1 = new AdLoadListener<AdInfo>() {
            @Override
            public void onLoadSuccess(@NonNull List<AdInfo> list) {
                super.onLoadSuccess(list);
                if(null != listener) listener.onLoadSuccess(list);
            }
            
            @Override
            public void onLoadFail(@NonNull String message) {
                super.onLoadFail(message);
                logger.i("load "+item.getAdType()+" ad fail "+index+" because "+message);
                loadAdWithFallback(index+1, adSpace, requestCount, container, alternativeView, listener, listener2);
            }
        };
        // The event listener is passed unwrapped, so events from whichever entry is being tried
        // reach listener2 directly.
        dispatchLoad(adSpace, item.getAdSource(), item.getPosId(), item.getAdType(), requestCount, container, alternativeView, listener1, listener2);
    }

    /**
     * Shortcut for every path except launch, which needs alternativeView.
     */
    private void loadAd(@IntRange(from = 0) int index, @AdSpace int adSpace, int requestCount, ViewGroup container,
                        AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        loadAdWithFallback(index, adSpace, requestCount, container, null, listener, listener2);
    }

    /**
     * Only GdtAdProvider instances get an explicit release call. All providers are then dropped,
     * so the next load rebuilds configs and providers. Each recorded AdInfo is detached from its
     * container and the list is emptied.
     */
    public void releaseAds() {
        if (!CheckNullHelper.isMapEmpty(providers)) {
            AdProvider scrProvider;
            for (Iterator<AdProvider> scs = providers.values().iterator(); scs.hasNext(); ) {
                scrProvider = scs.next();
                if (scrProvider instanceof GdtAdProvider) {
                	((GdtAdProvider) scrProvider).release();
                }
            }
            providers.clear();
        }
        if (!CheckNullHelper.isCollectionEmpty(adInfos)) {
            for (Iterator<AdInfo> scs = adInfos.iterator(); scs.hasNext(); ) {
                AdInfo adInfo = scs.next();
                adInfo.clearContainer();
            }
            adInfos.clear();
        }
    }

    /**
     * Releases first, then sets destroyed, which AttachingAdLoadListener checks inside its posted
     * task, so an ad arriving later is not attached. Calling releaseAds alone leaves later loads
     * able to attach.
     */
    @Deprecated
    public void destroy() {
        releaseAds();
        destroyed = true;
    }


    /**
     * Home and category requests pass requestCount through to the provider and attach no event
     * listener.
     */
    public void requestHomeAd(int requestCount, AdLoadListener<AdInfo> listener) {
        loadAd(0, 2, requestCount, null, listener, null);
    }


    /**
     * The only request that passes alternativeView; it always uses requestCount 0, and its space
     * list is capped at two entries.
     */
    public void requestLaunchAd(final ViewGroup container, final View alternativeView, final AdLoadListener<AdInfo> loadListener, final AdEventListener listener2) {
        loadAdWithFallback(0, 1, 0, container, alternativeView, loadListener, listener2);
    }

    /**
     * Sticker and reward video are spaces 8 and 7; both load through loadRewardAd with their own
     * configured entries.
     */
    public void requestStickerAd(AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        loadAd(0, 8, 0, null, listener, listener2);
    }

    public void loadRewardVideo(AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        loadAd(0, 7, 0, null, listener, listener2);
    }

    /**
     * container must be non-null whenever a banner load is dispatched, since loadBannerAd calls
     * setVisibility on it.
     */
    public void loadBanner(ViewGroup container, AdLoadListener<AdInfo> listener, AdEventListener listener2) {
        loadAd(0, 4, 0, container, listener, listener2);
    }

    public void requestCategoryAd(int requestCount, AdLoadListener<AdInfo> listener) {
        loadAd(0, 3, requestCount, null, listener, null);
    }


    /**
     * Calls resumeFullScreenVideoAd only on cached TTAdProvider instances and leaves the others
     * untouched; an empty cache does nothing.
     */
    public void resumeTtAds() {
        if (!CheckNullHelper.isMapEmpty(providers)) {
            AdProvider scrProvider;
            for (Iterator<AdProvider> scs = providers.values().iterator(); scs.hasNext(); ) {
                scrProvider = scs.next();
                if (scrProvider instanceof TTAdProvider) {
                	((TTAdProvider) scrProvider).resumeFullScreenVideoAd();
                }
            }
        }
    }

    /**
     * Loads a reward ad (space 7) with a listener that reacts only to the final failure, after
     * every fallback entry has failed, by running action; display events go to listener. When
     * every entry is switched off, the empty success means action is not run.
     */
    @Override
    public void showAd(@NonNull final Function0<Unit> action, @NonNull AdEventListener listener) {
        loadAd(0, 7, 0, null, new AdLoadListener<AdInfo>() {
            @Override
            public void onLoadFail(@NonNull String message) {
                super.onLoadFail(message);
                action.invoke();
            }
        }, listener);
    }


}
