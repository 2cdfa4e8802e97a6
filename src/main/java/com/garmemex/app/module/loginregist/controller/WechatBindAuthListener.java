/*
 * Receives the outcome of a WeChat authorization started for account binding and forwards it to
 * the controller and an optional UserBindingListener. A usable authorization code goes to
 * bindWechat; every other outcome becomes a bind error or a cancel on the listener. Each callback
 * first checks that the controller is still active and drops the result otherwise.
 */
package com.garmemex.app.module.loginregist.controller;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garmemex.app.module.loginregist.listener.UserBindingListener;

import third.social.AuthListener;
import third.social.LoginKit;
import third.social.SocialException;

class WechatBindAuthListener implements AuthListener {
    final UserLoginController controller;
    final UserBindingListener listener;

    WechatBindAuthListener(UserLoginController controller, UserBindingListener userBindingListener) {
        this.controller = controller;
        listener = userBindingListener;
    }

    @Override
    public void onSuccess(@NonNull LoginKit.AuthInfo authInfo) {
        if (!controller.isActive()) {
            return;
        }
        // A null AuthInfo or an empty code counts as an authorization failure and is never sent to
        // the server.
        if (authInfo != null && !TextUtils.isEmpty(authInfo.code)) {
            controller.bindWechat(authInfo.code, listener);
        } else if (listener != null) {
            listener.onBindError(new RuntimeException("获取微信授权失败"));
        }
    }

    @Override
    public void onError(@NonNull SocialException exception) {
        // The error is logged before the active check, so it is recorded even when the result is
        // then dropped.
        controller.logger.i(exception.errorMsg);
        if (!controller.isActive()) {
            return;
        }
        if (listener != null) {
            listener.onBindError(new RuntimeException(exception.errorMsg));
        }
    }

    @Override
    public void onCancel() {
        if (!controller.isActive()) {
            return;
        }
        if (listener != null) {
            listener.onBindCancel();
        }
    }
}
