// Stand-in for the Weibo SDK 4.x, which is not rebuilt here: Weibo is not installed, so no message is shared.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
