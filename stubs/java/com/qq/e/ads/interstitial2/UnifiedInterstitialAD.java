// Stand-in for the Tencent GDT ad SDK, which is not rebuilt here: every load ends in "no ad".
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) AdError.postNoFill(listener::onNoAD);
    }

    public void showAsPopupWindow() {
    }

    public void close() {
    }

    public void destroy() {
    }
}
