// Stand-in for the QQ (Tencent) open SDK, which is not rebuilt here: QQ is not installed, so every share ends
// in onError with the not-installed code.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
