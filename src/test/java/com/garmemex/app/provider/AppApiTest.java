package com.garmemex.app.provider;

import android.app.Application;
import android.content.Intent;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.api.MainTabAPI;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AppAPI and MainTabAPI as the modules reach them (ServiceRegistry): the application, the user
 * checks (nobody logged in, no VIP), the config fetched from the server's stand-in, a web page
 * opened in the app's browser, and the main frame's tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppApiTest {

    @Test
    public void modulesReachTheAppLayer() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();
            AppAPI api = ServiceRegistry.get(AppAPI.class);
            assertTrue(api instanceof AppRouterServiceProvider);
            assertSame(app, api.getApplication());
            assertFalse(api.isUserLogin(app));
            assertFalse(api.checkVip(null));

            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);
            assertNotNull(api.getConfigInfo());
            assertTrue(api.getConfigInfo().help_url.startsWith(server.base));
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the main frame opened on its own start is not under test here
            }

            api.forwardWebView(activity, server.base + "/pages/help.html", null);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppBrowserActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("", web.getStringExtra("title"));

            MainTabAPI tabs = ServiceRegistry.get(MainTabAPI.class);
            assertNotNull(tabs.getTabIcon(activity, 1));
            assertFalse(tabs.isCurrentModule(new android.app.Activity(), androidx.fragment.app.Fragment.class));
        }
    }

}
