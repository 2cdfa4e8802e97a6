// Stand-in for the Umeng push SDK, which is not rebuilt here: registering hands back a local device token;
// no message is ever delivered by a server.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage message) {
    }
}
