/*
 * Base activity for MVP screens that adds a loading dialog, toasts, click-condition checks (login,
 * click throttling, network) and reactions to login-state and user-info events from EventBus. The
 * loading dialog is created in performPreLoad, configured in performCreate, shown or hidden
 * through postUI, and dismissed in performPreDestroy. EventBus registration happens in
 * performSetupView and is undone in performExit, and the binding delegate is created in
 * onWrapCustomView and released in performDestroyView. When the actionBarFlag applies and a layout
 * id is given, onCreateCustomView wraps the subclass layout under a shared action title bar, which
 * setTitle and setActionTitle then write to.
 */
package com.prilanor.android.module.common.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import butterknife.ViewBinder;
import butterknife.internal.ClickSession;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.app.mvp.MVPBindingActivityBase;
import com.prilanor.android.app.mvp.base.IPresenter;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.R;
import com.prilanor.android.module.common.base.Conditionalization;
import com.prilanor.android.module.common.base.LocalLoadingDialog;
import com.prilanor.android.module.common.base.ParamsKey;
import com.prilanor.android.module.common.base.mvp.butterknife.BindingDelegate;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.prilanor.android.module.common.widget.ActionTitleBar;
import com.prilanor.android.module.common.widget.CommonTitleBar;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.prilanor.android.module.event.UserLoginStateEvent;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.common.app.TitleBar;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.annotation.AccessPermissionHelper;
import com.prilanor.android.componentization.ServiceRegistry;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class LocalMVPActivityBase<P extends IPresenter<?, ?>> extends MVPBindingActivityBase<P> implements ViewBinder, ParamsKey, Conditionalization {

    /**
     * Created in performPreLoad; the show and hide helpers and performCreate use it without a null
     * check, so they throw if it does not exist yet, while performPreDestroy checks for null
     * first.
     */
    private LocalLoadingDialog loadingDialog;

    /**
     * Resolved from ServiceRegistry when the instance is built; it answers login checks, provides
     * user info and the Application, and forwards analytics-style events.
     */
    @AutoWired
    private transient AppAPI appApi = ServiceRegistry.get(AppAPI.class);

    private BindingDelegate bindingDelegate;

    /**
     * Set by onCreateCustomView when wrapping happens, or looked up by getActionTitleBar; while it
     * is null, setTitle and setActionTitle do nothing.
     */
    public ActionTitleBar actionTitleBar;
    /**
     * One throttle per activity, shared by every checkClickDelay call on it.
     */
    private ClickViewDelay clickDelay;

    // flag that makes the content view get wrapped with the action title bar layout
    @Deprecated
    protected int actionBarFlag = 1073741824;

    @DoNotStrip
    @Override
    public Context getAppContext() {
        return ViewComponent.getGlobalContext(this);
    }

    @LayoutRes
    @Override
    protected int getLayoutResId() {
        // A result of 0 means no layout, so onCreateCustomView skips wrapping and defers to the
        // base class.
        return 0;
    }

    protected LocalMVPActivityBase() {
        this.clickDelay = ClickViewDelay.create();
    }

    private void hideLoadingDialog() {
        // Reached only through hideLoading's postUI call.
        loadingDialog.dismissSafely();
    }

    private void showBlockingLoading(String message) {
        // Neither the back key nor a touch outside dismisses this variant.
        loadingDialog.setHintText(message)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .performShow();
    }

    private void showCancelableLoading(String message) {
        // The back key can cancel this variant, but a touch outside still cannot.
        loadingDialog.setHintText(message)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .performShow();
    }

    /**
     * Built on the first force-out and then reused, so the message chosen that first time stays
     * for later force-outs.
     */
    private CommonAlertDialog logoutDialog;

    private void showForceLogoutDialog(String msg) {
        // Every registered activity receives the force-out event, and only the one that is
        // available and passes isCurrentTopActivity shows the dialog.
        if (!isAvailable() || !isCurrentTopActivity())
            return;

        if (logoutDialog == null) {
            // A null or empty message falls back to the default string; this applies only when the
            // dialog is first built.
            if (TextUtils.isEmpty(msg)) {
                msg = getString(R.string.alerts_login_force_out_content);
            }
            logoutDialog = CommonAlertDialog.create(getTheActivity(), msg, null, getString(R.string.alerts_login_force_out_ok))
                    .setActionListener(new AlertActionListener() {
                        @Override
                        public void onCancel(@NonNull DialogBase dialogBase) {
                            super.onCancel(dialogBase);
                            Navigation.isActivityPresent(Navigation.getLauncherActivityClass());
                        }

                    });
        }

        // Repeated force-out events while the dialog is up do not show it a second time.
        if (logoutDialog.isShowing()) {
            return;
        }
        logoutDialog.performShow();
    }

    public void showToastById(@StringRes int id) {
        // Goes through showToast, so a subclass override of showToast also applies here.
        showToast(getAppString(id));
    }

    @CallSuper
    @Override
    protected void performSetupView(@NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.performSetupView(contentView, savedInstanceState);

        // EventBus throws if the same object registers twice, so the check keeps a repeated setup
        // from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Classes marked with the "USER" access permission finish when not logged in; the session
        // is null because no click is involved, and setup continues after finish().
        if (AccessPermissionHelper.hasPermission(getClass(), "USER") && !checkLoggedIn(null)) {
            finish();
        }

        if (getView() instanceof ViewGroup) {
            TitleBar titleBar = ViewKits.findChildByType((ViewGroup) getView(), TitleBar.class);

            if (null != titleBar) {
                // A major color that is already non-zero is kept; the background color is always
                // replaced from getColors().
                if (titleBar.getMajorColor() == 0)
                    titleBar.setMajorColor(getColors()[2]);
                titleBar.setBackgroundColor(getColors()[0]);
            }
        }
    }

    @CallSuper
    @Override
    protected void performPreLoad(Bundle parameters) {
        super.performPreLoad(parameters);
        // Must exist before performCreate, which sets its full-screen mode.
        loadingDialog = LocalLoadingDialog.create(this);
    }

    @Nullable
    @Override
    protected View onWrapCustomView(@NonNull View realContentView, @Nullable Bundle savedInstanceState) {
        // Created before the base wraps the view and released in performDestroyView.
        bindingDelegate = new BindingDelegate(this);
        return super.onWrapCustomView(realContentView, savedInstanceState);
    }

    @Override
    public void showToast(String msg) {
        ToastHelper.showContextToast(this.getAppContext(), msg);
    }

    @Override
    public void showLoading(String message) {
        // postUI lets presenters request loading from any thread; this is the cancelable variant.
        postUI(() -> showCancelableLoading(message));
    }

    @Override
    public void showForceLoading(String message) {
        postUI(() -> showBlockingLoading(message));
    }

    @Override
    public void hideLoading() {
        postUI(() -> hideLoadingDialog());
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
        // Delegates to appApi; the session may be null, as in performSetupView.
        return appApi.checkLoggedIn(session);
    }

    public boolean checkClickDelay(@Nullable ClickSession session) {
        // The session is ignored; the result depends only on this activity's throttle.
        return clickDelay.isClickAllowed();
    }

    public boolean checkNetworkAvailable(@Nullable ClickSession session) {
        boolean available = NetWorkUtils.isNetworkAvailable(getAppContext());
        // When there is no network, a toast is shown through the Application context and false is
        // returned so the caller can drop the click.
        if (!available)
            ToastHelper.showContextResToast(appApi.getApplication(), R.string.prompt_network_unavailable);
        return available;
    }

    /**
     * Empty hooks around click handling for subclasses to fill.
     */
    public void onPreClick(@NonNull ClickSession session) {
    }

    public void onPostClick(@NonNull ClickSession session) {
    }

    protected final void postEvent(@NonNull String eventName) {
        postEvent(eventName, null);
    }

    protected final void postEvent(@NonNull String eventName, @Nullable String eventValue) {
        appApi.postEvent(eventName, eventValue);
    }

    @CallSuper
    @Override
    protected void performPreDestroy() {
        super.performPreDestroy();
        // Null check because performPreLoad may not have run before teardown.
        if(loadingDialog!=null) loadingDialog.dismissSafely();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void performDestroyView() {
        super.performDestroyView();
        if(bindingDelegate!=null) bindingDelegate.release();
    }

    @Override
    protected void performExit(boolean isFinishing) {
        super.performExit(isFinishing);
        // Mirrors the registration in performSetupView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLoginStateEvent event) {
        // Delivered on the main thread; the flags are tested in the order login, logout,
        // force-out, and only the first one that matches is handled.
        if (event == null || !isAvailable())
            return;

        if (event.isLoginIn()) {
            onLoginIn(appApi.getUserInfoEntity());
        } else if (event.isLoginOut()) {
            onLoginOut();
        } else if (event.isForceOut()) {
            showForceLogoutDialog(event.msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyUserInfoEvent event) {
        if (event == null || !isAvailable())
            return;
        UserInfoEntity userInfoEntity = event.userInfoEntity;
        // An event without an entity falls back to appApi's current user info.
        if(userInfoEntity==null){
            userInfoEntity = appApi.getUserInfoEntity();
        }
        onUserInfoChanged(userInfoEntity);
    }

    public ActionTitleBar getActionTitleBar() {
        // The result is cached only when found; a null lookup leaves the field null, so the next
        // call searches again.
        if (actionTitleBar == null)
            actionTitleBar = (ActionTitleBar) findViewById(R.id.at_base_action_title_bar);
        return actionTitleBar;
    }

    public void onUserInfoChanged(UserInfoEntity userInfoEntity) {
    }

    public boolean isCurrentTopActivity() {
        // Only simple class names are compared, so any instance of the same class, or a same-named
        // class in another package, also matches.
        String previousActivity = Navigation.getPreviousActivity().getClass().getSimpleName();
        String activity = this.getClass().getSimpleName();
        return activity.equals(previousActivity);
    }

    public void onLoginIn(UserInfoEntity infoEntity) {
    }

    public void onLoginOut() {
    }

    @Deprecated
    @Subscribe
    public final void eventBusHolder(String e) {
    }

    @CallSuper
    @Override
    protected void performCreate(@Nullable Bundle savedInstanceState) {
        super.performCreate(savedInstanceState);
        // Uses loadingDialog from performPreLoad, so that step must come first.
        loadingDialog.setFullScreen(hasAnyFlag(1));
    }

    @CallSuper
    @Override
    protected void performStart() {
        super.performStart();
    }

    @CallSuper
    @Override
    protected void performResume() {
        super.performResume();
    }

    @CallSuper
    @Override
    protected void performPause() {
        super.performPause();
    }

    @CallSuper
    @Override
    protected void performStop() {
        super.performStop();
    }

    @CallSuper
    @Override
    protected void performDestroy() {
        super.performDestroy();
    }

    @Override
    protected void performDisplay(boolean visibility) {
        super.performDisplay(visibility);
    }

    @CallSuper
    @Override
    protected void performRestart() {
        super.performRestart();
    }

    @Override
    public void setTitle(@StringRes int resId) {
        // Reads the field directly, not getActionTitleBar, and does not call super.setTitle, so
        // nothing happens while no title bar is held.
        CommonTitleBar titleBar = this.actionTitleBar;
        if (titleBar != null) {
            titleBar.setTitle(getString(resId));
        }
    }

    public void setActionTitle(String title) {
        if (actionTitleBar != null) {
            // A null or empty title leaves the current title unchanged.
            if (!TextUtils.isEmpty(title)) {
                actionTitleBar.setTitle(title);
            }
        }
    }

    @Nullable
    @Override
    protected View onCreateCustomView(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, @Nullable Bundle savedInstanceState) {
        // Example: with the flag set and a non-zero layout id, the shared action-bar layout is
        // inflated, its title bar is stored, and the subclass layout is added at full size into
        // its content container; otherwise the base view is used.
        if (hasAnyFlag(actionBarFlag)) {
            int layoutId = getLayoutResId();
            if (layoutId != 0) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Both layouts are inflated with no parent, which is why full-size layout params
                // are set on the child by hand.
                View view = LayoutInflater.from(getTheActivity()).inflate(R.layout.activity_base_action_bar_layout, null);
                actionTitleBar = (ActionTitleBar) view.findViewById(R.id.at_base_action_title_bar);

                ViewGroup vFlBaseActionBarContent = (ViewGroup) view.findViewById(R.id.fl_base_action_bar_content);
                View childView = LayoutInflater.from(getTheActivity()).inflate(layoutId, null);
                childView.setLayoutParams(params);
                vFlBaseActionBarContent.addView(childView, params);
                return view;
            }
        }
        return super.onCreateCustomView(inflater, root, savedInstanceState);
    }

}
