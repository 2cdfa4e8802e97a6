package com.garmemex.app.common.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.prilanor.android.component.content.LocalNotificationManager;
import com.selnelio.tools.SystemKits;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

/**
 * Description:
 * 通知管理类 配置通知的生成方式，PendingIntent等行为
 */
public class NotificationBuildHelper extends LocalNotificationManager {

    /***
     * 创建默认的 NotificationBuilder
     */
    public static NotificationCompat.Builder createDefaultBuilder() {
        // Below Oreo the default channel is null and is not used by createBuilder.
        return NotificationBuildHelper.createBuilder(NotificationBuildHelper.createDefaultChannel());
    }

    /**
     * From Oreo on, the builder needs a channel id; a null channel passes a null id. Before Oreo
     * the channel is ignored and the manager's context is used.
     */
    public static NotificationCompat.Builder createBuilder(NotificationChannel channel) {
        if (SystemKits.isOreoOrLater()) {
            return new NotificationCompat.Builder(CoreApplication.getInstance2(), channel != null ? channel.getId() : null);
        }

        return new NotificationCompat.Builder(LocalNotificationManager.context);
    }

    public static final NotificationChannel createDefaultChannel() {
        // Importance 4 is NotificationManager.IMPORTANCE_HIGH, so this channel also gets a badge.
        return createChannel(4, "com.app.channel.def", "默认通知", "com.default.group.id", "默认");
    }

    /**
     * Returns null below Oreo, when id or name is empty, or when groupId and groupName are both
     * empty. Creating an existing channel again only updates its name and keeps the user's
     * settings.
     */
    public static final NotificationChannel createChannel(int importance, String id, String name, String groupId, String groupName) {
        if (SystemKits.isOreoOrLater() && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(name) && (!TextUtils.isEmpty(groupId) || !TextUtils.isEmpty(groupName))) {
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            if (NotificationManager.IMPORTANCE_HIGH == importance) {
                channel.setShowBadge(true);
            }

            // The group is created before the channel is set to it and registered.
            getNotificationManager().createNotificationChannelGroup(new NotificationChannelGroup(groupId, groupName));
            channel.setGroup(groupId);
            getNotificationManager().createNotificationChannel(channel);
            NotificationManager nm = getNotificationManager();
            // Runs on every channel creation; deleting a channel that does not exist has no
            // effect.
            nm.deleteNotificationChannel("com.garmemex.app.ANDROID");
            return channel;
        }

        return null;
    }

    /**
     * updatePauseLeft in ms is added to now for the shown time, e.g. 60000 shows a time one minute
     * ahead. A tap opens MainFrameActivity, with url under com.key.dispatch.url only when it is
     * non-empty.
     */
    public static Notification buildNotification(String header, long updatePauseLeft, String content, String url){
        NotificationCompat.Builder builder = NotificationBuildHelper.createDefaultBuilder();
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_app_launcher))
                .setSmallIcon(R.mipmap.ic_app_launcher)
                .setColor(ContextCompat.getColor(CoreApplication.getInstance2(), R.color.app_main_color))
                .setContentTitle(header)
                .setWhen(System.currentTimeMillis() + updatePauseLeft)
                .setAutoCancel(true)
                .setTicker(header)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setContentText(content);
        Intent intent = new Intent(CoreApplication.getInstance2(), MainFrameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(!TextUtils.isEmpty(url)){
            intent.putExtra("com.key.dispatch.url", url);
        }
        // The request code follows the url, so notifications with different urls keep their own
        // PendingIntent and extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                TextUtils.isEmpty(url) ? 0 : url.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

}
