/*
 * Drives the login and account-binding requests of the login screens through one
 * UserInfoHttpClient. The key-and-secret, SMS-code and one-key-token logins each clear any cached
 * user first. On success each caches the session token as the user id, stores the user info and
 * runs onLoginSucceeded, which sends push data, schedules the install report and finishes the
 * activity. Listener calls bracket these logins with show-loading and hide-loading. WeChat binding
 * enters through bindWechat from WechatBindAuthListener, and the personalized-service calls
 * forward only successes to their callers.
 */
package com.garmemex.app.module.loginregist.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.data.ValueCallback2;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.entity.PersonalizedServiceEntity;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.prilanor.android.module.event.UserLoginStateEvent;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.core.push.PushProxyKits;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.model.ShanYanPhoneInfo;
import com.garmemex.app.module.loginregist.listener.UserBindingListener;
import com.garmemex.app.module.loginregist.listener.UserLoginListener;
import com.garmemex.app.module.mainframe.helper.DeviceIntallHelper;

import inject.LifecycleInjector;

import org.greenrobot.eventbus.EventBus;

import third.social.OneKeyLoginKit;

/**
 * 用户登录
 */
public class UserLoginController extends BaseController {

    /**
     * Package-visible so that WechatBindAuthListener can log authorization errors through it.
     */
    Logcat logger = Logcat.forObject(this);

    /**
     * Set only by the ViewComponent constructor; installDevice hands it to DeviceIntallHelper.
     */
    private ViewComponent viewComponent;
    /**
     * Every request in this class goes through this client, built from whichever owner the
     * constructor received.
     */
    private UserInfoHttpClient userInfoClient;

    public UserLoginController(ViewComponent viewComponent) {
        super(viewComponent.getTheActivity());
        this.viewComponent = viewComponent;
        userInfoClient = new UserInfoHttpClient(viewComponent);
    }

    /**
     * For the login pages on the older page base (com.prilanor.android.basic.base), which are no
     * ViewComponent of this framework: the requests run on the activity's context.
     */
    public UserLoginController(com.prilanor.android.basic.base.ActivityBase owner) {
        super(owner);
        userInfoClient = new UserInfoHttpClient(owner, null);
    }

    /**
     * Called by WechatBindAuthListener with the authorization code. An empty response body returns
     * without telling the listener, and a body whose wechatUnionid is missing or empty reports a
     * bind error. Otherwise the union id is stored before onBindSuccess, and the user-changed
     * event is posted after it.
     */
    final void bindWechat(String code, UserBindingListener listener) {
        userInfoClient.bindWeChat(code, new HttpClientBase.PojoCallback<String>() {
            @Override
            public void onSuccess(@NonNull String json) {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                JSONObject object = JSON.parseObject(json);
                String unionId = object.getString("wechatUnionid");
                if (TextUtils.isEmpty(unionId)) {
                    if (listener != null) {
                        listener.onBindError(new RuntimeException("绑定微信失败"));
                    }
                    return;
                }
                GlobalUser.setWechatUnionid(getTheActivity(), unionId);
                if (listener != null) {
                    listener.onBindSuccess();
                }
                EventBus.getDefault().post(new ModifyUserInfoEvent(null)); // 通知user更新
            }

            @Override
            public boolean onError(ClientError error) {
                if (listener != null) {
                    listener.onBindError(new RuntimeException(error.getPrettyMsg()));
                }
                return true;
            }
        });
    }

    /**
     * Unbinds the WeChat account the album syncs to (bindWechat's binding); the callback hears
     * whether it went.
     */
    public void unbindAlbum(ValueCallback<Boolean> callback) {
        // The callback is invoked without a null check, so callers must pass one. Success clears
        // the stored WeChat union id before reporting true; failure reports false and then defers
        // to the default error handling.
        userInfoClient.unbindWeChat(new HttpClientBase.VoidCallback() {
            @Override
            public void onSuccess() {
                GlobalUser.setWechatUnionid(getTheActivity(), "");
                callback.onComplete(true);
            }

            @Override
            public boolean onError(ClientError error) {
                callback.onComplete(false);
                return super.onError(error);
            }
        });
    }

    /**
     * Logs the user out through GlobalUserLogin with code 0; loginByDevice ends here on both
     * success and error.
     */
    public void clearLoginState(){
        GlobalUserLogin.logoutWithCode(getTheActivity(), 0);
    }

    private void installDevice() {
        DeviceIntallHelper.postInstallInfo(viewComponent);
    }

