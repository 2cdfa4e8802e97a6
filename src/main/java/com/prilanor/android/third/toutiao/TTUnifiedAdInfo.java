/*
 * Wraps a TTFeedAd as an AdInfo tagged with the TT source, so shared ad code can read it through
 * the AdInfo getters; each getter reads straight from the wrapped feed ad on every call.
 */
package com.prilanor.android.third.toutiao;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.bytedance.sdk.openadsdk.TTFeedAd;

public class TTUnifiedAdInfo extends AdInfo<TTFeedAd> {
    protected TTUnifiedAdInfo(ADType adType, String adCode, TTFeedAd data) {
        super(adType, adCode, data);
        source = AdSource.TT;
    }

    @Override
    public String getTitle() {
        // A null or empty image list gives an empty string, never null.
        if (null == data.getImageList() || data.getImageList().isEmpty()) {
            return "";
        }
        return data.getImageList().get(0).getImageUrl();
    }

    @Override
    public String getDescription() {
        return data.getDescription();
    }

    @Override
    public String getActionText() {
        return data.getTitle();
    }
}
