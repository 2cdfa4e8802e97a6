/*
 * Abstract base for MVP pager children, built on MVPBindingPagerChild. It forwards loading
 * indicators to the host activity, shows toasts, checks login through AppAPI and returns false for
 * checkState and checkClear. The child joins the default EventBus in onSetupView and leaves it in
 * onPerformExit. A BindingDelegate is created in onPerformCreateView and released in
 * onPerformDestroyView.
 */
package com.prilanor.android.module.common.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ViewBinder;
import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.MVPBindingPagerChild;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.module.common.base.ParamsKey;
import com.prilanor.android.module.common.base.mvp.butterknife.BindingDelegate;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.componentization.ServiceRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LocalMVPPagerChildBase<P extends IPresenter<?, ?>> extends MVPBindingPagerChild<P> implements ViewBinder, ParamsKey, Conditionalization {

    /**
     * Looked up from ServiceRegistry when the instance is built; checkLoggedIn is decided entirely
     * by it.
     */
    @AutoWired
    private transient AppAPI appAPI = ServiceRegistry.get(AppAPI.class);
    private BindingDelegate bindingDelegate;

    public LocalMVPPagerChildBase() {
        ClickViewDelay.create();
    }

    protected @LayoutRes
    int bindLayout() {
        return 0;
    }

    /**
     * With no host activity the request is dropped instead of throwing; showForceLoading and
     * showLoading behave the same way.
     */
    @Override
    public void hideLoading() {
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
        // Shown through ToastHelper with the component's application context.
        ToastHelper.showContextToast(getComponent().getAppContext(), msg);
    }

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        return appAPI.checkLoggedIn(session);
    }

    /**
     * Returns false unless a subclass overrides it, as does checkState.
     */
    @Override
    public boolean checkClear(int action) {
        return false;
    }

    @Override
    public boolean checkState() {
        return false;
    }

    @Deprecated
    @Subscribe
    public final void eventBusHolder(String event) {

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Taken from ViewComponent's global context for this component.
        return ViewComponent.getGlobalContext(this);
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
    protected void onPerformAttach(@NonNull Context context) {
        super.onPerformAttach(context);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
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
        bindingDelegate = new BindingDelegate(this);
        return super.onPerformCreateView(contentView, savedInstanceState);
    }

    @Override
    @CallSuper
    protected void onPerformDestroyView() {
        super.onPerformDestroyView();
        // Null when no view was created through onPerformCreateView.
        if (bindingDelegate != null) {
            bindingDelegate.release();
        }
    }

    @Override
    protected void onPerformExit(boolean inTheStack) {
        super.onPerformExit(inTheStack);
        // The guard makes exit harmless when setup never registered.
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
