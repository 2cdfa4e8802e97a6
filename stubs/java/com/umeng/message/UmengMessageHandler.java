// Stand-in for the Umeng push SDK, which is not rebuilt here: registering hands back a local device token;
// no message is ever delivered by a server.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

/** Handles arriving messages: a notification message is built by getNotification. */
public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return new NotificationCompat.Builder(context, "umeng")
                .setContentTitle(msg.title)
                .setContentText(msg.text)
                .setTicker(msg.ticker)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setAutoCancel(true)
                .build();
    }
}
