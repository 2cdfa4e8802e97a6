/*
 * Handles the push SDK's callbacks. decorateNotification delegates to PushMsgHandlerHelper;
 * handleClick routes a tapped push to its URL; onResult, after registration, lists tags, uploads
 * device aliases and then registers tags.
 */
package com.garmemex.app.core.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.prilanor.android.app.core.AppStatusMonitor;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.system.ProcessKits;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.umeng.message.entity.UMessage;

import third.push.um.UMPush;
import third.push.um.UmPushCallback;

/**
 * 类描述：第三方推送接口的集成，目前是友盟
 */
public class UMPushListenerIml implements UmPushCallback {

    @Override
    public Notification decorateNotification(@NonNull Context context, @NonNull UMessage umMessage, @Nullable Notification notification) {
        return PushMsgHandlerHelper.buildNotification(context, umMessage);
    }

    @RequiresPermission(allOf = "android.permission.REORDER_TASKS")
    @Override
    public void handleClick(Context context, UMessage msg, boolean isDismiss) {
        // The task is brought to the front before any routing, so this happens even when no URL is
        // found below.
        if (AppStatusMonitor.isBackground()) {
            ProcessKits.moveTaskToFront(context);
        }

        String goUrl = null;

        // A non-empty goUrl in the custom JSON wins; only otherwise is the extra map's "goUrl" key
        // read; e.g. custom {} and extra {goUrl: u} gives u.
        PushMsgEntity pushEntity = PushMsgHandlerHelper.parsePushEntity(msg.custom);
        if (pushEntity != null && !TextUtils.isEmpty(pushEntity.goUrl)) {
            goUrl = pushEntity.goUrl;
        } else {
            if (msg.extra != null && msg.extra.containsKey("goUrl")) {
                goUrl = msg.extra.get("goUrl");
            }
        }

        // With no URL, the click ends here after the possible move to the front.
        if (TextUtils.isEmpty(goUrl)) {
            return;
        }

        // When the previous activity is a MediaCoreActivity, routing waits for the user to confirm
        // a dialog that shows msg.text. The URL is copied to an effectively final local so the
        // lambda can capture it.
        if (Navigation.getPreviousActivity() instanceof MediaCoreActivity) {
            String finalGoUrl = goUrl;
            ((MediaCoreActivity) Navigation.getPreviousActivity()).showConfirmDialog(msg.text, () -> openScheme(finalGoUrl));
        } else {
            // With no CoreApplication instance yet, routing is handed to a callback registered
            // through Navigation for the launcher activity class; otherwise the URL opens right
            // away.
            if (CoreApplication.getInstance() == null) {
                String finalGoUrl = goUrl;
                Navigation.removeComponentObserver(Navigation.getLauncherActivityClass(),
                        component -> openSchemeWithComponent(finalGoUrl, component), 3);
            } else {
                openScheme(goUrl);
            }
        }
    }

    private static void openScheme(String url) {
        // Routes through AppSchemeRouter, starting from whatever Navigation reports as the
        // previous activity.
        AppSchemeRouter.forwardUrl(Navigation.getPreviousActivity(), url);
    }

    private static void openSchemeWithComponent(String url, ViewComponent component) {
        AppSchemeRouter.forwardUrl(Navigation.getPreviousActivity(), url);
    }

    @Override
    public void onResult(boolean isResult, String deviceToken) {
        Log.e("UMPushListenerIml","onPushRegister--->" + isResult + " deviceToken: " + deviceToken);

        // These three steps run whatever isResult is; the flag is only logged.
        UMPush.listTags(CoreApplication.getInstance());

        PushProxyKits.uploadDeviceInfo();

        PushProxyKits.registerPushTags();
    }




}
