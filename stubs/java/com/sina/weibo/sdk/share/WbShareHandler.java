// Stand-in for the Weibo SDK 4.x, which is not rebuilt here: Weibo is not installed, so no message is shared.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    /** Weibo is not installed, so the app cannot be registered with it. */
    public boolean registerApp() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
