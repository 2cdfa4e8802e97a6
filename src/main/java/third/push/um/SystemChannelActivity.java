/*
 * Handles notification taps delivered through a system channel. It shows a layout, parses the body
 * handed to onMessage, and posts one of two click paths to the main looper. Both paths finish the
 * activity.
 */
package third.push.um;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prilanor.android.system.ProcessKits;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

import third.push.R;

public class SystemChannelActivity extends UmengNotifyClickActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMessage message;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_third_push);
    }

    @Override
    public void onMessage(final Intent intent) {
        super.onMessage(intent);
        try {
            String body = intent.getStringExtra("body");
            // The field is assigned only when parsing succeeds. A missing or malformed body
            // therefore leaves it as before, which is null on the first delivery.
            message = new UMessage(new JSONObject(body));

        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        } finally {
            // messages with extras go to the app's callback, others just relaunch the app
            if (UMPush.callback != null && message != null && message.extra != null && !message.extra.isEmpty()) {
                handler.post(this::dispatchCustomClick);
            } else {
                handler.post(this::dispatchDefaultClick);
            }
        }
    }

    private void dispatchDefaultClick() {
        ProcessKits.relaunchApp(this);
        this.finish();
    }

    /**
     * UMPush.callback is read again here when the posted task runs.
     */
    private void dispatchCustomClick() {
        UMPush.callback.handleClick(this,message,true);
        this.finish();
    }
}
