/*
 * Abstract base for MVP fragments, built on MVPBindingFragmentBase. It forwards loading indicators
 * to the host activity, shows toasts, answers the click precondition checks and relays login and
 * user-info events to overridable hooks. Account checks go to the AppAPI service, checkNetwork
 * reads the device connection, and checkLightClick asks the ClickViewDelay made in the
 * constructor. The fragment joins the default EventBus in onSetupView and leaves it in
 * onPerformExit, so its event handlers can only fire between those two calls. A BindingDelegate is
 * created with each view and released when that view is destroyed.
 */
package com.prilanor.android.module.common.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ViewBinder;
import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.MVPBindingFragmentBase;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.module.common.base.ParamsKey;
import com.prilanor.android.module.common.base.mvp.butterknife.BindingDelegate;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.prilanor.android.module.event.UserLoginStateEvent;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.selnelio.tools.NetWorkUtils;
import com.prilanor.android.componentization.ServiceRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: The fragment as MVP model base with view and presenter
 */

public abstract class LocalMVPFragmentBase<P extends IPresenter<?, ?>> extends MVPBindingFragmentBase<P>
        implements ViewBinder, ParamsKey, Conditionalization {

    /**
     * Looked up from ServiceRegistry when the instance is built; status, login and VIP checks,
     * event posting and the handlers' fallback user info all go through it.
     */
    @AutoWired
    private transient AppAPI appAPI = ServiceRegistry.get(AppAPI.class);
    /**
     * Created once per fragment and kept, so click throttling state carries across every
     * checkLightClick call.
     */
    private ClickViewDelay clickViewDelay;

    private BindingDelegate mBindingDelegate;

    public LocalMVPFragmentBase() {
        clickViewDelay = ClickViewDelay.create();
    }

    protected @LayoutRes
    int bindLayout() {
        return 0;
    }

    /**
     * The three permission methods are final pass-throughs, so every subclass keeps the parent's
     * permission handling.
     */
    @Override
    @NonNull
    public final String[] getPermission() {
        return super.getPermission();
    }

    @Override
    public final boolean hasPermission(@NonNull String... permissions) {
        return super.hasPermission(permissions);
    }

    @Override
    public void hideLoading() {
        // With no host activity the request is dropped instead of throwing a NullPointerException;
        // the other loading calls behave the same way.
        if (getTheActivity() != null) {
            getTheActivity().hideLoading();
        }
    }

    @Override
    public void showForceLoading(String msg) {
        if (getTheActivity() != null) {
            getTheActivity().showForceLoading(msg);
        }
    }

    @Override
    public void showLoading(String msg) {
        if (getTheActivity() != null) {
            getTheActivity().showLoading(msg);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showContextToast(getComponent().getAppContext(), msg);
    }

    public void showToast(@StringRes int resId) {
        // Resolves the text with getAppString and reuses the String overload.
        showToast(getAppString(resId));
    }

    /**
     * Returns false unless a subclass overrides it; checkInput, checkClear and checkState have the
     * same default.
     */
    public boolean checkReady(@Nullable ClickSession session) {
        return false;
    }

    public boolean checkStatus(@Nullable ClickSession session) {
        // Decided entirely by AppAPI for the given session, which may be null.
        return appAPI.checkStatus(session);
    }

    public boolean checkInput(@Nullable ClickSession session) {
        return false;
    }

    public boolean checkLightClick(@Nullable ClickSession session) {
        return clickViewDelay.isClickAllowed();
    }

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        return appAPI.checkLoggedIn(session);
    }

    public boolean checkVip(@Nullable ClickSession session) {
        return appAPI.checkVip(session);
    }

    @Override
    public boolean checkClear(int action) {
        return false;
    }

    public boolean checkNetwork(@Nullable ClickSession session) {
        // With no network the shared network-unavailable toast is shown and the check fails;
        // otherwise it passes without any message.
        if (!NetWorkUtils.isNetworkAvailable(getAppContext())) {
            ToastHelper.showContextResToast(getAppContext(), R.string.prompt_network_unavailable);
            return false;
        }
        return true;
    }

    @Override
    public boolean checkState() {
        return false;
    }

    public void onPreClick(@NonNull ClickSession session) {

    }

    public void onPostClick(@NonNull ClickSession session) {

    }

    /**
     * Empty hooks reached from the EventBus handlers: login passes AppAPI's user info, logout
     * passes nothing, and a user-info change passes the event's entity or AppAPI's.
     */
    public void userLoginInEvent(UserInfoEntity userInfoEntity) {

    }

    public void userLoginOutEvent() {
    }

    public void userInfoChangeEvent(UserInfoEntity userInfoEntity) {

    }

    @Override
    public final void setPermission(String... permission) {
        super.setPermission(permission);
    }

    @Deprecated
    @Subscribe
    public final void eventBusHolder(String event) {

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Taken from ViewComponent's global context for this component; checkNetwork uses it for
        // both the connectivity test and its toast.
        return ViewComponent.getGlobalContext(this);
    }

    protected final void postEvent(@NonNull String tag) {
        postEvent(tag, null);
    }

    protected final void postEvent(@NonNull String tag, @Nullable String extra) {
        appAPI.postEvent(tag, extra);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLoginStateEvent event) {
        // Main-thread handler that ignores null events and any event arriving while isAvailable is
        // false. An event that is neither login nor logout reaches no hook.
        if (event == null || !isAvailable()) {
            return;
        }
        if (event.isLoginIn()) {
            userLoginInEvent(appAPI.getUserInfoEntity());
        } else if (event.isLoginOut()) {
            userLoginOutEvent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyUserInfoEvent event) {
        if (event == null || !isAvailable()) {
            return;
        }
        // When the event carries no entity, the hook receives AppAPI's current user info instead
        // of the event's null.
        if (event.userInfoEntity == null) {
            userInfoChangeEvent(appAPI.getUserInfoEntity());
        } else {
            userInfoChangeEvent(event.userInfoEntity);
        }
    }

    @Override
    @CallSuper
    protected void onPreload(@NonNull Context maxContext, @Nullable Bundle savedInstanceState) {
        super.onPreload(maxContext, savedInstanceState);
    }

    @Override
    @CallSuper
    protected void onPerformCreate(Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    protected void onSetupView(@NonNull View contentView, Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // The isRegistered check keeps a repeated setup from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @CallSuper
    protected void onPerformStart() {
        super.onPerformStart();
    }

    @Override
    @CallSuper
    protected void onPerformStop() {
        super.onPerformStop();
    }

    @Override
    @CallSuper
    protected void onPerformResume() {
        super.onPerformResume();
    }

    @Override
    @CallSuper
    protected void onPerformPause() {
        super.onPerformPause();
    }

    @Override
    @CallSuper
    protected void onPerformDestroy() {
        super.onPerformDestroy();
    }

    @Override
    @CallSuper
    protected void onVisibilityChanged(boolean visibleToUser, boolean firstTime) {
        super.onVisibilityChanged(visibleToUser, firstTime);
    }

    @CallSuper
    @Override
    protected void onPerformDetach() {
        super.onPerformDetach();
    }

    @Override
    @Nullable
    protected View onPerformCreateView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // A fresh delegate replaces the one from any earlier view before the parent builds the new
        // view.
        mBindingDelegate = new BindingDelegate(this);
        return super.onPerformCreateView(contentView, savedInstanceState);
    }

    @Override
    @CallSuper
    protected void onPerformDestroyView() {
        super.onPerformDestroyView();
        if (mBindingDelegate != null) {
            mBindingDelegate.release();
        }
    }

    @Override
    @CallSuper
    protected void onPerformExit(boolean inTheStack) {
        super.onPerformExit(inTheStack);
        // The guard makes exit harmless when setup never registered; after this no further login
        // or user-info events arrive.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
