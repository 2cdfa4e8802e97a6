/*
 * Loads figures for the mine screen and reports them as strings through MainMineInfoListener.
 * loadUserCounts runs only for logged-in users and loadUserWelcome only for logged-out ones. Both
 * share one lazily created UserInfoHttpClient. The AsyncWrapperThread made in the constructor is
 * shut down in onDestroy.
 */
package com.garmemex.app.module.mainframe.controller;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.httpcommon.HttpClientBase;
import com.prilanor.android.httpcore.ClientError;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.concurrent.AsyncWrapperThread;
import com.garmemex.app.basic.controller.BaseController;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.http.UserInfoHttpClient;
import com.garmemex.app.module.mainframe.listener.MainMineInfoListener;

import inject.LifecycleInjector;

public class MainMineInfoController extends BaseController {
    private ViewComponent viewComponent;
    private AsyncWrapperThread asyncThread;

    private MainMineInfoListener infoListener;
    private UserInfoHttpClient userInfoClient;

    public MainMineInfoController(ViewComponent provider, MainMineInfoListener infoListener) {
        super(provider.getTheActivity(), infoListener);
        this.viewComponent = provider;
        this.infoListener = infoListener;
        this.asyncThread = new AsyncWrapperThread("MainMineInfoController");
    }

    @Override
    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    public void loadUserCounts() {
        // Logged-out users get no request and no listener callback.
        if (!GlobalUserLogin.isLoggedIn(getAppContext())) return;

        // The client is created on first use and reused by loadUserWelcome.
        if (null == userInfoClient)
            this.userInfoClient = new UserInfoHttpClient(viewComponent);
        this.userInfoClient.getTopicMakesCount(new HttpClientBase.PojoCallback<String>() {

            @Override
            public void onSuccess(@NonNull String stringEntity) {

                Log.e("MainMineInfoController", "onSuccess: data" + stringEntity);
                try {
                    // Example: {"count":3,"worksCount":7} sends "3" to onMineSignChanged and "7"
                    // to onMineNameChanged; fastjson's getIntValue gives 0 for a missing key.
                    JSONObject data = JSON.parseObject(stringEntity);
                    int count = data.getIntValue("count");
                    int screeningTotal = data.getIntValue("worksCount");
                    if (null != infoListener) {
                        infoListener.onMineSignChanged(String.valueOf(count));
                        infoListener.onMineNameChanged(String.valueOf(screeningTotal));
                    }
                } catch (Exception ignored) {
                    if (null != infoListener) {
                        infoListener.onMineSignChanged("0");
                        infoListener.onMineNameChanged("0");
                    }
                }


            }

            @Override
            public boolean onError(ClientError error) {
                // A failed request also shows zeros before the base callback decides the return
                // value.
                if (null != infoListener) {
                    infoListener.onMineSignChanged("0");
                    infoListener.onMineNameChanged("0");
                }
                return super.onError(error);
            }
        });
    }

    public void loadUserWelcome() {
        // Returns early for logged-in users, so the welcome text is fetched only when logged out.
        if (GlobalUserLogin.isLoggedIn(getTheActivity()))//已登录
            return;
        if (null == userInfoClient)
            this.userInfoClient = new UserInfoHttpClient(viewComponent);
        this.userInfoClient.getWelcome(new HttpClientBase.PojoCallback<String>() {

            @Override
            public void onSuccess(@NonNull String stringEntity) {
                Log.e("MainMineInfoController", "updateUserWelcome onSuccess: ");
                JSONObject data = JSON.parseObject(stringEntity);
                // The content value goes to onMineAvatarChanged and is null if the key is missing.
                String welcome = data.getString("content");
                if (null != infoListener)
                    infoListener.onMineAvatarChanged(welcome);
            }

            @Override
            public boolean onError(ClientError error) {
                // Only logs, separating network failures from other errors, and reports the error
                // as handled; the listener is not called.
                if (error.isNetwork())
                    Logcat.forTag("MainMineInfoController").error("updateUserWelcome onNetworkError: ");
                else
                    Logcat.forTag("MainMineInfoController").error("updateUserWelcome onFail: ");

                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the thread created in the constructor, after the base teardown has run.
        if (null != asyncThread)
            asyncThread.shutdown();
    }
}
