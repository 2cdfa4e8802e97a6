// Stand-in for the Umeng push SDK, which is not rebuilt here: registering hands back a local device token;
// no message is ever delivered by a server.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
