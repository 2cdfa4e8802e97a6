package com.garmemex.app.module.webview;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.AppData;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;
import com.garmemex.app.module.webview.iml.JsInterface;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's browser: AppBrowserActivity hosts CommonWebViewFragment, which loads the page and
 * answers the page's JS bridge ("selnelio"): the title, the copy, the session token (only for the
 * app's own hosts: this machine's address gets none) and the login check.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBrowserTest {

    @Test
    public void loadsThePageAndAnswersTheJsBridge() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            String url = server.base + "/pages/help.html";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppBrowserActivity.class)
                    .putExtra("url", url).putExtra("title", "Help").putExtra("backable", true);
            AppBrowserActivity activity = Robolectric.buildActivity(AppBrowserActivity.class, intent).setup().get();
            AppServer.settle(2);
            CommonWebViewFragment page = null;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommonWebViewFragment) {
                    page = (CommonWebViewFragment) f;
                }
            }
            ShadowWebView web = shadowOf(page.webView.getOriginView());
            assertEquals(url, web.getLastLoadedUrl());
            assertFalse(web.getLastAdditionalHttpHeaders() != null
                    && web.getLastAdditionalHttpHeaders().containsKey("X-SESSION-TOKEN"));

            JsInterface js = (JsInterface) web.getJavascriptInterface("selnelio");
            js.invokeShowTitle("{\"title\":\"Questions\"}");
            js.appCopyStr("invite-code-42");
            AppServer.settle(2);
            assertEquals("Questions", page.actionTitleBar.getMainTitle().getText().toString());
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            // nobody logged in: no token for the page
            assertEquals("null", js.invokeGetSessionToken());
        }
    }

}
