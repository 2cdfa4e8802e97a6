/*
 * Base for MVP pager pages that bind views with ButterKnife, subscribe to the default EventBus and
 * leave loading indicators to their host activity. onPerformCreateView creates the BindingDelegate
 * and onPerformDestroyView releases it. onSetupView registers with EventBus and onPerformExit
 * unregisters. showLoading, showForceLoading and hideLoading forward to getTheActivity and do
 * nothing when it returns null. The lifecycle overrides that only call super are marked CallSuper,
 * so subclass overrides of them must chain up.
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
import com.prilanor.android.app.mvp.MVPBindingPagerStatic;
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

public abstract class LocalMVPPagerStaticBase<P extends IPresenter<?, ?>> extends MVPBindingPagerStatic<P> implements ViewBinder, ParamsKey, Conditionalization {
    /**
     * Set in onPerformCreateView and stays null if that never ran, hence the check in
     * onPerformDestroyView.
     */
    private BindingDelegate bindingDelegate;

    public LocalMVPPagerStaticBase() {
        // Field initializers run first, so appApi is already set when ClickViewDelay.create() is
        // called.
        ClickViewDelay.create();
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @CallSuper
    @Override
    protected void onPreload(@NonNull Context context, @Nullable Bundle savedInstanceState) {
        super.onPreload(context, savedInstanceState);
    }

    @CallSuper
    @Override
    protected void onPerformAttach(@NonNull Context context) {
        super.onPerformAttach(context);
    }

    @CallSuper
    @Override
    protected void onPerformDetach() {
        super.onPerformDetach();
    }

    @CallSuper
    @Override
    protected void onPerformCreate(@Nullable Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
    }

    @Nullable
    @Override
    protected View onPerformCreateView(@NonNull View bindContainer, @Nullable Bundle savedInstanceState) {
        // Binds this page through ButterKnife before super builds the view.
        bindingDelegate = new BindingDelegate(this);
        return super.onPerformCreateView(bindContainer, savedInstanceState);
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

    @Override
    protected void onPerformExit(boolean fast) {
        super.onPerformExit(fast);
        // Counterpart of onSetupView. Unregisters only while registered, so repeated
        // exits do not repeat the call.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @CallSuper
    @Override
    protected void onPerformDestroyView() {
        super.onPerformDestroyView();
        // Releases the delegate made in onPerformCreateView, and is skipped when no view was ever
        // created.
        if (null != bindingDelegate) {
            bindingDelegate.release();
        }
    }

    @CallSuper
    @Override
    protected void onPerformDestroy() {
        super.onPerformDestroy();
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

    @CallSuper
    @Override
    protected void onVisibilityChanged(boolean visibilityOld, boolean visibility) {
        super.onVisibilityChanged(visibilityOld, visibility);
    }

    @Override
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // Guarded by isRegistered so setting the view up again does not repeat the call.
        // onPerformExit holds the counterpart.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Deprecated
    @Subscribe
    public final void eventBusHolder(String holder) {
    }

    @Override
    @LayoutRes
    protected int bindLayout() {
        return 0;
    }

    @Override
    public boolean checkState() {
        // Both Conditionalization checks answer false unless a subclass overrides them.
        return false;
    }

    @Override
    public boolean checkClear(int clearFlag) {
        return false;
    }

    @Override
    public void showToast(String message) {
        // Uses the component's app context, not getAppContext on this class.
        ToastHelper.showContextToast(getComponent().getAppContext(), message);
    }

    @Override
    public void hideLoading() {
        // Loading UI is shown by the host activity, and with no activity attached the call is
        // dropped.
        if (null != getTheActivity()) {
            getTheActivity().hideLoading();
        }
    }

    @Override
    public void showForceLoading(String hintText) {
        // A forced loading request is likewise dropped when getTheActivity returns null.
        if (null != getTheActivity()) {
            getTheActivity().showForceLoading(hintText);
        }
    }

    @Override
    public void showLoading(String hintText) {
        if (null != getTheActivity()) {
            getTheActivity().showLoading(hintText);
        }
    }

    @AutoWired
    private transient AppAPI appApi = ServiceRegistry.get(AppAPI.class);

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        // The login check is answered by the registered AppAPI, with the session passed as given,
        // null included.
        return appApi.checkLoggedIn(session);
    }
}
