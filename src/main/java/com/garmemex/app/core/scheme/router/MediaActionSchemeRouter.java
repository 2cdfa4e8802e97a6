/*
 * Claims only the createmv host and opens MediaEntry's photo MV entry in MediaCoreActivity.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.net.Uri;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;

import java.util.Map;

/**
 * 媒体相关的路由
 */
public class MediaActionSchemeRouter implements ISchemeRouter {

    @Override
    public boolean route(Activity context, Uri uri, String scheme, String host, String path, Map<String, String> params) {
        if ("createmv".equals(host)) {
            // Starts from Navigation's previous activity rather than the context argument, passing
            // null and 0 as the last two arguments.
            MediaEntry.openPhotoMv(
                    Navigation.getPreviousActivity(),
                    MediaCoreActivity.class,
                    null,
                    0);
            return true;
        }
        return false;
    }
}