    /**
     * Runs on the owner's ON_CREATE lifecycle event and hands this controller to
     * LifecycleInjector.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.injectLifecycle(this);
    }

    /**
     * Push tags and the user alias are sent, and the install report is scheduled 500 ms later on
     * the main looper, even when the activity is already gone. Only hiding the loading view, the
     * login-state event with code 1024 and finishing the activity depend on the activity still
     * being there.
     */
    private void finishLogin() {
        PushProxyKits.registerPushTags();
        PushProxyKits.uploadUserAlias();

        new Handler(Looper.getMainLooper()).postDelayed(this::installDevice, 500);
        if (getTheActivity() != null) {
            hideLoading();
            EventBus.getDefault().post(new UserLoginStateEvent(1024));
            getTheActivity().finish();
        }
    }

    /**
     * Hook run after each successful login has stored the user. An override that does not call
     * super skips finishLogin, so the activity stays open and no push data is sent.
     */
    protected void onLoginSucceeded(@NonNull UserInfoEntity userInfo) {
        hideLoading();
        finishLogin();
    }

    /**
     * Errors are swallowed by returning true and never reach the caller's callback. That callback
     * hears only successes and must not be null.
     */
    public void fetchPersonalizedService(final HttpClientBase.PojoCallback<PersonalizedServiceEntity> callback) {
        userInfoClient.getPersonalizedService(new HttpClientBase.PojoCallback<PersonalizedServiceEntity>(this) {
            @Override
            public boolean onError(ClientError error) {
                return true;
            }

            @Override
            public void onSuccess(@NonNull PersonalizedServiceEntity entity) {
                callback.onSuccess(entity);
            }
        });
    }

    /**
     * The timeout is narrowed to int before it reaches the SDK, so values beyond Integer.MAX_VALUE
     * wrap. The phone info arrives asynchronously and is parsed by parseShanYanInfo.
     */
    public void startOneKeyLogin(
            Context activityContext,
            long timeout,
            ValueCallback2<Integer, ShanYanPhoneInfo> callback
    ) {
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin((int) timeout);
        OneKeyLoginKit.getPhoneInfo(
                (code, result) ->
                        parseShanYanInfo(activityContext, callback, code, result)
        );
    }

    private static void parseShanYanInfo(
            Context context,
            ValueCallback2<Integer, ShanYanPhoneInfo> callback,
            Integer code,
            String mResult
    ) {
        // The context is cast to Activity, so it must be one. A null or destroyed activity drops
        // the result without calling back.
        if (context == null || ((Activity) (context)).isDestroyed()) {
            return;
        }
        // The raw result string is parsed into ShanYanPhoneInfo and passed on together with the
        // SDK's code, unchanged.
        ShanYanPhoneInfo info = JSON.parseObject(mResult, ShanYanPhoneInfo.class);
        callback.onValued(code, info);
    }

