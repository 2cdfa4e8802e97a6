/*
 * Handles settings-style hosts. about, version, me, search, setup and feedback go to the
 * ActivityRouter library, help opens the help centre in the in-app browser, and vip and coin open
 * their pages through AppUIController. Unknown hosts return false, and this router runs third in
 * AppSchemeRouter's chain, after the web and template routers.
 */
package com.garmemex.app.core.scheme.router;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.ViewComponent;
import com.github.mzule.activityrouter.router.Routers;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppUIController;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.core.scheme.ISchemeRouter;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;

import java.util.Map;

public class SettingSchemeRouter implements ISchemeRouter {

    @Override
    public boolean route(Activity context, Uri uri, String scheme, String host, String path, Map<String, String> params) {

        String place = uri.getPath().replaceFirst("/", "");
        String schema = uri.toString();
        if (schema.startsWith("garmemex://tag/#")) {//e.g.    garmemex://tag/#hot_topic
            place = uri.toString().replace("garmemex://tag/#", "");
        }

        // These four hosts match ignoring case; setup, feedback, help, vip and coin below must
        // match exactly.
        if ("about".equalsIgnoreCase(host) || "version".equalsIgnoreCase(host) || "me".equalsIgnoreCase(host)
                || "search".equalsIgnoreCase(host)) {
            Routers.open(context, uri);
        } else if ("help".equals(host)) {//帮助中心
            // The help URL comes from global config. If context is not a ViewComponent nothing
            // starts, yet true is still returned.
            Intent intent = new Intent(context, AppBrowserActivity.class);
            intent.putExtra("url", GlobalConfig.getConfigInfo().help_url);
            intent.putExtra("title", context.getString(R.string.title_help_center));
            if (context instanceof ViewComponent) {
                Navigation.startComponent((ViewComponent) context, intent, null);
            }
        } else if ("setup".equals(host)) {//设置界面
            Routers.open(context, uri);
        } else if ("feedback".equals(host)) {//意见反馈
            Routers.open(context, uri);
        } else if ("vip".equals(host)) {//vip页面
            String entryType = "";
            if (schema.contains("entryType=")) {
                String[] splits = schema.split("entryType=");
                if (splits != null && splits.length >= 2) {
                    entryType = splits[1];
                }
            }
            // vip and coin open from Navigation's previous activity, not from the context
            // argument.
            AppUIController.openVipPage(Navigation.getPreviousActivity(), entryType);
        } else if ("coin".equals(host)) {//比例代表币页面
            AppUIController.openCoinPage(Navigation.getPreviousActivity());
        } else {
            return false;
        }
        return true;
    }
}
