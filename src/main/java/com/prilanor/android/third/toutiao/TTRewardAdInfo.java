/*
 * Wraps one reward video ad as an AdInfo with the TT source. It carries no text, so title,
 * description and action text all return null.
 */
package com.prilanor.android.third.toutiao;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class TTRewardAdInfo extends AdInfo<TTRewardVideoAd> {
    
    protected TTRewardAdInfo(ADType adType, String placementId, TTRewardVideoAd model) {
        super(adType, placementId, model);
        source = AdSource.TT;
    }
    
    @Override
    public String getTitle() {
        return null;
    }
    
    @Override
    public String getDescription() {
        return null;
    }
    
    @Override
    public String getActionText() {
        return null;
    }
}
