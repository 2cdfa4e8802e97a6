/*
 * Runs a Weibo SSO login from a LifecycleActivity. On creation it reuses a stored valid token or
 * asks the SDK to authorize, saves a newly granted valid token, and then fetches the profile
 * through LoginKit.getWeiboUserInfo. Activity results are passed to the SsoHandler so the SDK can
 * finish authorization. Each ending path (reuse, success, cancel, failure) calls unbind after
 * handing its outcome on.
 */
package third.social;

import android.content.Intent;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import third.common.LifecycleActivity;
import third.common.LifecycleCallback;

class LoginKit$8 extends LifecycleCallback {
    /**
     * Holder whose slot 0 stays null until onCreateActivity builds the handler, which is why
     * onActivityResult checks it before forwarding.
     */
    final SsoHandler[] handlers;
    final AuthListener listener;
    LoginKit$8(SsoHandler[] ssoHandlers, AuthListener listener) {
        this.handlers = ssoHandlers;
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (handlers[0] != null) {
            handlers[0].authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreateActivity(LifecycleActivity activity) {
        super.onCreateActivity(activity);
        handlers[0] = new SsoHandler(activity);
        Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
        // A valid token read from storage skips the authorization screen entirely.
        if (token.isSessionValid()) {
            LoginKit.getWeiboUserInfo(token, listener);
            unbind();
        } else {
            handlers[0].authorize(new WbAuthListener() {
                @Override
                public void onSuccess(final Oauth2AccessToken token) {
                    // Only a valid token is written to storage, so an invalid one never replaces
                    // the stored token and is reported as an error instead.
                    if (token.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(activity, token);
                        LoginKit.getWeiboUserInfo(token, listener);
                    } else {
                        listener.onError(new SocialException(-1, "token失效"));
                    }
                    unbind();
                }

                @Override
                public void cancel() {
                    listener.onCancel();
                    unbind();
                }

                @Override
                public void onFailure(WbConnectErrorMessage errorMessage) {
                    listener.onError(new SocialException(-1, errorMessage.getErrorMessage()));
                    unbind();
                }
            });
        }
    }
}
