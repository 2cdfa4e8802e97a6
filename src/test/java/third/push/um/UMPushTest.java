package third.push.um;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UMPushTest {

    /** Records what the push wrapper hands to the app. */
    static final class AppCallback implements UmPushCallback {
        final List<String> results = new ArrayList<>();
        final List<UMessage> clicks = new ArrayList<>();
        Context clickContext;

        @Override
        public Notification decorateNotification(@NonNull Context context, @NonNull UMessage message, @Nullable Notification notification) {
            return notification;
        }

        @Override
        public void onResult(boolean result, String metaData) {
            results.add(result + ":" + metaData);
        }

        @Override
        public void handleClick(Context context, UMessage message, boolean isAction) {
            clickContext = context;
            clicks.add(message);
        }
    }

    @Test
    public void initRegistersTheDeviceKeepsAliasesAndTagsAndHandsAClickToTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", UMPush.getRegistrationId(app));

        UMPush.preInit(app);
        AppCallback callback = new AppCallback();
        UMPush.init(app, callback);
        ShadowLooper.idleMainLooper();

        String token = UMPush.getRegistrationId(app);
        assertFalse(token.isEmpty());
        assertEquals(Collections.singletonList("true:" + token), callback.results);

        Map<String, String> aliases = new HashMap<>();
        aliases.put("userId", "u-42");
        UMPush.addAliases(app, aliases);
        UMPush.addTags(app, "vip", "android");
        PushAgent agent = PushAgent.getInstance(app);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < 100 && tags.size() < 2; i++) {
            Thread.sleep(20);
            tags.clear();
            agent.getTagManager().getTags((ok, list) -> tags.addAll(list));
        }
        assertTrue(tags.toString(), tags.contains("vip") && tags.contains("android"));
        boolean[] removed = {false};
        agent.deleteAlias("u-42", "userId", (ok, message) -> removed[0] = ok);
        assertTrue("the alias was registered", removed[0]);

        // a vendor-channel notification click opens the system channel activity with the message
        Intent click = new Intent(app, SystemChannelActivity.class)
                .putExtra("body", "{\"msg_id\":\"m1\",\"display_type\":\"notification\","
                        + "\"body\":{\"title\":\"New\",\"text\":\"A new template\",\"after_open\":\"go_app\",\"custom\":\"\"},"
                        + "\"extra\":{\"goUrl\":\"garmemex://topic/7\"}}");
        SystemChannelActivity activity = Robolectric.buildActivity(SystemChannelActivity.class, click).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(1, callback.clicks.size());
        UMessage message = callback.clicks.get(0);
        assertEquals("A new template", message.text);
        assertEquals("garmemex://topic/7", message.extra.get("goUrl"));
        assertSame(activity, callback.clickContext);
        assertTrue(activity.isFinishing());
    }
}
