package com.garmemex.app.module.media;

import android.app.Application;
import android.content.Intent;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.media.core.ui.RenderStatusActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud render status (RenderStatusActivity): a render task made on the server stand-in is
 * followed until it completes, then the screen forwards to the result page with its work; its
 * 回到首页 opens the main frame meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderStatusTest {
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void point() {
        server.point();
    }

    @Test
    public void renderTaskIsFollowedToItsResult() throws Exception {
        String token = server.logIn("13800000211");
        JSONObject task = new JSONObject(server.postJson("task/render", token,
                "{\"topicId\": \"t01\", \"resources\": [\"photo.jpg\"]}")).getJSONObject("data");
        Intent open = new Intent(app, RenderStatusActivity.class)
                .putExtra("id", task.getString("taskId")).putExtra("delayMs", 0L);
        RenderStatusActivity status = Robolectric.buildActivity(RenderStatusActivity.class, open).setup().get();
        // 回到首页, tapped at its place while the work renders, opens the main frame
        AppServer.touch(status.findViewById(R.id.tv_homepage));
        AppServer.await(() -> AppServer.nextStartedOf(MainFrameActivity.class) != null);

        AppServer.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("CloudRenderCompleteActivity");
        });
        assertEquals("completed", new JSONObject(server.call("GET", "task/render/result", token,
                "taskId", task.getString("taskId"))).getJSONObject("data").getString("status"));
    }
}
