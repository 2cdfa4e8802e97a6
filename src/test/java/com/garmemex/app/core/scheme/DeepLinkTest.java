package com.garmemex.app.core.scheme;

import android.app.Dialog;
import android.content.Intent;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.MainTabAPI;
import com.garmemex.app.module.mainframe.fragment.MainMineFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links through AppSchemeRouter: an http(s) address opens the app's browser, the app's own
 * scheme reaches its router (the mine tab of the main frame), and a route no router knows shows the
 * update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void routesHttpTheAppSchemeAndUnknownRoutes() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the main frame's own start-up pages are not under test here
            }

            AppSchemeRouter.routeUrl(activity, server.base + "/pages/help.html");
            AppServer.settle(2);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppBrowserActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(server.base + "/pages/help.html", web.getStringExtra("url"));

            AppSchemeRouter.routeUrl(activity, "garmemex://mine");
            AppServer.settle(2);
            assertTrue(ServiceRegistry.get(MainTabAPI.class).isCurrentModule(activity, MainMineFragment.class));

            AppSchemeRouter.routeUrl(activity, "garmemex://no_such_route/x");
            AppServer.settle(2);
            Dialog update = ShadowDialog.getLatestDialog();
            assertNotNull(update);
            assertTrue(update.isShowing());
        }
    }

}
