package com.garmemex.app.core.scheme;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.MainTabAPI;
import com.garmemex.app.R;
import com.garmemex.app.module.collection.ui.TopicAlbumActivity;
import com.garmemex.app.module.mainframe.fragment.MainMineFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;

import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Deep links through AppSchemeRouter: a link of the app's own scheme reaches the main frame, whose
 * router turns to the mine tab; an http(s) address opens the app's browser, and a route no router
 * knows shows the update dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void routesHttpTheAppSchemeAndUnknownRoutes() throws Exception {
        try (AppServer server = new AppServer("lastest_version=5.5.0")) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            // a link of the app's scheme from outside: the host finds the main frame for it, which routes it when created
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garmemex://mine")).addCategory(Intent.CATEGORY_BROWSABLE);
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(link, 0);
            assertEquals(1, found.size());
            assertEquals(MainFrameActivity.class.getName(), found.get(0).activityInfo.name);
            // the main frame routes it once its window has the focus (ActivityBase.performDisplay), as on a device
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class, link).setup().windowFocusChanged(true).get();
            AppServer.settle(2);
            assertTrue(ServiceRegistry.get(MainTabAPI.class).isCurrentModule(activity, MainMineFragment.class));
            // the server's min_version_support (1.0.0) is below this build's version: no update at the start
            assertNull(ShadowDialog.getLatestDialog());
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the main frame's own start-up pages are not under test here
            }

            AppSchemeRouter.routeUrl(activity, server.base + "/pages/help.html");
            AppServer.settle(2);
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppBrowserActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(server.base + "/pages/help.html", web.getStringExtra("url"));

            AppSchemeRouter.routeUrl(activity, "garmemex://no_such_route/x");
            AppServer.settle(2);
            Dialog update = ShadowDialog.getLatestDialog();
            assertNotNull(update);
            assertTrue(update.isShowing());
            assertEquals("当前无法使用该功能,建议升级到最新版本", ((TextView) update.findViewById(R.id.tv_major_msg)).getText().toString());
            // "update now" has the main frame offer the server's latest version, whose "update now" opens its download page
            update.findViewById(R.id.btn_yes).performClick();
            AppServer.await(() -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing());
            Dialog latest = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.update_new_version) + "5.5.0", ((TextView) latest.findViewById(R.id.tv_major_msg)).getText().toString());
            latest.findViewById(R.id.btn_yes).performClick();
            assertEquals(server.base + "/pages/download.html", shadowOf(activity).getNextStartedActivity().getDataString());
            assertFalse(latest.isShowing());
        }
    }

    @Test
    public void aLinkWhileTheMainFrameRunsReachesTheRunningOne() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            // singleTask: the host hands a link (or a NEW_TASK|CLEAR_TOP start) to the running main frame's onNewIntent
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), MainFrameActivity.class), 0);
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
            ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup().windowFocusChanged(true);
            MainFrameActivity activity = controller.get();
            AppServer.settle(2);
            assertFalse(ServiceRegistry.get(MainTabAPI.class).isCurrentModule(activity, MainMineFragment.class));
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("garmemex://mine")).addCategory(Intent.CATEGORY_BROWSABLE);
            controller.pause().newIntent(link).resume().windowFocusChanged(false).windowFocusChanged(true);
            AppServer.settle(2);
            assertTrue(ServiceRegistry.get(MainTabAPI.class).isCurrentModule(activity, MainMineFragment.class));
            controller.pause().stop().destroy(); // the app's list of running activities outlives the test
        }
    }

    @Test
    public void anEncodedAmpersandStaysInsideItsQueryValue() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup().windowFocusChanged(true);
            MainFrameActivity activity = controller.get();
            AppServer.settle(2);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // the main frame's own start-up pages are not under test here
            }
            AppSchemeRouter.routeUrl(activity, "garmemex://topic_special/12?title=Tom%20%26%20Jerry");
            AppServer.settle(1);
            Intent topic = shadowOf(activity).getNextStartedActivity();
            assertEquals(TopicAlbumActivity.class.getName(), topic.getComponent().getClassName());
            assertEquals("Tom & Jerry", topic.getStringExtra("title"));
            assertEquals("12", topic.getStringExtra("topicCategoryId"));
            controller.pause().stop().destroy(); // the app's list of running activities outlives the test
        }
    }

}
