/*
 * Base for MVP pager screens that own a loading dialog and bind their views through ButterKnife.
 * performPreLoad creates the LocalLoadingDialog, performCreate applies the full-screen setting to
 * it, and performPreDestroy dismisses it. showLoading, showForceLoading and hideLoading hand their
 * work to postUI, and the private helpers it runs reconfigure that one dialog. onWrapCustomView
 * creates the BindingDelegate before the content view is wrapped, and performDestroyView releases
 * it. View setup also recolors a TitleBar found in the view, and login checks go to the registered
 * AppAPI service.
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
import com.prilanor.android.app.mvp.MVPBindingPagerContainer;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.module.common.base.LocalLoadingDialog;
import com.prilanor.android.module.common.base.ParamsKey;
import com.prilanor.android.module.common.base.mvp.butterknife.BindingDelegate;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.common.app.TitleBar;
import com.prilanor.android.componentization.ServiceRegistry;

public abstract class LocalMVPPagerModuleBase<P extends IPresenter<?, ?>> extends MVPBindingPagerContainer<P> implements ViewBinder, ParamsKey, Conditionalization {
    /**
     * Set in onWrapCustomView and null until then, which is why performDestroyView checks it
     * first.
     */
    private BindingDelegate bindingDelegate;
    /**
     * One dialog shared by every show and hide path, so each show call overwrites the hint text
     * and cancel settings left by the previous one.
     */
    private LocalLoadingDialog loadingDialog;

    /**
     * Runs after the field initializers, so appApi has already been looked up when
     * ClickViewDelay.create() is called.
     */
    public LocalMVPPagerModuleBase() {
        ClickViewDelay.create();
    }

    @CallSuper
    @Override
    protected void performCreate(@Nullable Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
        // Dereferences loadingDialog without a null check, so performPreLoad must already have
        // created it. Full-screen mode follows whether hasAnyFlag reports flag 1.
        loadingDialog.setFullScreen(hasAnyFlag(1));
    }

    @CallSuper
    @Override
    protected void performDestroy() {
        super.performDestroy();
    }

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
        // The delegate exists only if onWrapCustomView ran, so a view destroyed before it was
        // wrapped skips the release.
        if (null != bindingDelegate) {
            bindingDelegate.release();
        }
    }

    @CallSuper
    @Override
    protected void performDisplay(boolean display) {
        super.performDisplay(display);
    }

    /**
     * Unlike performPreDestroy this has no null check, so a hide must not reach it before
     * performPreLoad has created the dialog.
     */
    private void dismissLoading() {
        loadingDialog.dismissSafely();
    }

    @CallSuper
    @Override
    protected void performPause() {
        super.performPause();
    }

    @Override
    protected void performPostResume() {
        super.performPostResume();
    }

    @Override
    @LayoutRes
    protected int getLayoutResId() {
        // Every subclass gets this shared container layout unless it overrides the method.
        return R.layout.app_pager_container_fully;
    }

    @CallSuper
    @Override
    protected void performRestart() {
        super.performRestart();
    }

    @CallSuper
    @Override
    protected void performResume() {
        super.performResume();
    }

    @Nullable
    @Override
    protected View onWrapCustomView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // Binds this instance through ButterKnife before super wraps the content view.
        bindingDelegate = new BindingDelegate(this);
        return super.onWrapCustomView(contentView, savedInstanceState);
    }

    @CallSuper
    @Override
    protected void performStart() {
        super.performStart();
    }

    @CallSuper
    @Override
    protected void performStop() {
        super.performStop();
    }

    @CallSuper
    @Override
    protected void performPreDestroy() {
        super.performPreDestroy();
        // Null when performPreLoad never ran. Otherwise a dialog that is still showing is closed
        // before the screen goes away.
        if (null != loadingDialog) {
            loadingDialog.dismissSafely();
        }
    }

    @CallSuper
    @Override
    protected void performPreLoad(Bundle arguments) {
        super.performPreLoad(arguments);
        // Created after super.performPreLoad, with this pager passed to create. A second preload
        // would replace the earlier dialog.
        loadingDialog = LocalLoadingDialog.create(this);
    }

    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);
        // getView may be null or a plain View, and only a ViewGroup is searched for a TitleBar.
        if (getView() instanceof ViewGroup) {
            TitleBar titleBar = ViewKits.findChildByType((ViewGroup) getView(), TitleBar.class);
            if (null != titleBar) {
                // A nonzero major color already on the bar is kept, and only a zero value is
                // replaced with getColors()[2]. The background is always overwritten with
                // getColors()[0], so getColors must return at least three entries.
                if (titleBar.getMajorColor() == 0) {
                    titleBar.setMajorColor(getColors()[2]);
                }
                titleBar.setBackgroundColor(getColors()[0]);
            }
        }
    }

    @DoNotStrip
    @Override
    public Context getAppContext() {
        // Resolved through ViewComponent for this component, not through getComponent as showToast
        // does.
        return ViewComponent.getGlobalContext(this);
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
        // Uses the component's app context rather than getAppContext on this class.
        ToastHelper.showContextToast(getComponent().getAppContext(), message);
    }

    @Override
    public void hideLoading() {
        // Dismissal is handed to postUI, like showing, instead of touching the dialog in the
        // caller.
        postUI(this::dismissLoading);
    }

    @Override
    public void showForceLoading(final String hintText) {
        postUI(() -> showForceLoadingDialog(hintText));
    }

    @Override
    public void showLoading(final String hintText) {
        postUI(() -> showLoadingDialog(hintText));
    }

    private void showForceLoadingDialog(String hintText) {
        // Uses the same dialog as showLoadingDialog and differs only in setCancelable(false), so
        // the user cannot cancel it. Neither variant cancels on an outside touch.
        loadingDialog.setHintText(hintText).setCancelable(false).setCanceledOnTouchOutside(false).performShow();
    }

    private void showLoadingDialog(String hintText) {
        // Cancelable, unlike the forced variant, but outside touches still do not cancel it.
        loadingDialog.setHintText(hintText).setCancelable(true).setCanceledOnTouchOutside(false).performShow();
    }

    @AutoWired
    private transient AppAPI appApi = ServiceRegistry.get(AppAPI.class);

    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        // Delegates the login check to the registered AppAPI and passes the session through as
        // given, including null.
        return appApi.checkLoggedIn(session);
    }
}
