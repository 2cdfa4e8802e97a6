/*
 * A generic bridge base that stores the condition object used for login checks, exposes the
 * logged-in user id to the page, and provides a share listener with do-nothing defaults.
 */
package com.garmemex.app.module.webview.iml;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.ui.custom.webview.WebViewWrapper;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;

public abstract class LocalJsInterface<Component extends ViewComponent, Cond extends Conditionalization>
        extends WebViewJsInterface<Component> {

    protected final Cond condition;

    public LocalJsInterface(@NonNull Component component, @NonNull Cond condition, @NonNull WebViewWrapper webView) {
        super(component, webView);
        this.condition = condition;
    }

    @JavascriptInterface
    public String getSessionToken() {
        logToConsole("invoke getSessionToken()");
        // An empty user id is returned as the literal string "null", so the page always receives a
        // string.
        return TextUtils.isEmpty(GlobalUserLogin.getUserId(getComponent().getTheActivity())) ? "null" : GlobalUserLogin.getUserId(getComponent().getTheActivity());
    }

    @JavascriptInterface
    public void login() {
        logToConsole("invoke login()");
        // Posted so that checkLoggedIn runs on the UI thread.
        postToUi(() -> checkLogin());
    }

    private void checkLogin() {
        condition.checkLoggedIn(null);
    }

    /**
     * Subclasses override only the callbacks they need. onError shows the share-error toast unless
     * it is overridden, as JsInterface's listeners do.
     */
    public static class ShareListener implements com.selnelio.tools.share.ShareListener {
        @Override
        public void onStart(Platform platform, int code) {

        }

        @Override
        public void onComplete(Platform platform, int code) {

        }

        @Override
        public void onCancel(Platform platform, int code) {

        }

        @Override
        public void onError(Platform platform, int code, Throwable throwable) {
            WebViewJsInterface.showToastRes(R.string.prompt_share_error);
        }
    }

    private final class WebFile {

    }
}
