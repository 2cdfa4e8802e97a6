// Stand-in for the QQ (Tencent) open SDK, which is not rebuilt here: QQ is not installed, so every share ends
// in onError with the not-installed code.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    /** No QQ session exists without QQ. */
    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-6, "QQ is not installed", null));
    }
}
