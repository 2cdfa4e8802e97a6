/*
 * Wraps a Bytedance TTNativeAd as an AdInfo tagged with the TT source. It places the SDK-supplied
 * ad view into a caller's container and maps text fields from the native ad.
 */
package com.prilanor.android.third.toutiao;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

public class TTAdInfo extends AdInfo<TTNativeAd> {

    /**
     * Sets source after the superclass constructor runs, so every instance reports AdSource.TT.
     */
    TTAdInfo(ADType type, String positionToken, TTNativeAd data) {
        super(type, positionToken, data);
        source = AdSource.TT;
    }

    @Override
    public void attachContainerWithParams(@NonNull ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        super.attachContainerWithParams(viewGroup, layoutParams);
        // A view can have only one parent, so the ad view is detached from any earlier container
        // first; otherwise addView would throw IllegalStateException.
        if (data.getAdView().getParent() != null) {
            ((ViewGroup) data.getAdView().getParent()).removeView(data.getAdView());
        }
        // Clears the target so the ad view becomes its only child.
        viewGroup.removeAllViews();
        // When the params are null, addView falls back to the container's default layout params.
        if (null != layoutParams) {
            viewGroup.addView(data.getAdView(), layoutParams);
        } else {
            viewGroup.addView(data.getAdView());
        }
        viewGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearContainer() {
        super.clearContainer();

    }

    @Override
    public String getTitle() {
        // Yields the first image's URL, or an empty string when the list is null or empty.
        List<TTImage> ttImages = data.getImageList();
        if (null != ttImages && !ttImages.isEmpty()) {
            return ttImages.get(0).getImageUrl();
        }
        return "";
    }

    @Override
    public String getActionText() {
        return data.getTitle();
    }

    @Override
    public String getDescription() {
        return "";
    }
}
