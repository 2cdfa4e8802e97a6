/*
 * Serves as the common activity base: it can wrap the subclass layout in an action title bar,
 * answers UI condition checks, and handles login and user-info EventBus events on the main thread.
 * The handlers take the user from the event or from GlobalUser and pass it to empty hooks
 * (onUserLoggedIn, onLoginOut, onUserInfoChanged) for subclasses to override. A forced logout
 * instead shows one reused dialog, and cancelling it closes MainFrameActivity. Many overrides only
 * call super and are marked CallSuper, so subclasses must keep the chain intact.
 */
package com.garmemex.app.basic.ui;

import androidx.annotation.Nullable;
import butterknife.internal.ClickSession;
import com.prilanor.android.module.common.base.Conditionalization;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prilanor.android.basic.base.DialogBase;
import com.prilanor.android.basic.base.ui.BaseCenterActivity;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;
import com.prilanor.android.condition.StateConditionHelper;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.prilanor.android.ui.custom.dialog.AlertActionListener;
import com.prilanor.android.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.tools.NetWorkUtils;
import com.selnelio.tools.annotation.AccessPermissionHelper;
import com.garmemex.app.R;
import com.garmemex.app.basic.listener.BaseCenterListener;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.common.constant.AppErrorCode;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.prilanor.android.module.event.ModifyUserInfoEvent;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.prilanor.android.module.event.UserLoginStateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseCoreActivity extends BaseCenterActivity implements BaseCenterListener, CoditionIml, Conditionalization {
    /**
     * Throttle for this activity behind checkLightClick, created in the constructor.
     */
    private ClickViewDelay clickDelay;
    /**
     * Set when createContentView inflates the action bar layout, or found later by getTitleBar.
     * setTitle and setTitleText do nothing while it is null.
     */
    private ActionTitleBar titleBar;
    /**
     * 强制退出
     */
    private SimpleAlertDialog alertDialog;

    public BaseCoreActivity() {
        super();
        clickDelay = ClickViewDelay.create();
    }

    /**
     * Shows the dialog only while the activity is alive and current. The dialog is built once and
     * reused, so a message passed on a later call is ignored.
     */
    private void showForceLogoutDialog(String forceOutMsg) {
        if (isAlive() && isCurrentActivity()) {
            if (null == alertDialog) {
                // A null or empty message falls back to the default force-out text.
                if (TextUtils.isEmpty(forceOutMsg)) {
                    forceOutMsg = getString(R.string.alerts_login_force_out_content);
                }
                alertDialog = SimpleAlertDialog.createForActivityButtons(getTheActivity(), forceOutMsg, null,
                        getString(R.string.alerts_login_force_out_ok))
                        .enableForceButton(false)
                        .setListener(new AlertActionListener() {
                            @Override
                            public void onCancel(@NonNull DialogBase dialog) {
                                super.onCancel(dialog);
                                Navigation.finishActivities(MainFrameActivity.class);
                            }
                        });
            }

            // Keeps the dialog from being shown twice when several force-out events arrive while
            // it is visible.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }

    @Override
    protected View createContentView() {
        // The wrapper is built only when flag 65536 is set and getLayoutId is non-zero; otherwise
        // the method returns null.
        if (hasFlags(new int[]{65536})) {
            //ActionBar
            int resId = getLayoutId();

            if (resId != 0) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                View v;
                ViewGroup group;

                // The wrapper is inflated without a parent, then the subclass layout is added at
                // full size into its content frame. The view returned is the wrapper, not the
                // subclass layout.
                v = LayoutInflater.from(getTheActivity()).inflate(R.layout.act_base_action_bar_layout, null);
                titleBar = v.findViewById(R.id.at_base_action_title_bar);
                group = v.findViewById(R.id.fl_base_action_bar_content);


                View content = LayoutInflater.from(getTheActivity()).inflate(resId, null);
                content.setLayoutParams(lp);
                group.addView(content, lp);

                return v;
            }
        }

        return null;
    }

    @Override
    public boolean isNetworkAvailable() {
        return NetWorkUtils.isNetworkAvailable(getTheActivity());
    }

    public ActionTitleBar getTitleBar() {
        // If createContentView did not set the field, falls back to a lookup in the current view
        // tree and keeps the result. The field stays null, and the lookup repeats, while no bar is
        // found.
        if (titleBar == null) {
            titleBar = findViewById(R.id.at_base_action_title_bar);
        }
        return titleBar;
    }

    public View getContentView() {
        // Returns the first child of the window's content frame, which is the view set as content,
        // or null when the frame or that child is missing.
        ViewGroup parent = (ViewGroup) findViewById(android.R.id.content);
        if (parent == null)
            return null;
        else
            return parent.getChildAt(0);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * 显示无网络弹框
     */
    public void showNoNetworkToast() {
        showToastResId(R.string.prompt_network_unavailable);
    }

    public void showLoadingForce2(@StringRes int text) {
        showLoadingForce(text);
    }

    @Override
    public void showToast2(@StringRes int msg) {
        showToastResId(msg);
    }

    @Override
    public void registerLifecycle(Bundle savedInstanceState) {
        super.registerLifecycle(savedInstanceState);
        setStatusColor(R.color.app_status_color);
    }

    @Override
    public void hideLoading3() {
        hideLoading();
    }

    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public boolean checkLightClick() {
        return clickDelay.isClickAllowed();
    }

    @Override
    public boolean isUserValid() {
        return ConditionHelper.isUserValid(this);
    }

    @Override
    public boolean isUserBlocked() {
        return ConditionHelper.isUserBlocked(this);
    }

    @Override
    public void showLoading2() {
        showLoadingDialog();
    }

    public final void postEvent(@NonNull String event) {
        AnalysisProxyUtils.postSimpleEvent(event);
    }

    /**
     * A null or empty title is ignored and leaves the current title in place.
     */
    public void setTitleText(String title) {
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    /**
     * Cancelling this alert finishes the activity.
     */
    protected void showAlertAndFinish(String msg) {
        SimpleAlertDialog.createWithMessage(getTheActivity(), msg)
                .setButtonMode(false, false, false, false)
                .setListener(new AlertActionListener() {
                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        BaseCoreActivity.this.finish();
                    }
                })
                .show();
    }


    @Override
    @CallSuper
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes right after creation when the class carries the "USER" access permission and
        // isUserBlocked() returns false.
        if (AccessPermissionHelper.hasPermission(getClass(), "USER") && !isUserBlocked()) {
            finish();
        }
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModifyUserInfoEvent event) {
        // Events that arrive after the activity is no longer alive are dropped.
        if (null == event || !isAlive()) return;
        UserInfoEntity userInfoEntity = event.userInfoEntity;
        // If the event carries no entity, the current GlobalUser info is used instead.
        if (userInfoEntity == null) {
            userInfoEntity = GlobalUser.getUserInfo();
        }
        onUserInfoChanged(userInfoEntity);
    }

    @Subscribe(threadMode =  ThreadMode.MAIN)
    public void onEventMainThread(UserLoginStateEvent event) {
        if (event == null || !isAlive()) {
            return;
        }
        // Only one branch runs per event, checked in login, logout, force-out order. An event that
        // matches none of them is ignored.
        if (event.isLoginIn()) {
            onUserLoggedIn(GlobalUser.getUserInfo());
        } else if (event.isLoginOut()) {
            onLoginOut();
        } else if (event.isForceOut()) {
            showForceLogoutDialog(event.msg);
        }
    }

    public void onLoginOut() {

    }

    public void onUserLoggedIn(UserInfoEntity userInfoEntity) {

    }

    public void onUserInfoChanged(UserInfoEntity userInfo) {

    }

    @Override
    public boolean checkState() {
        return false;
    }

    @Override
    public boolean checkClear(int action) {
        return false;
    }

    /**
     * The session is not consulted; the result depends only on isUserValid.
     */
    @Override
    public boolean checkLoggedIn(@Nullable ClickSession session) {
        return isUserValid();
    }

    @Override
    public boolean isReady() {
        return StateConditionHelper.isReady(this);
    }

    /**
     * Does not call super, so the text goes only to the action title bar and is dropped while
     * titleBar is null.
     */
    @Override
    public void setTitle(@StringRes int strId) {
        if (titleBar != null) {
            titleBar.setTitle(getString(strId));
        }
    }

    public void showErrorMessage(@StringRes int stringId, String code) {
        showErrorCode(getString(stringId), code);
    }

    /**
     * Shows the message and its code through AppErrorCode. showErrorMessage resolves a string
     * resource first and then ends up here.
     */
    public void showErrorCode(@NonNull String message, String code) {
        AppErrorCode.showError(message, code);
    }
}
