/*
 * Decides whether a link whose host contains "album" belongs to the cloud album screens and, if it
 * does, opens the matching screen. The route method strips the leading slash from the URI path and
 * splits it on "/". The first piece is the link type and the second, when present, is an argument.
 * Each screen is opened through runIfLoggedIn, so nothing starts unless
 * GlobalUserLogin.ensureLogin returns true, yet a recognised type still returns true. A false
 * result means the link was not handled.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.prilanor.android.app.core.Navigation;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumFansManagerActivity;
import com.garmemex.app.module.cloudalbum.module.feeddetail.CloudAlbumFeedDetailActivity;
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import java.util.Map;

/**
 * Routes cloud album scheme links to their screens.
 */
public class CloudAlbumSchemeRouter implements ISchemeRouter {

    @Override
    public boolean route(Activity activity, Uri parse, String schemeStr, String host, String firstPathSegment, Map<String, String> queryParamterMap) {
        // The host must contain "album" and both the host and the first path segment must be
        // non-empty; any other link returns false.
        if (!(host.contains("album") && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(firstPathSegment))) {
            return false;
        }

        // For the path "/fans/new" this gives "fans/new", which splits into ["fans", "new"], so
        // paths[0] is the type and paths[1] is the argument.
        String path = parse.getPath().replaceFirst("/", "");
        String[] paths = path.split("/");

        // If the split yields no pieces, the host is used as the type.
        String type = paths.length == 0 ? host : paths[0];

        if ("tab".equals(type)) {
            CoreApplication.getInstance();
            if (Navigation.containsActivity(MainFrameActivity.class)) {
                // The tab key is the host concatenated with the first path segment. Back to the main
                // frame (the pages above it finish), which then turns to the tab.
                runIfLoggedIn(activity, () -> {
                    Navigation.backTo(MainFrameActivity.class);
                    ((MainFrameActivity) Navigation.getCurrentActivity()).gotoMainScheme(host.concat(firstPathSegment), "");
                });
            }
            // Returns true even when the main frame is not in the activity stack or login does not
            // complete.
            return true;
        }
        if ("home".equals(type)) {
            runIfLoggedIn(activity, () -> {
                // The second path piece, or the empty string when the link has only the type; for
                // example, "/home" gives "".
                String action = paths.length > 1 ? paths[1] : "";
                CloudAlbumDetailActivity.startDetail(activity, action, "favorite");
            });
            return true;
        }

        if ("fans".equals(type)) {//fans/all; fans/new
            // A fans link needs a second piece, so "/fans" on its own is not handled.
            if (paths.length <= 1) {
                return false;
            }
            // "new" opens the fans manager with 2 and "all" opens it with 1; any other value
            // returns false.
            if ("new".equals(paths[1])) {
                runIfLoggedIn(activity, () -> CloudAlbumFansManagerActivity.Companion.start(activity, 2));
            } else if ("all".equals(paths[1])) {
                runIfLoggedIn(activity, () -> CloudAlbumFansManagerActivity.Companion.start(activity, 1));
            } else {
                return false;
            }
            return true;
        }

        if ("feed".equals(type)) {
            runIfLoggedIn(activity, () -> {
                // As in the home case, action is "" when the link is just "/feed".
                String action = paths.length > 1 ? paths[1] : "";
                CloudAlbumFeedDetailActivity.Companion.start(activity, action);
            });
            return true;
        }

        if ("editor".equals(type)) {
            // Starts the publish screen with a null first argument and the "FLAG_PUBLISH" string.
            runIfLoggedIn(activity, () -> CloudAlbumPublishActivity.Companion.start(activity, null, "FLAG_PUBLISH"));
            return true;
        }
        return false;
    }

    /**
     * Runs the step only when ensureLogin returns true; otherwise the step is dropped and this
     * method does not retry it.
     */
    private void runIfLoggedIn(Context mContext, Runnable runnable) {
        //登录完成后在执行后续步骤
        if (GlobalUserLogin.ensureLogin(mContext)) {
            runnable.run();
        }
    }
}
