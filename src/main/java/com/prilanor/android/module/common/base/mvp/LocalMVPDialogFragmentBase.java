/*
 * Base for MVP fragments that adds toasts, click-condition checks and loading requests, with the
 * loading requests forwarded to the host activity instead of handled here. EventBus registration
 * happens in onSetupView and is undone in onPerformExit. The binding delegate is created in
 * onPerformCreateView and released in onPerformDestroyView. The permission accessors are final
 * pass-throughs, so subclasses cannot change how permissions are stored or checked.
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
import com.prilanor.android.app.mvp.MVPBindingFragmentBase;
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

public abstract class LocalMVPDialogFragmentBase<P extends IPresenter<?, ?>> extends MVPBindingFragmentBase<P> implements ViewBinder, ParamsKey, Conditionalization {

    private BindingDelegate bindingDelegate;
    @AutoWired
    private transient AppAPI appApi = ServiceRegistry.get(AppAPI.class);

    public LocalMVPDialogFragmentBase() {
        ClickViewDelay.create();
    }

    /**
     * Final overrides that add no behavior but stop subclasses from overriding the permission
     * methods.
     */
    @Override
    @NonNull
    public final String[] getPermission() {
        return super.getPermission();
    }

    @Override
    public final void setPermission(String... permissions) {
        super.setPermission(permissions);
    }

    @Override
    public final boolean hasPermission(@NonNull String... permissions) {
        return super.hasPermission(permissions);
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Global context from ViewComponent; showToast uses the component's app context instead.
        return ViewComponent.getGlobalContext(this);
    }

    @Override
    public void showToast(String msg) {
        // Uses the component's app context, unlike getAppContext on this class.
        ToastHelper.showContextToast(getComponent().getAppContext(), msg);
    }

    @Override
    public boolean checkState() {
        return false;
    }

    @Override
    public boolean checkClear(int index) {
        return false;
    }

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        return appApi.checkLoggedIn(session);
    }

    @Override
    public void showLoading(String message) {
        // Does nothing while the fragment has no host activity, so no loading is shown and no
        // error is raised.
        if (getTheActivity() != null) {
            getTheActivity().showLoading(message);
        }
    }

    @Override
    public void showForceLoading(String message) {
        if (getTheActivity() != null) {
            getTheActivity().showForceLoading(message);
        }
    }

    @Override
    public void hideLoading() {
        // Hides the host activity's dialog, which may have been shown by the activity or by
        // another fragment on the same host.
        if (getTheActivity() != null) {
            getTheActivity().hideLoading();
        }
    }

    @Deprecated
    @Subscribe
    public final void eventBusHolder(String e) {

    }

    @LayoutRes
    @Override
    protected int bindLayout() {
        // 0 means no layout from this class; subclasses return their own.
        return 0;
    }

    @CallSuper
    @Override
    protected void onPreload(@NonNull Context appContext, @Nullable Bundle savedInstanceState) {
        super.onPreload(appContext, savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onPerformCreate(Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onPerformStart() {
        super.onPerformStart();
    }

    @CallSuper
    @Override
    protected void onPerformResume() {
        super.onPerformResume();
    }

    @CallSuper
    @Override
    protected void onPerformPause() {
        super.onPerformPause();
    }

    @CallSuper
    @Override
    protected void onPerformStop() {
        super.onPerformStop();
    }

    @CallSuper
    @Override
    protected void onPerformDestroyView() {
        super.onPerformDestroyView();
        // Pairs with the delegate created in onPerformCreateView; the null check covers a view
        // that was never created.
        if(bindingDelegate!=null) bindingDelegate.release();
    }

    @CallSuper
    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
    }

    @CallSuper
    @Override
    protected void onPerformDetach() {
        super.onPerformDetach();
    }

    @CallSuper
    @Override
    protected void onPerformExit(boolean isFinishing) {
        super.onPerformExit(isFinishing);
        // Mirrors the registration in onSetupView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Nullable
    @Override
    protected View onPerformCreateView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        // Created before the base builds the view, so it exists before onSetupView.
        bindingDelegate = new BindingDelegate(this);
        return super.onPerformCreateView(rootView, savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onVisibilityChanged(boolean visibility, boolean lazyMode) {
        super.onVisibilityChanged(visibility, lazyMode);
    }

    @CallSuper
    @Override
    protected void onSetupView(@NonNull View contentView, Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // EventBus throws on a second registration of the same object, so the check guards a
        // repeated setup.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }
}
