/*
 * Handles the result of a request that ends the user's session. On success it clears the global
 * user, posts a user-changed event, opens the main frame and then reports TRUE to the optional
 * callback. On failure it only reports FALSE and leaves the stored user as it was.
 */
package com.garmemex.app.module.loginregist.controller;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import org.greenrobot.eventbus.EventBus;

class ClearUserAndGoHomeCallback extends HttpClientBase.PojoCallback<String> {
    final UserLoginController controller;
    final ValueCallback callback;

    /**
     * The callback may be null; every report to it is null-checked.
     */
    ClearUserAndGoHomeCallback(UserLoginController controller, Object owner, ValueCallback valueCallback) {
        super(owner);
        this.controller = controller;
        callback = valueCallback;
    }

    @Override
    public void onSuccess(@NonNull String json) {
        GlobalUser.clearUser(controller.getTheActivity());
        EventBus.getDefault().post(new ModifyUserInfoEvent(null)); // 通知user更新
        Navigation.navigateTo(MainFrameActivity.class);
        if (callback != null) {
            callback.onComplete(Boolean.TRUE);
        }
    }

    @Override
    public boolean onError(ClientError error) {
        if (callback != null) {
            callback.onComplete(Boolean.FALSE);
        }
        // Returns true after reporting FALSE, whatever kind of error arrived.
        return true;
    }
}
