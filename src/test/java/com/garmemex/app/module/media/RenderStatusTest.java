package com.garmemex.app.module.media;

import android.app.Application;
import android.content.Intent;

import com.garmemex.app.module.loginregist.AppServer;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cloud render status (RenderStatusActivity): a render task made on the server stand-in is
 * followed until it completes, then the screen forwards to the result page with its work.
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
        JSONObject task = new JSONObject(postJson("task/render", token,
                "{\"topicId\": \"t01\", \"resources\": [\"photo.jpg\"]}")).getJSONObject("data");
        Intent open = new Intent(app, RenderStatusActivity.class)
                .putExtra("id", task.getString("taskId")).putExtra("delayMs", 0L);
        Robolectric.buildActivity(RenderStatusActivity.class, open).setup();

        AppServer.await(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("CloudRenderCompleteActivity");
        });
        assertEquals("completed", new JSONObject(server.call("GET", "task/render/result", token,
                "taskId", task.getString("taskId"))).getJSONObject("data").getString("status"));
    }

    /** A render task as the app submits it (a JSON body with the resources' list); test set-up only. */
    private static String postJson(String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.base + "/1.0/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("X-APP-SESSION-TOKEN", token);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