    public void loginByKey(@NonNull final String key, @NonNull final String secret, final UserLoginListener loginListener) {
        AnalysisProxyUtils.postSimpleEvent("start_key_login");
        if (loginListener != null) {
            loginListener.showLoginLoading(); // 登录开始
        }
        // When a user id is cached, its cache is cleared before the request is sent, regardless of
        // how the request then turns out.
        if (!TextUtils.isEmpty(GlobalUserLogin.getUserId(getTheActivity()))) {
            GlobalUserLogin.clearUserCache(getTheActivity());
        }
        userInfoClient.loginWithPassword(key, secret, new HttpClientBase.PojoCallback<UserInfoEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull UserInfoEntity userInfo) {
                if (loginListener != null) {
                    loginListener.hideLoginLoading();  // 登录结束
                }
                // The session token is what gets cached as the user id. The user info is stored
                // before onLoginSucceeded finishes the activity.
                GlobalUserLogin.setCachedUserId(getTheActivity(), userInfo.sessionToken);
                GlobalUser.setUserInfo(getTheActivity(), userInfo);
                onLoginSucceeded(userInfo);
                // Analytics and the listener's success call run after onLoginSucceeded, that is,
                // after finish() has already been requested on the activity.
                AnalysisProxyUtils.postSimpleEvent("success_key_login");
                AnalysisProxyUtils.postLoginAppTrack(String.valueOf(userInfo.userNo));
                if (loginListener != null) {
                    loginListener.onLoginSuccess(key);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                if (loginListener != null) {
                    loginListener.hideLoginLoading();  // 登录结束
                }
                // Network errors skip onLoginError and return false. Other errors go to the
                // listener and return true, or return false when there is no listener.
                if (error.isNetwork()) {
                    return false;
                }
                if (loginListener != null) {
                    loginListener.onLoginError(error); // 登录错误
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Same flow as loginByKey, but with the SMS-code request and the sms analytics event names;
     * the listener's success call receives the phone number.
     */
    public void loginBySms(@NonNull final String phone, @NonNull final String smscode, final UserLoginListener loginListener) {
        AnalysisProxyUtils.postSimpleEvent("start_sms_login");
        if (loginListener != null) {
            loginListener.showLoginLoading();  // 登录开始
        }
        if (!TextUtils.isEmpty(GlobalUserLogin.getUserId(getTheActivity()))) {
            GlobalUserLogin.clearUserCache(getTheActivity());
        }
        userInfoClient.loginWithSms(phone, smscode, new HttpClientBase.PojoCallback<UserInfoEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull UserInfoEntity userInfo) {
                if (loginListener != null) {
                    loginListener.hideLoginLoading();  // 登录结束
                }
                GlobalUserLogin.setCachedUserId(getTheActivity(), userInfo.sessionToken);
                GlobalUser.setUserInfo(getTheActivity(), userInfo);
                onLoginSucceeded(userInfo);
                AnalysisProxyUtils.postSimpleEvent("success_sms_login");
                AnalysisProxyUtils.postLoginAppTrack(String.valueOf(userInfo.userNo));
                if (loginListener != null) {
                    loginListener.onLoginSuccess(phone);
                }
            }

            @Override
            public boolean onError(ClientError error) {
                if (loginListener != null) {
                    loginListener.hideLoginLoading();  // 登录结束
                }
                if (error.isNetwork()) {
                    return false;
                }
                if (loginListener != null) {
                    loginListener.onLoginError(error);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the second loading variant, then sends the installed key through the client's logout
     * request. Success and error are handled alike: the loading view is hidden and the login state
     * is cleared, so the listener never learns which outcome occurred.
     */
    public void loginByDevice(final BaseCenterListener centerListener) {
        String intalledKey = DeviceIntallHelper.getInstalledKey();
        if (centerListener != null) {
            centerListener.showLoading2();
        }
        userInfoClient.logout(intalledKey, new HttpClientBase.PojoCallback<String>() {
            @Override
            public void onSuccess(@NonNull String desc) {
                if (centerListener != null) {
                    centerListener.hideLoading3();
                }
                clearLoginState();
            }

            @Override
            public boolean onError(ClientError error) {
                if (centerListener != null) {
                    centerListener.hideLoading3();
                }
                clearLoginState();
                return true;
            }
        });
    }

    /**
     * The token is sent through registerByShanyan; the cache clearing, storing and error handling
     * follow loginByKey.
     */
    public void loginByToken(
            @NonNull String thirdToken,
            final UserLoginListener loginListener
    ) {
        if (loginListener != null) loginListener.showLoginLoading();  // 登录开始

        if (!TextUtils.isEmpty(GlobalUserLogin.getUserId(getTheActivity()))){
            GlobalUserLogin.clearUserCache(getTheActivity());
        }
        userInfoClient.registerByShanyan(thirdToken, new HttpClientBase.PojoCallback<UserInfoEntity>(getTheActivity()) {
            @Override
            public void onSuccess(@NonNull UserInfoEntity entity) {
                if (loginListener != null) loginListener.hideLoginLoading();  // 登录结束
                GlobalUserLogin.setCachedUserId(getTheActivity(), entity.sessionToken);
                GlobalUser.setUserInfo(getTheActivity(), entity);
                onLoginSucceeded(entity);
                // isNewbie picks the analytics call: a new account is tracked as a registration,
                // an existing one as a login.
                if (entity.isNewbie) {  // 注册
                    AnalysisProxyUtils.postRegisterAppTrack(String.valueOf(entity.userNo));
                } else {  // 登录
                    AnalysisProxyUtils.postLoginAppTrack(String.valueOf(entity.userNo));
                }
                // The listener's success call gets null here, unlike on the key and SMS paths.
                if (loginListener != null) loginListener.onLoginSuccess(null);
            }

            @Override
            public boolean onError(ClientError error) {
                if (loginListener != null) loginListener.hideLoginLoading();  // 登录结束
                if (error.isNetwork()) return false;
                if (loginListener != null) {
                    loginListener.onLoginError(error); // 登录错误
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends isShow through setPersonalizedConfig. As in fetchPersonalizedService, errors are
     * swallowed and only successes reach the callback, which must not be null.
     */
    public void fetchPersonalizedSettings(boolean isShow, final HttpClientBase.PojoCallback<PersonalizedServiceEntity> callback) {
        userInfoClient.setPersonalizedConfig(isShow, new HttpClientBase.PojoCallback<PersonalizedServiceEntity>(this) {
            @Override
            public boolean onError(ClientError error) {
                return true;
            }

            @Override
            public void onSuccess(@NonNull PersonalizedServiceEntity entity) {
                callback.onSuccess(entity);
            }
        });
    }
}
