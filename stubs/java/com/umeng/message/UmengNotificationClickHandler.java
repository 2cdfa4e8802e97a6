// Stand-in for the Umeng push SDK, which is not rebuilt here: registering hands back a local device token;
// no message is ever delivered by a server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Handles a click on a push notification by its after_open action. */
public class UmengNotificationClickHandler {
    public void launchApp(Context context, UMessage msg) {
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
