/*
 * Routes the hosts theme_home, promote, home, hot_feed and mine to tabs of MainFrameActivity. It
 * derives a place string from the path and asks the main frame to switch to that host and place.
 * This happens at once when a MainFrameActivity exists, and otherwise through a callback
 * registered with Navigation on the launcher activity class.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.net.Uri;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import java.util.Map;

public class MainFrameSchemeRouter implements ISchemeRouter {

    /**
     * If a MainFrameActivity is alive, the switch runs now. Otherwise it goes to
     * Navigation.removeComponentObserver with the launcher class and 3, and runs when that
     * callback fires.
     */
    private static void openMainFrame(String type, String place) {
        Runnable runnable = () -> switchTab(type, place);

        if (Navigation.hasActivity(MainFrameActivity.class)) {
            Navigation.containsActivity(MainFrameActivity.class);
            runnable.run();
        } else {
            Navigation.removeComponentObserver(Navigation.getLauncherActivityClass(), c -> runWhenReady(runnable, c), 3);
        }
    }

    /**
     * Precondition: Navigation's previous activity must be a MainFrameActivity, or the cast throws
     * ClassCastException.
     */
    private static void switchTab(String type, String place) {
        ((MainFrameActivity) Navigation.getPreviousActivity()).gotoMainScheme(type, place);
    }

    private static void runWhenReady(Runnable runnable, ViewComponent c) {
        runnable.run();
    }

    @Override
    public boolean route(Activity context, Uri uri, String scheme, String host, String path, Map<String, String> params) {
        // place is the path minus its first slash, so /recommend gives recommend.
        String place = uri.getPath().replaceFirst("/", "");
        String schema = uri.toString();
        if (schema.startsWith("garmemex://tag/#")) {//e.g.    garmemex://tag/#hot_topic
            place = uri.toString().replace("garmemex://tag/#", "");
        }

        if ("theme_home".equals(host)) {//主题分类
            openMainFrame(host, place);
        } else if ("promote".equals(host)) {//发现页面
            openMainFrame(host, place);
            return false;
        } else if ("home".equals(host)) {//tab主页面
            openMainFrame(host, place);
        } else if ("hot_feed".equals(host)) {//热门页面
            openMainFrame(host, place);
        } else if ("mine".equals(host)) {//我的界面
            // The navigation bar is hidden first, but only when the top activity is already the
            // main frame.
            if(Navigation.getPreviousActivity() instanceof MainFrameActivity)
            {
                ((MainFrameActivity)Navigation.getPreviousActivity()).setNavigationBarVisible(false);
            }
                openMainFrame(host, place);
        } else {
            return false;
        }

        return true;
    }
}
