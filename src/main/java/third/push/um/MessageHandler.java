/*
 * Customizes how the push SDK handles incoming messages. Each notification is first built by the
 * SDK's default getNotification and then passed to the UmPushCallback. Whatever the callback
 * returns is handed back to the SDK. Custom messages are only recorded as clicks, posted to the
 * main looper.
 */
package third.push.um;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

final class MessageHandler extends UmengMessageHandler {
    private static final String TAG = MessageHandler.class.getName();
    private final UmPushCallback callback;
    private final Handler handler;

    MessageHandler(@NonNull Context context, @NonNull UmPushCallback callback) {
        handler = new Handler(Looper.getMainLooper());
        this.callback = callback;

        new NotificationCompat.Builder(context, "10");
    }

    @Override
    public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
        handler.post(()-> trackClick(context, uMessage));
    }

    @Override
    public Notification getNotification(Context context, UMessage msg) {
        Log.e(TAG, "onMessage()------>receiver");
        Notification notification = super.getNotification(context,msg);
        // The callback may replace or alter the notification. Its parameter is nullable, and its
        // return value, null included, is passed through unchanged.
        return callback.decorateNotification(context,msg,notification);
    }

    private static void trackClick(Context context, UMessage msg) {
        UTrack.getInstance(context).trackMsgClick(msg);
    }
}
