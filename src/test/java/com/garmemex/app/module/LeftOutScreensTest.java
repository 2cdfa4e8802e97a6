package com.garmemex.app.module;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.debug.dev.DevSwitchModeActivity;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.common.widget.NineGridlayout;
import com.garmemex.app.module.discover.entity.FeedInfoEntity;
import com.garmemex.app.module.discover.fragment.DiscoverTabFragment;
import com.garmemex.app.module.discover.fragment.PreImageFragment;
import com.garmemex.app.module.discover.ui.DisCoverMutPreActivity;
import com.garmemex.app.module.discover.ui.DiscoverPlayerActivity;
import com.garmemex.app.module.template.entity.MMenuEntity;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.loginregist.fragment.PwdLoginFragment;
import com.garmemex.app.module.loginregist.fragment.VerCodeLoginFragment;
import com.garmemex.app.module.loginregist.ui.LoginDefaultActivity;
import com.garmemex.app.module.loginregist.ui.ResetPasswordActivity;
import com.garmemex.app.module.loginregist.ui.UserLoginActivity;
import com.garmemex.app.module.loginregist.ui.UserRegistActivity;
import com.garmemex.app.module.splash.ui.WelcomeActivity;
import com.garmemex.app.module.userinfo.ui.SettingClearCacheActivity;
import com.garmemex.app.module.userinfo.fragment.UserFavoritesFragment;
import com.garmemex.app.module.userinfo.ui.UserFavoritesActivity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.ui.DragRefreshListTest;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.selnelio.tools.ClipboardUtils;
import com.selnelio.tools.PathUtils;
import com.selnelio.tools.security.EncryptKits;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's older screens that nothing in the program starts: each started on the host with the
 * intent its code reads, its layout shown and its first data from the app server's stand-in; the
 * old login page's SMS-code login through the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class LeftOutScreensTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void point() {
        server.point();
    }

    @Test
    public void oldLoginPageLogsInWithAnSmsCodeAndRefusesAnEmptyNumber() throws Exception {
        String phone = "13800000231";
        server.register(phone, "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        LoginDefaultActivity activity = Robolectric.buildActivity(LoginDefaultActivity.class).setup().get();
        AppServer.await(() -> codePage(activity) != null && codePage(activity).getView() != null);
        VerCodeLoginFragment page = codePage(activity);
        View root = page.getView();
        EditText phoneField = root.findViewById(R.id.et_phone);
        TextView resend = root.findViewById(R.id.tv_resend);

        // an empty number sends nothing
        phoneField.setText("");
        page.getCode(resend);
        AppServer.settle(1);
        assertNull(server.lastCode("[SMS] to " + phone + " (login)"));

        phoneField.setText(phone);
        page.getCode(resend);
        String code = server.awaitNewCode("[SMS] to " + phone + " (login)", null);
        ((android.widget.CheckBox) root.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) root.findViewById(R.id.et_password)).setText(code);
        page.login();
        AppServer.await(() -> GlobalUserLogin.isLoggedIn(app));
        assertTrue(GlobalUserLogin.getUserId(app).length() > 0);
    }

    @Test
    public void resetPasswordPageSetsTheNewPasswordAtTheStandIn() throws Exception {
        String phone = "13800000233";
        server.register(phone, "abc12345");
        server.call("GET", "user/send_reset_password_sms", null, "mobilePhoneNumber", phone);
        String code = server.awaitNewCode("[SMS] to " + phone + " (reset)", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("phone", phone).putExtra("code", code);
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        assertTrue(textShown(activity.getWindow().getDecorView(), activity.getString(R.string.reset_pass)));
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass99");
        ((EditText) activity.findViewById(R.id.et_password_confirm)).setText("newpass98");
        AppServer.tap(activity.findViewById(R.id.action_complete));
        assertFalse(activity.isFinishing()); // the two fields differ: nothing is sent
        ((EditText) activity.findViewById(R.id.et_password_confirm)).setText("newpass99");
        AppServer.tap(activity.findViewById(R.id.action_complete));
        AppServer.await(activity::isFinishing);

        // the old login page's password tab logs in with the new password
        LoginDefaultActivity login = Robolectric.buildActivity(LoginDefaultActivity.class).setup().get();
        AppServer.await(() -> passwordPage(login) != null && passwordPage(login).getView() != null);
        View root = passwordPage(login).getView();
        ((android.widget.CheckBox) root.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) root.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) root.findViewById(R.id.et_password)).setText("newpass99");
        passwordPage(login).login();
        Application app = RuntimeEnvironment.getApplication();
        AppServer.await(() -> GlobalUserLogin.isLoggedIn(app));
    }

    @Test
    public void favoritesPageShowsTheStandInsFavorite() throws Exception {
        String token = server.logIn("13800000232");
        server.call("POST", "topic/favorite/t02", token);
        UserFavoritesActivity activity = Robolectric.buildActivity(UserFavoritesActivity.class).setup().get();
        assertTrue(textShown(activity.getWindow().getDecorView(), activity.getString(R.string.user_favorites)));
        UserFavoritesFragment page = (UserFavoritesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        AppServer.settle(3);
        assertEquals(1, page.getAdapter().getItemCount());
        assertEquals("t02", ((MTopicEntity) page.getAdapter().getItem(0)).id);
    }

    @Test
    public void olderPageHearsTheSessionEndTheAppPosts() throws Exception {
        server.logIn("13800000233");
        SettingClearCacheActivity cache = Robolectric.buildActivity(SettingClearCacheActivity.class).setup().get();
        // as the HTTP core does on a session the server no longer knows (clearUserCache2ForeDialog)
        GlobalUserLogin.logoutWithReason(RuntimeEnvironment.getApplication(), "账号在别处登录");
        AppServer.settle(1);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        assertTrue(textShown(dialog.getWindow().getDecorView(), "账号在别处登录"));
        assertFalse(cache.isFinishing());
    }

    @Test
    public void pagesWithoutServerDataShowTheirLayouts() {
        SettingClearCacheActivity cache = Robolectric.buildActivity(SettingClearCacheActivity.class).setup().get();
        AppServer.await(() -> ((TextView) cache.findViewById(R.id.tv_font_cache)).getText().toString().endsWith("MB）"));
        assertTrue(textShown(cache.getWindow().getDecorView(), cache.getString(R.string.title_clean_cache)));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(welcome.getString(R.string.immediately_use), ((TextView) welcome.findViewById(R.id.tvStart)).getText().toString());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.login_title), ((TextView) login.findViewById(R.id.btnLogin)).getText().toString());

        UserRegistActivity register = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        assertTrue(textShown(register.getWindow().getDecorView(), register.getString(R.string.go_login)));

        DevSwitchModeActivity devSwitch = Robolectric.buildActivity(DevSwitchModeActivity.class).setup().get();
        assertTrue(textShown(devSwitch.getWindow().getDecorView(), "开发模式切换"));
        assertFalse(devSwitch.isFinishing());
    }

    @Test
    public void discoverFeedShowsTheStandInsFeedOpensItsPreviewAndPlayerSharesAndSaves() {
        Application app = RuntimeEnvironment.getApplication();
        MMenuEntity menu = new MMenuEntity();
        menu.id = "discover";
        Bundle args = new Bundle();
        args.putSerializable("bundle_key_menu_data", menu);
        Intent intent = new Intent(app, CommonFragmentActivity.class)
                .putExtra("intent_key_is_fragment_name", DiscoverTabFragment.class.getName())
                .putExtra("intent_key_is_fragment_bundle", args);
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        DiscoverTabFragment feed = (DiscoverTabFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        AppServer.await(() -> feed.getAdapter().getItemCount() == 3);
        RecyclerView list = AppServer.find(feed.getView(), RecyclerView.class);
        AppServer.await(() -> list.getChildCount() > 1);
        assertTrue(textShown(list, "Three spring pictures from the Spring Walk template"));

        // the first row's image grid opens the preview on the tapped image, its pages the stand-in's images
        NineGridlayout grid = AppServer.find(list, NineGridlayout.class);
        assertEquals(3, grid.getChildCount());
        AppServer.tap(grid.getChildAt(1));
        Intent previewIntent = AppServer.nextStartedOf(DisCoverMutPreActivity.class);
        DisCoverMutPreActivity preview = Robolectric.buildActivity(DisCoverMutPreActivity.class, previewIntent).setup().get();
        assertEquals("2/3", ((TextView) preview.findViewById(R.id.tv_pager)).getText().toString());
        AppServer.await(() -> preview.getSupportFragmentManager().getFragments().stream().anyMatch(page -> page instanceof PreImageFragment
                && page.getView() != null && page.getArguments().getSerializable("url").toString().endsWith("/media/cover-blue.png")));

        // the video row's cover opens the player on the stand-in's video, with the template button of its topic link
        View videoRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textShown(list.getChildAt(i), "A birthday video made in one minute")) videoRow = list.getChildAt(i);
        }
        AppServer.tap(videoRow.findViewById(R.id.selnelio_fl_cover));
        Intent playIntent = AppServer.nextStartedOf(DiscoverPlayerActivity.class);
        assertTrue(playIntent.getStringExtra("videoUrl").endsWith("/media/video.mp4"));
        DiscoverPlayerActivity player = Robolectric.buildActivity(DiscoverPlayerActivity.class, playIntent).setup().get();
        TextView promote = player.findViewById(R.id.tv_promote);
        assertEquals(View.VISIBLE, promote.getVisibility());
        assertEquals(player.getString(R.string.use_tpl), promote.getText().toString());

        View imageRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textShown(list.getChildAt(i), "Three spring pictures")) imageRow = list.getChildAt(i);
        }
        // a long press on a row's text offers its copy: the video row's text as it is, then the image row's
        // with its link shortened by the stand-in (the second row's popup copies its own text)
        longPressText(videoRow);
        AppServer.tap(lastWindow(host).findViewById(R.id.tvCopy));
        assertEquals("A birthday video made in one minute", ClipboardUtils.getText(app));
        longPressText(imageRow);
        AppServer.tap(lastWindow(host).findViewById(R.id.tvCopy));
        AppServer.await(() -> ClipboardUtils.getText(app).startsWith("Three spring pictures from the Spring Walk template " + server.base + "/s/"));

        // the image row's share opens the share dialog on the host; its copy takes the stand-in's share link
        AppServer.tap(imageRow.findViewById(R.id.tv_list_item_discover_feed_share));
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        AppServer.tap(share.findViewById(R.id.selnelio_tv_share_copy));
        assertTrue(ClipboardUtils.getText(app).endsWith("/feeds/df1"));

        // its save downloads the row's images from the stand-in, copies its text with the stand-in's short link
        // and shows the save-success dialog
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppServer.tap(imageRow.findViewById(R.id.tv_list_item_discover_feed_save));
        AppServer.await(() -> ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing()
                && textShown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host.getString(R.string.img_saved)));
        FeedInfoEntity images = feed.getAdapter().getItem(0);
        assertEquals(3, images.multiImages.size());
        for (FeedInfoEntity.MultiImagesEntity image : images.multiImages) {
            assertTrue(image.url, new File(PathUtils.mediaDir + EncryptKits.digest(image.url, true) + ".jpg").length() > 0);
        }
        assertTrue(ClipboardUtils.getText(app).startsWith("Three spring pictures from the Spring Walk template " + server.base + "/s/"));
    }

    /** A press off the text's links, then the long click (the text view takes clicks once touched off a link). */
    private static void longPressText(View row) {
        View text = row.findViewById(R.id.selnelio_tv_content).findViewById(R.id.ui_expandable_text);
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        text.performLongClick();
    }

    private static View lastWindow(Activity host) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(host.getWindowManager())).getViews();
        return windows.get(windows.size() - 1);
    }

    private static PwdLoginFragment passwordPage(LoginDefaultActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PwdLoginFragment) return (PwdLoginFragment) fragment;
        }
        return null;
    }

    private static VerCodeLoginFragment codePage(LoginDefaultActivity activity) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VerCodeLoginFragment) return (VerCodeLoginFragment) fragment;
        }
        return null;
    }

    /** Whether a shown text view in the tree holds the text. */
    private static boolean textShown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
