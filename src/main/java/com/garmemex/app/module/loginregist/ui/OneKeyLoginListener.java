/*
 * Routes one-key login callbacks to a LoginDefaultActivity: success posts an analytics event and
 * closes the screen, the loading callbacks toggle its state layout, and an error falls back to
 * showContent, which builds the manual login tabs.
 */
package com.garmemex.app.module.loginregist.ui;

import androidx.annotation.StringRes;

import com.prilanor.android.httpcore.ClientError;
import com.garmemex.app.basic.listener.ToastHelper;
import com.garmemex.app.module.loginregist.listener.UserLoginListener;

class OneKeyLoginListener implements UserLoginListener {
    final LoginDefaultActivity activity;
    OneKeyLoginListener(LoginDefaultActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(String userName) {
        activity.postEvent("login_onekey_success");

        activity.finish();
    }

    @Override
    public void hideLoginLoading() {
        // Hides every state view, content included, until another call shows one.
        activity.stateFrameLayout.hideAllView();
    }

    @Override
    public void showLoginLoading() {
        activity.stateFrameLayout.showLoadingView();
    }

    @Override
    public void onLoginError(ClientError error) {
        //跳转输入框登录界面
        activity.showContent();
    }

    public void onErrorMessage(@StringRes int messageRes) {
        ToastHelper.showMessage(this, messageRes);
    }
}
