/*
 * Handles taps on push notifications. Each tap is first recorded with UTrack on the calling
 * thread, and then the UmPushCallback is invoked on the main looper. An app-launch tap passes
 * isAction true, and a custom-action tap passes false. Neither override calls super, so the
 * callback decides what the tap does.
 */
package third.push.um;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

final class MessageClickHandler extends UmengNotificationClickHandler {
    private final Handler handler;
    private final UmPushCallback callback;

    MessageClickHandler(@NonNull Context context, @NonNull UmPushCallback callback) {
        handler = new Handler(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void launchApp(final Context context, final UMessage uMessage) {
        UTrack.getInstance(context).trackMsgClick(uMessage);
        // Posting keeps handleClick on the main thread whatever thread the SDK calls from, and the
        // click is already tracked if the callback throws.
        handler.post(()-> dispatchLaunchApp(context,uMessage));
    }

    private void dispatchLaunchApp(Context context, UMessage uMessage) {
       callback.handleClick(context,uMessage,true);
    }

    @Override
    public void dealWithCustomAction(final Context context, final UMessage uMessage) {
        UTrack.getInstance(context).trackMsgClick(uMessage);
        handler.post(()-> dispatchCustomAction(context,uMessage));
    }

    private void dispatchCustomAction(Context context, UMessage uMessage) {
        callback.handleClick(context,uMessage,false);
    }
}
