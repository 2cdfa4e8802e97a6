package com.garmemex.app.core.statis;

import android.app.Application;

import com.prilanor.android.app.core.AppData;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The app's own event statistics: 50 queued events go to the server's stand-in as one batch, and
 * the batch leaves the queue once the server has it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStatisTest {

    @Test
    public void anEventPostedWhileTheBatchUploadsStaysQueued() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();
            // the batch is sent for the screen in front
            Robolectric.buildActivity(MainFrameActivity.class).setup();
            AppServer.settle(2);

            for (int i = 0; i < 50; i++) {
                ServerStatisUtils.postEvent("banner_click", "t" + i);
            }
            // the 50th event sent the batch; one more comes before the server's answer
            ServerStatisUtils.postEvent("banner_click", "t50");
            AppServer.await(() -> ServerStatisCache.loadCache(app).size() < 51);
            assertEquals(1, ServerStatisCache.loadCache(app).size());
        }
    }
}
