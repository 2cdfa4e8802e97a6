/*
 * Callbacks for a login attempt: show and hide loading, then success or a ClientError failure.
 */
package com.garmemex.app.module.loginregist.listener;

import com.prilanor.android.httpcore.ClientError;

public interface UserLoginListener {

    void showLoginLoading();

    void hideLoginLoading();

    void onLoginSuccess(String tourist);

    void onLoginError(ClientError error);
}
