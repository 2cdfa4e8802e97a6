/*
 * Turns a received push into local broadcasts and an optional Notification. buildNotification
 * parses the message's custom JSON through parsePushEntity, sends a local broadcast for each flag
 * that is set (wakeup, inner notice), and builds a notification from title, text and the entity's
 * goUrl. UMPushListenerIml and UMPushMessageService both call it.
 */
package com.garmemex.app.core.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.garmemex.app.common.helper.NotificationBuildHelper;
import com.umeng.message.entity.UMessage;

/**
 * 类描述：推送消息构建工具类
 */
public class PushMsgHandlerHelper {

    public static Notification buildNotification(Context context, UMessage msg) {
        if (msg == null || context == null) {
            // A null return means "no notification"; UMPushMessageService checks for it before
            // showing anything.
            return null;
        }

        Log.e("PushMsgHandlerHelper", "custom=" + msg.custom);
        Log.e("PushMsgHandlerHelper", "title=" + msg.title);
        Log.e("PushMsgHandlerHelper", "text=" + msg.text);

        // Empty or malformed custom gives null here, so both broadcasts are skipped and goUrl
        // stays "".
        PushMsgEntity pushEntity = parsePushEntity(msg.custom);

        String goUrl = "";
        if (pushEntity != null) {
            if (pushEntity.isWakeUp()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.action.ops.wakeup"));
            }

            if (pushEntity.isInnerNotice()) {//自定义站内通知
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.action.inner.notify"));
            }

            goUrl = pushEntity.goUrl;
        }

        // A notification is built when either title or text is non-empty. If both are empty, null
        // is returned but any broadcasts have still been sent; e.g. custom {"wakeup":"1"} with no
        // title or text only wakes.
        if (!TextUtils.isEmpty(msg.title) || !TextUtils.isEmpty(msg.text)) {
            return NotificationBuildHelper.buildNotification(msg.title, 0, msg.text, goUrl);
        }
        return null;

    }

    public static PushMsgEntity parsePushEntity(String custom) {
        PushMsgEntity pushEntity;
        // Null or empty custom returns before Gson runs, and any parse exception also gives null,
        // so callers can't tell missing JSON from bad JSON.
        if (TextUtils.isEmpty(custom)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            pushEntity = gson.fromJson(custom, PushMsgEntity.class);

            return pushEntity;
        } catch (Exception e) {
            return null;
        }
    }

}
