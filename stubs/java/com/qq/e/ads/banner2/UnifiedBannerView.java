// Stand-in for the Tencent GDT ad SDK, which is not rebuilt here: every load ends in "no ad".
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) AdError.postNoFill(listener::onNoAD);
    }

    public void destroy() {
    }
}
