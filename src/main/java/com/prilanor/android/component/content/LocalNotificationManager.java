/*
 * Keeps one process-wide NotificationManager and Context in static fields and posts notifications
 * through them. init must run first: it stores the context and looks up the notification system
 * service. Until then getNotificationManager returns null, and showNotification throws a
 * NullPointerException on the null manager.
 */
package com.prilanor.android.component.content;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

@SuppressWarnings("deprecation")
@Deprecated
public class LocalNotificationManager
{
    /**
     * Set by init and shared by every caller. A later init call replaces it.
     */
    protected static Context context;

    private static NotificationManager notificationManager;

    /**
     * 获取通知管理器
     *
     * @return NotificationManager
     */

    public static NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public static void init(@NonNull Context context) {
        LocalNotificationManager.context = context;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 显示定制推送
     *
     * @param notifyId
     * @param notification
     */
    public static void showNotification(int notifyId, Notification notification)
    {
        // Posting again with an id that is already showing replaces that notification instead of
        // adding a second one.
        notificationManager.notify(notifyId, notification);
    }
}
