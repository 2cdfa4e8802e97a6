// Stand-in for the Shanyan (Chuanglan) one-tap login SDK, which is not rebuilt here: the SDK starts, but no
// carrier number can be fetched and the login page ends as cancelled by the user.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
