/*
 * Wraps one express ad as an AdInfo and binds its view to a host container.
 * attachContainerWithParams passes the SDK's dislike callback on to the inherited dislikeCallback,
 * detaches the ad view from any old parent, empties and tags the container, and then either
 * renders the ad the first time or adds the already rendered view again. clearContainer destroys
 * the ad after the base class clears. Title and description throw because this type has no text to
 * give.
 */
package com.prilanor.android.third.toutiao;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TTExpressAdInfo extends AdInfo<TTNativeExpressAd> {
    /**
     * Becomes true only after a render succeeds into a container still tagged with this ad. Later
     * attaches then add the existing view instead of calling render() again.
     */
    private boolean rendered = false;
    
    TTExpressAdInfo(ADType adType, String placementId, TTNativeExpressAd model) {
        super(adType, placementId, model);
        source = AdSource.TT;
    }
    
    @Override
    public void attachContainerWithParams(@NonNull ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        super.attachContainerWithParams(container, layoutParams);
        // The container's context must be an Activity, or this cast throws ClassCastException.
        data.setDislikeCallback((Activity) container.getContext(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                
            }
            
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (null != dislikeCallback) {
                    dislikeCallback.onDislikeWithReason(position, value);
                }
            }
            
            @Override
            public void onCancel() {
                if (null != dislikeCallback) {
                    dislikeCallback.onCancel();
                }
            }
        });
        View expressAdView = data.getExpressAdView();
        if (expressAdView.getParent() != null) {
            ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
        }
        container.removeAllViews();
        // The tag records which ad owns the container. onRenderSuccess checks it because rendering
        // can finish after the container has been handed to another ad, and in that case the view
        // is not added.
        container.setTag(data);
        data.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                
            }
            
            @Override
            public void onAdShow(View view, int type) {
                
            }
            
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Only attach if the container still belongs to this ad
                if (data == container.getTag()) {
                    rendered = true;
                    if (null != layoutParams) {
                        container.addView(view, layoutParams);
                    } else {
                        container.addView(view);
                    }
                }
            }
            
            @Override
            public void onRenderFail(View view, String msg, int code) {
                
            }
        });
        if (!rendered) {
            data.render();
        } else {
            if (null != layoutParams) {
                container.addView(expressAdView, layoutParams);
            } else {
                container.addView(expressAdView);
            }
        }
        container.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void clearContainer() {
        super.clearContainer();
        data.destroy();
    }
    
    @Override
    public String getTitle() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String getDescription() {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public String getActionText() {
        return "";
    }
}
