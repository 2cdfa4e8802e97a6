/*
 * Receives raw push messages as a UmengMessageService. It reads the intent's body extra, wraps it
 * as JSON in a UMessage, asks PushMsgHandlerHelper for a notification and, when one is returned,
 * shows it through LocalNotificationManager.
 */
package com.garmemex.app.core.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.prilanor.android.component.content.LocalNotificationManager;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UMPushMessageService extends UmengMessageService implements IPushAction {
    private static final String logTag = UMPushMessageService.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.e(logTag,"onMessage()------>receiver message=" + intent.getStringExtra("body"));
        // A body that isn't valid JSON makes the JSONObject constructor throw; the catch below
        // only logs it, and nothing is shown.
        try {
            String message = intent.getStringExtra("body");

            Notification notification= PushMsgHandlerHelper.buildNotification(context, new UMessage(new JSONObject(message)));
            // Null means title and text were both empty (or input was null), so no notification
            // appears.
            if (notification != null) {
                // The id is the current time in milliseconds reduced modulo Integer.MAX_VALUE,
                // so messages arriving at different milliseconds get different ids.
                LocalNotificationManager.showNotification((int) (System.currentTimeMillis() % Integer.MAX_VALUE), notification);
            }
        } catch (Exception e) {
            Log.e(logTag,"Exception: " + e.getMessage());
        }
    }

}
