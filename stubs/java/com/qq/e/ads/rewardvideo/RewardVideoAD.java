// Stand-in for the Tencent GDT ad SDK, which is not rebuilt here: every load ends in "no ad".
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) AdError.postNoFill(listener::onError);
    }

    /** Nothing has loaded, so nothing was shown. */
    public boolean hasShown() {
        return false;
    }

    /** Nothing has loaded, so there is no valid ad. */
    public boolean isValid() {
        return false;
    }

    public void showAD() {
    }
}
