// Stand-in for the Weibo SDK 4.x, which is not rebuilt here: Weibo is not installed, so no message is shared.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private String token = "";
    private String uid = "";

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
