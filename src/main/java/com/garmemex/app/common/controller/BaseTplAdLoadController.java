package com.garmemex.app.common.controller;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdLoadListener;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.common.ad.LocalAdLoader;
import com.garmemex.app.config.GlobalUser;

import java.util.List;

/**
 * 模板列表加载控制器基类：把第三方信息流广告插入到模板列表中
 * Every AD_STEP topics (counted across the pages since the last resetAdState) one ad topic goes in;
 * VIP users, lists without a third-party ad type and failed or empty ad loads get the topics as
 * they are.
 */
public class BaseTplAdLoadController extends BaseController {

    private static final int AD_STEP = 6;

    @Nullable
    private final AdSource thirdAdType;
    /**
     * 0 loads the home feed ads, any other value the category feed ads.
     */
    private final int adType;
    private LocalAdLoader adLoader;
    /**
     * Topics merged since the last reset; the next ad goes in when it reaches AD_STEP.
     */
    private int topicCount;

    public BaseTplAdLoadController(Activity activity, @Nullable AdSource thirdAdType, int adType) {
        super(activity);
        this.thirdAdType = thirdAdType;
        this.adType = adType;
    }

    protected void resetAdState() {
        topicCount = 0;
    }

    /**
     * Inserts the ads into topics itself, then runs onMerged on the main thread.
     */
    protected void mergeAds(boolean startLoading, @NonNull List<MTopicEntity> topics, @NonNull Runnable onMerged) {
        int requestCount = (topicCount % AD_STEP + topics.size()) / AD_STEP;
        if (requestCount == 0 || thirdAdType == null || GlobalUser.isVip() || !isActive()) {
            topicCount += topics.size();
            onMerged.run();
            return;
        }
        if (adLoader == null) {
            adLoader = new LocalAdLoader(getTheActivity(), thirdAdType);
        }
        AdLoadListener<AdInfo> listener = new AdLoadListener<AdInfo>() {
            @Override
            public void onLoadSuccess(@NonNull List<AdInfo> ads) {
                super.onLoadSuccess(ads);
                insertAds(topics, ads);
                post(onMerged);
            }

            @Override
            public void onLoadFail(@NonNull String message) {
                super.onLoadFail(message);
                topicCount += topics.size();
                post(onMerged);
            }
        };
        if (adType == 0) {
            adLoader.requestHomeAd(requestCount, listener);
        } else {
            adLoader.requestCategoryAd(requestCount, listener);
        }
    }

    private void insertAds(List<MTopicEntity> topics, List<AdInfo> ads) {
        int next = 0;
        for (int i = 0; i < topics.size(); i++) {
            topicCount++;
            if (topicCount % AD_STEP == 0 && next < ads.size()) {
                MTopicEntity adTopic = new MTopicEntity();
                adTopic.ad = ads.get(next++);
                topics.add(++i, adTopic);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            adLoader.destroy();
            adLoader = null;
        }
    }
}
