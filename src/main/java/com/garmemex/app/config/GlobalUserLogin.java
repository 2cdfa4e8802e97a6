/*
 * Keeps the login state as a user id held both in memory and in UserInfoCache, and drives the
 * screens and events around logging in and out. A non-empty id means logged in. getUserId fills
 * the in-memory copy from storage when it is empty, setCachedUserId and clearUserCache write both
 * copies, and these all run under one shared monitor. startLoginFlow picks an activity and, by the
 * phone-status permission's state, goes straight to phone login, shows a settings dialog or shows
 * a hint dialog whose callbacks lead on to navigateToPhoneLogin. The logout methods clear the id
 * and GlobalUser, then post EventBus events carrying their codes.
 */
package com.garmemex.app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.app.common.dialog.AlertActionListener;
import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.ComponentFuture;
import com.prilanor.android.app.core.DialogBase;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.module.common.data.cache.user.UserInfoCache;
import com.prilanor.android.module.common.dialog.CommonAlertDialog;
import com.prilanor.android.module.common.permission.LocalPermissionManager;
import com.prilanor.android.module.event.UserLoginStateEvent;
import com.prilanor.android.system.PackageKits;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.loginregist.ui.UserRegistryActivity;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.userinfo.event.LogOutActionEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class GlobalUserLogin {

    /**
     * Monitor for every read or write of cachedUserId and the stored session key, also held across
     * the whole of startLoginFlow and openRegistry; Java monitors are reentrant, so isLoggedIn can
     * call getUserId, and navigateToPhoneLogin can call logoutWithCode, while it is held.
     */
    protected static final Object lock = String.valueOf(1);

    /**
     * The single permission used by every check, forbid lookup and request in this class.
     */
    private static final LocalPermissionManager.Permission readPhonePermission = LocalPermissionManager.Permission.PhoneStatRead;

    public static boolean ensureLogin(Context context) {
        // Starts the flow only when no id is stored, then reads the state again, so the result is
        // true only if an id is present by the time startLoginFlow returns.
        if (!isLoggedIn(context)) {
            startLoginFlow(context);
        }
        return isLoggedIn(context);
    }

    public static void startLoginFlow(Context context) {
        synchronized (lock) {
            ActivityBase activity;
            // Prefers the activity below the top one when Navigation has one, else the top
            // activity; with neither, nothing is shown.
            if (Navigation.getPreviousActivity() == null) {
                activity = Navigation.getTopActivity();
            } else {
                activity = Navigation.getPreviousActivity();
            }

            if (activity == null) {
                return;
            }

            // Permission already granted: phone login opens with no dialog.
            if (LocalPermissionManager.hasPermissions(context, readPhonePermission)) {
                navigateToPhoneLogin(activity);
                return;
            }

            // The forbidden state comes from the first entry of refreshForbidState's result; in
            // that case the user gets the settings dialog rather than a new request.
            if (isPermissionForbidden(activity)) {
                showPermissionSettingsDialog(activity);
                return;
            }

            // Otherwise the hint dialog explains the permission, and dismissing it triggers the
            // runtime request.
            showPermissionHintDialog(activity);
        }
    }


    /**
     * Opens the registry screen from a page of the older page base, which cannot dispatch
     * through openRegistry.
     */
    public static void startRegister(Context context) {
        // Starts the screen straight from the context, with no logout, no check for an open
        // registry screen and no future to watch.
        context.startActivity(UserRegistryActivity.Instance.createIntent(context));
    }

    public static ComponentFuture<Serializable> openRegistry(final ActivityBase activity) {
        final ComponentFuture.ComponentComplete<Serializable> future = new ComponentFuture.ComponentComplete<>();
        synchronized (lock) {
            // Logs the current user out with code 8192 first, so a LogOutActionEvent is posted if
            // someone was logged in.
            logoutWithCode(activity, 8192);

            // Only one registry screen is stacked; if one already exists, nothing is watched and
            // the returned future is left as created.
            if (!Navigation.hasActivity(UserRegistryActivity.class)) {
                Intent intent = UserRegistryActivity.Instance.createIntent(activity);
                ComponentFuture<Serializable> one = activity.dispatchActivity(intent, null);
                // The outer future follows the result of the dispatched registry activity.
                future.watch(one);
            }
        }
        return future.future();
    }

    public static void clearUserCache(Context context) {
        synchronized (lock) {
            // The empty string, not null, is the logged-out marker in memory and in storage;
            // getUserId and isLoggedIn test for emptiness.
            cachedUserId = "";
            UserInfoCache.saveUserSessionKey(context, "");
        }
    }

    public static void logoutWithReason(Context context,String reason) {
        // Does nothing when nobody is logged in, so no event is posted.
        if (!isLoggedIn(context)) {
            return;
        }

        clearUserCache(context);
        GlobalUser.clearUser(context);

        // Posts state code 2048, then 3072 with the reason; unlike logoutWithCode it leaves
        // AP_KEY_INSTALLED alone and posts no LogOutActionEvent.
        EventBus.getDefault().post(new UserLoginStateEvent(2048));
        EventBus.getDefault().post(new UserLoginStateEvent(3072,reason));

    }
    /**
     * logout to main frame.
     *
     * @param context context
     */
    public static void logoutToMainFrame(Context context) {
        // Differs from logoutToMainFrameSilently only in the code, 8192 here and 4096 there.
        logoutWithCode(context, 8192);
        // Navigation runs even when nobody was logged in, since logoutWithCode's early return
        // doesn't stop it.
        Navigation.backTo(MainFrameActivity.class);
    }

    /**
     * logout to main frame, silently.
     *
     * @param context context
     */
    public static void logoutToMainFrameSilently(Context context) {
        logoutWithCode(context, 4096);
        Navigation.backTo(MainFrameActivity.class);
    }

    public static void logoutWithCode(Context context, int code) {
        // Not logged in: returns before any event, including LogOutActionEvent.
        if (!isLoggedIn(context)) {
            return;
        }

        clearUserCache(context);

        GlobalUser.clearUser(context);

        EventBus.getDefault().post(new UserLoginStateEvent(2048));
        // Each logout that gets this far sets the AP_KEY_INSTALLED flag in AppData to false.
        AppData.putData("AP_KEY_INSTALLED", Boolean.FALSE);

        // Code 0 clears the session without a LogOutActionEvent; navigateToPhoneLogin relies on
        // that.
        if (code != 0)  {
            EventBus.getDefault().post(new LogOutActionEvent(code));
        }
    }

    /**
     * In-memory copy of the stored session key; empty means either not loaded yet or logged out.
     */
    protected static String cachedUserId = "";

    public static String getUserId(Context context) {
        synchronized (lock) {
            // Example: after clearUserCache the copy is empty, so each call reads UserInfoCache
            // again, gets the stored empty string and returns it.
            if (!TextUtils.isEmpty(cachedUserId)) {
                return cachedUserId;
            } else {
                cachedUserId = UserInfoCache.loadUserSessionKey(context);
                return cachedUserId;
            }
        }
    }

    public static boolean isLoggedIn(@NonNull Context context) {
        synchronized (lock) {
            // Returns false on a null context even though the parameter is marked non-null.
            if (context == null) {
                return false;
            }
            return !TextUtils.isEmpty(getUserId(context));
        }
    }

    private static boolean isPermissionForbidden(final ViewComponent component) {
        // Only the first element of the returned array is read, matching the single permission
        // passed in.
        return LocalPermissionManager.refreshForbidState(component, readPhonePermission)[0].forbid;
    }

    private static void navigateToPhoneLogin(final Activity activity) {
        // Does nothing at all when a PhoneActivity is already in the stack.
        if (!Navigation.hasActivity(PhoneActivity.class)) {
            // Code 0 ends any current session without posting a LogOutActionEvent before the login
            // page opens.
            GlobalUserLogin.logoutWithCode(activity.getApplicationContext(), 0);
            GlobalUserLogin.clearUserCache(activity.getApplicationContext());
            AppUIController.openLoginPage(activity);
        }
    }

    private static void requestPhonePermission(final Activity activity) {
        // Granted and denied both go on to phone login. If requestPermissions returns false, the
        // method stops here and leaves the next step to these callbacks. If it returns true, phone
        // login also starts right away.
        if (!LocalPermissionManager.requestPermissions((ViewComponent) activity, new LocalPermissionManager.PermissionRequestListener() {
            @Override
            public void onGranted(LocalPermissionManager.Permission... permissions) {
                GlobalUserLogin.navigateToPhoneLogin(activity);
            }

            @Override
            public void onDenied(LocalPermissionManager.Permission... permissions) {
                GlobalUserLogin.navigateToPhoneLogin(activity);
            }
        }, readPhonePermission)) {
            return;
        }

        GlobalUserLogin.navigateToPhoneLogin(activity);
    }

    public static void setCachedUserId(Context context, String lastUserId) {
        synchronized (lock) {
            // Empty or null ids are ignored, so this cannot log anyone out; clearUserCache does
            // that.
            if (!TextUtils.isEmpty(lastUserId)) {
                cachedUserId = lastUserId;
                UserInfoCache.saveUserSessionKey(context, lastUserId);
            }
        }
    }

    private static void showPermissionSettingsDialog(final Activity activity) {
        // Phone login opens from onShow, as soon as the dialog appears; cancelling it opens the
        // app's page in the system settings.
        CommonAlertDialog.create((ViewComponent) activity,
                "当前状态无法使用一键登录，请尝试以下方案解决： \n" +
                        "未开启电话权限：在设置应用授权中允许使用电话权限\n",
                "去开启", "忽略")
                .setActionListener(new AlertActionListener() {
                    @Override
                    public void onShow(@NonNull DialogBase dialog) {
                        super.onShow(dialog);
                        navigateToPhoneLogin(activity);
                    }

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);

                        PackageKits.openAppSettings(activity.getApplicationContext());
                    }
                })
                .performShow();
    }

    private static void showPermissionHintDialog(final ViewComponent component) {
        // Title and message come from app string resources; only onCancel is handled, and it
        // starts the permission request from the component's activity.
        CommonAlertDialog.createFull(component, "", component.getAppString(R.string.permission_open_hint),
                component.getAppString(R.string.permission_desc_read_phone), "", component.getAppString(R.string.permission_i_known))
                .setActionListener(new AlertActionListener() {

                    @Override
                    public void onCancel(@NonNull DialogBase dialog) {
                        super.onCancel(dialog);
                        requestPhonePermission(component.getTheActivity());
                    }
                })
                .performShow();
    }
}
