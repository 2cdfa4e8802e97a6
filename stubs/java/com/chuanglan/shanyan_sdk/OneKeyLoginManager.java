// Stand-in for the Shanyan (Chuanglan) one-tap login SDK, which is not rebuilt here: the SDK starts, but no
// carrier number can be fetched and the login page ends as cancelled by the user.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        main.post(() -> listener.getInitStatus(1022, "{\"innerCode\":0,\"innerDesc\":\"初始化成功\"}"));
    }

    public void setTimeOutForPreLogin(int timeout) {
    }

    /** No carrier network to fetch the number from. */
    public void getPhoneInfo(GetPhoneInfoListener listener) {
        main.post(() -> listener.getPhoneInfoStatus(1023, "{\"innerCode\":1023,\"innerDesc\":\"预取号失败\"}"));
    }

    /** The login page is closed by the user. */
    public void openLoginAuth(OneKeyLoginListener listener) {
        main.post(() -> listener.getOneKeyLoginStatus(1011, "{\"innerCode\":1011,\"innerDesc\":\"用户取消免密登录\"}"));
    }
}
