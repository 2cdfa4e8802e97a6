package com.garmemex.app.module.webview;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.ui.DragRefreshListTest;
import com.garmemex.app.R;
import com.garmemex.app.module.webview.fragment.CommonWebViewFragment;
import com.garmemex.app.module.webview.iml.JsInterface;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
            CommonWebViewFragment page = webPage(activity);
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

    /**
     * The title bar's options open the share sheet (DialogWebShare): the installed platforms (here
     * WeChat Moments and QQ) in its grid, a copy row that puts the page's link on the clipboard and a
     * refresh row that reloads the page, each tapped at its place on the screen. A load reported
     * at 100% hides the progress bar.
     */
    @Test
    @Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the platform grid's divider read as a bitmap first
    public void optionsOpenTheShareSheetToCopyAndReload() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            for (String name : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
                PackageInfo installed = new PackageInfo();
                installed.packageName = name;
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
            }
            String url = server.base + "/pages/help.html";
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppBrowserActivity.class).putExtra("url", url);
            AppBrowserActivity activity = Robolectric.buildActivity(AppBrowserActivity.class, intent).setup().get();
            AppServer.settle(2);
            CommonWebViewFragment page = webPage(activity);
            WebView web = page.webView.getOriginView();
            shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
            AppServer.settle(1);
            assertEquals(View.GONE, page.progressBar.getVisibility());

            Dialog sheet = openShareSheet(activity, page);
            RecyclerView platforms = sheet.findViewById(R.id.rv_platform_social);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < platforms.getChildCount(); i++) {
                TextView name = platforms.getChildAt(i).findViewById(R.id.tv_action);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
            assertTrue(names.toString(), names.contains("朋友圈") && names.contains("QQ好友"));
            AppServer.touch(sheet.findViewById(R.id.rl_share_copy));
            AppServer.await(() -> !sheet.isShowing());
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(url));

            Dialog again = openShareSheet(activity, page);
            AppServer.touch(again.findViewById(R.id.rl_share_reload));
            AppServer.await(() -> shadowOf(web).getReloadInvocations() == 1);
            assertFalse(again.isShowing());
        }
    }

    /**
     * The page's file input (a picture) opens the picker sheet; its cancel answers the page with no
     * file, so the page's file input works again.
     */
    @Test
    public void theFilePickersCancelAnswersThePage() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppBrowserActivity.class)
                    .putExtra("url", server.base + "/pages/help.html");
            AppBrowserActivity activity = Robolectric.buildActivity(AppBrowserActivity.class, intent).setup().get();
            AppServer.settle(2);
            WebView web = webPage(activity).webView.getOriginView();
            List<Uri[]> answers = new ArrayList<>();
            ShadowDialog.reset();
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, new PictureInput()));
            AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            AppServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn));
            AppServer.settle(1);
            assertEquals(1, answers.size());
            assertNull(answers.get(0));
        }
    }

    /** What a page's <input type="file" accept="image/*"> asks for. */
    private static class PictureInput extends WebChromeClient.FileChooserParams {
        @Override public int getMode() { return MODE_OPEN; }
        @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        @Override public boolean isCaptureEnabled() { return false; }
        @Override public CharSequence getTitle() { return null; }
        @Override public String getFilenameHint() { return null; }
        @Override public Intent createIntent() { return null; }
    }

    /** The title bar's options (the top right button) tapped at their place; the sheet they show. */
    private static Dialog openShareSheet(AppBrowserActivity activity, CommonWebViewFragment page) {
        ShadowDialog.reset();
        AppServer.touch(page.actionTitleBar.getRightOption());
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static CommonWebViewFragment webPage(AppBrowserActivity activity) {
        CommonWebViewFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonWebViewFragment) {
                page = (CommonWebViewFragment) f;
            }
        }
        return page;
    }
}
