package com.garmemex.app.module.loginregist.listener;

import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.basic.listener.BaseCenterListener;

/**
 * Login outcome callbacks; errors arrive as a ClientError rather than an Exception.
 */
public interface UserLoginListener extends BaseCenterListener {

    void onLoginSuccess(String tourist);

    void onLoginError(ClientError error);
}
