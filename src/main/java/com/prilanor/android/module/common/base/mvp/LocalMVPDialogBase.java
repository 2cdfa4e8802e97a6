/*
 * Base for MVP dialogs hosted by a ViewComponent, giving them the same click-condition checks as
 * the activity base: login through AppAPI, throttling through ClickViewDelay, and state checks
 * that return false. Both constructors resolve appApi and create the throttle, so every instance
 * has them before any check runs. The lifecycle state comes from the owning component rather than
 * being tracked here.
 */
package com.prilanor.android.module.common.base.mvp;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ViewBinder;
import butterknife.internal.ClickSession;

import com.prilanor.android.app.core.LifecycleState;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.MVPBindingDialogBase;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.module.common.base.mvp.butterknife.BindingDelegate;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.componentization.ServiceRegistry;

public abstract class LocalMVPDialogBase<P extends IPresenter<?, ?>> extends MVPBindingDialogBase<P> implements ViewBinder, Conditionalization {

    @AutoWired
    private transient AppAPI appApi;

    private ClickViewDelay clickDelay;

    public LocalMVPDialogBase(@NonNull ViewComponent component, @NonNull String tag) {
        super(component, tag);
        appApi = ServiceRegistry.get(AppAPI.class);
        clickDelay = ClickViewDelay.create();
    }

    public LocalMVPDialogBase(@NonNull ViewComponent component) {
        super(component);
        appApi = ServiceRegistry.get(AppAPI.class);
        clickDelay = ClickViewDelay.create();
    }

    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        // The binding delegate is built only after the base has created the dialog's view.
        new BindingDelegate(this);
    }

    @Override
    public LifecycleState getState() {
        // Dialog state follows the host component's lifecycle.
        return getComponent().getState();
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

    public boolean checkClickDelay(@Nullable ClickSession session) {
        // The session is ignored; only this dialog's throttle decides.
        return clickDelay.isClickAllowed();
    }

    public void onPreClick(@NonNull ClickSession session) {
    }

    public void onPostClick(@NonNull ClickSession session) {
    }

    protected void postEvent(@NonNull String eventName, @Nullable String eventValue){
        appApi.postEvent(eventName, eventValue);
    }

    protected void showToastById(@StringRes int id){
        // Needs getActivity() to be non-null, so call it only while the dialog is attached.
        ToastHelper.showContextResToast(getActivity().getApplicationContext(), id);
    }
}
