/*
 * Abstract base for MVP pagers, built on MVPBindingPager. It forwards loading indicators to the
 * host activity, shows toasts, checks login through AppAPI and gives fixed false answers for
 * checkState and checkClear. onSetupView joins the default EventBus and colours a TitleBar in the
 * content view from getColors; onPerformExit leaves the bus again. Losing pager focus hides the
 * soft keyboard. A BindingDelegate lives from onPerformCreateView until onPerformDestroyView
 * releases it.
 */
package com.prilanor.android.module.common.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ViewBinder;
import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.MVPBindingPager;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.module.common.base.ParamsKey;
import com.prilanor.android.module.common.base.mvp.butterknife.BindingDelegate;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.system.SystemKits;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.common.app.TitleBar;
import com.prilanor.android.componentization.ServiceRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LocalMVPPagerBase<P extends IPresenter<?, ?>> extends MVPBindingPager<P>
        implements ViewBinder, ParamsKey, Conditionalization {

    /**
     * Looked up from ServiceRegistry when the instance is built; checkLoggedIn is decided entirely
     * by it.
     */
    @AutoWired
    private transient AppAPI appAPI = ServiceRegistry.get(AppAPI.class);
    private BindingDelegate bindingDelegate;

    public LocalMVPPagerBase() {
        ClickViewDelay.create();
    }

    protected @LayoutRes
    int bindLayout() {
        return 0;
    }

    /**
     * Returns false unless a subclass overrides it, as does checkClear.
     */
    @Override
    public boolean checkState() {
        return false;
    }

    /**
     * Final, so subclasses cannot change how loading is hidden; the call is dropped when
     * getTheActivity returns null.
     */
    @Override
    public final void hideLoading() {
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
        // Shown through ToastHelper with the component's application context rather than this
        // pager's own context.
        ToastHelper.showContextToast(getComponent().getAppContext(), msg);
    }

    @Override
    public boolean checkClear(int action) {
        return false;
    }

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        return appAPI.checkLoggedIn(session);
    }

    /**
     * The permission methods are final pass-throughs, so every subclass keeps the parent's
     * permission handling.
     */
    @Override
    public final void setPermission(String... permission) {
        super.setPermission(permission);
    }

    @Override
    public final boolean hasPermission(@NonNull String... permission) {
        return super.hasPermission(permission);
    }

    @Override
    @NonNull
    public final String[] getPermission() {
        return super.getPermission();
    }

    @Deprecated
    @Subscribe
    public final void eventBusHolder(String event) {

    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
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
    protected void onSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(contentView, savedInstanceState);
        // The isRegistered check keeps a repeated setup from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (getView() instanceof ViewGroup) {
            // The TitleBar is looked up inside contentView, and the block is skipped when none is
            // found.
            TitleBar titleBar = ViewKits.findChildByType((ViewGroup) contentView, TitleBar.class);
            // if foreground color unset, then change default value.
            if (titleBar != null) {
                // A major colour of 0 counts as unset and gets getColors()[2]. A bar that already
                // has a non-zero major colour keeps it, but its background is always replaced with
                // getColors()[0].
                if (titleBar.getMajorColor() == 0) {
                    titleBar.setMajorColor(getColors()[2]);
                }
                titleBar.setBackgroundColor(getColors()[0]);
            }
        }
    }

    @Override
    @CallSuper
    protected void onPagerFocusChanged(boolean focus, boolean firstTime) {
        super.onPagerFocusChanged(focus, firstTime);
        // Keyboard hiding runs only on focus loss, after the parent has handled the change;
        // gaining focus leaves the keyboard alone.
        if (!focus) {
            // hide the soft input
            SystemKits.hideSoftInput(getAppContext(), getView());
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
    protected void onPerformRestart() {
        super.onPerformRestart();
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
