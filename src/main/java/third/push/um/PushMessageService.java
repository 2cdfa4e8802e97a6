/*
 * Service entry point for pushed messages. It parses the intent's body extra into a UMessage,
 * records a click for it, then parses the message's custom field as JSON and reads its topic.
 */
package third.push.um;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushMessageService extends UmengMessageService {
    private static final String TAG = PushMessageService.class.getSimpleName();

    @Override
    public void onMessage(Context context, Intent intent) {
        Log.e(TAG, "onMessage()------>receiver");
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            // Tracking comes before custom is parsed, so a malformed custom payload still records
            // the click. Every failure here is only printed.
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

            JSONObject customJson = new JSONObject(msg.custom);

            customJson.getString("topic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
