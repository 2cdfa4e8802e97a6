/*
 * Handles the action host, picking a feature by substring of the path: video clip, camera, copying
 * a WeChat name, the app market review page, or the recommended apps screen. Branches are tested
 * in that order and the first match wins. Every matched branch returns true, even when it ends up
 * doing nothing.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.prilanor.android.app.core.ActivityBase;
import com.prilanor.android.media.ui.common.dispatch.MediaEntry;
import com.prilanor.android.module.common.helper.ToastHelper;
import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.SysSettingUtils;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.core.umeng.AnalysisProxyUtils;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;

import recommend.RecommendAppHelper;

import java.util.Map;

public class OldActionSchemeRouter implements ISchemeRouter {

    @Override
    public boolean route(Activity context, Uri uri, String scheme, String host, String path, Map<String, String> params) {

        // The host match ignores case, so ACTION and action both qualify.
        if (!"action".equalsIgnoreCase(host)) {
            return false;
        }

        if (path.contains("clip")) {
            // When ensureLogin returns false nothing opens, yet true stops the chain. The
            // analytics event is posted only after the login check passes.
            boolean isLogin = GlobalUserLogin.ensureLogin(context);
            if (!isLogin) {
                return true;
            }
            AnalysisProxyUtils.postSimpleEvent("click_clip_video_entrance");
            MediaEntry.openVideoClip(context, MediaCoreActivity.class);
        } else if (path.contains("take_photo")) {
            boolean isLogin = GlobalUserLogin.ensureLogin(context);
            if (!isLogin) {
                return true;
            }
            AnalysisProxyUtils.postSimpleEvent("click_shot_entrance");
            MediaEntry.openCamera(context, MediaCoreActivity.class, null, 0);
        } else if (path.contains("wechat")) {
            String name = uri.getQueryParameter("name");
            if (!TextUtils.isEmpty(name)) {
                // The toast and WeChat launch happen only when the copy succeeds. An empty or
                // missing name does nothing but still returns true.
                if (ClipboardUtils.copyText(context, name)) {
                    ToastHelper.showContextResToast(context, R.string.copy_wechat);
                    SysSettingUtils.launchPlatform(context, Platform.Wechat);
                }
            }

        } else if (path.contains("review")) {
            // Opens the market page for this app's own package name.
            SysSettingUtils.openAppMarket(context, context.getPackageName());
        } else if(path.contains("recommend_app")) {//推荐下载
            // context must be an ActivityBase for this cast.
            RecommendAppHelper.open((ActivityBase) context);
        } else {
            return false;
        }

        return true;
    }
}
