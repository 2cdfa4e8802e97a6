package com.garmemex.app.module.setting;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.userinfo.widget.SwitchButton;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.prilanor.android.module.common.core.file.AppFileProvider;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings centre (SettingCenterActivity) and the pages it opens, against the app server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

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

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void logoutAfterConfirming() throws Exception {
        server.logIn("13800000031");
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        View logout = settings.findViewById(R.id.btn_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        AppServer.tap(logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        settings.logout();
        AppServer.await(() -> !GlobalUserLogin.isLoggedIn(app));
        AppServer.await(() -> settings.findViewById(R.id.btn_setting_login).getVisibility() == View.VISIBLE);
    }

    @Test
    public void personalisedServiceSwitch() throws Exception {
        String token = server.logIn("13800000032");
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        SwitchButton sw = settings.findViewById(R.id.cb_personalized_service);
        AppServer.await(sw::isChecked);
        AppServer.tap(sw);
        AppServer.await(() -> {
            try {
                return !new JSONObject(server.call("GET", "user/config", token)).getJSONObject("data").getBoolean("personalized");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppServer.await(() -> !sw.isChecked());
    }

    @Test
    public void cleanCacheTermsAboutAndOutputMode() throws Exception {
        File cached = new File(AppFileProvider.getFilePath("videoCache"), "standin.mp4");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        AppServer.tap(settings.findViewById(R.id.rl_cleancache));
        Dialog clean = ShadowDialog.getLatestDialog();
        assertNotNull(clean);
        // a finger on the confirm clears the cache
        AppServer.touch(clean.findViewById(R.id.btnConfirm));
        AppServer.await(() -> !clean.isShowing());
        AppServer.await(() -> !cached.exists());

        AppServer.tap(settings.findViewById(R.id.rl_article));
        Intent terms = next();
        assertEquals(AppBrowserActivity.class.getName(), terms.getComponent().getClassName());
        AppServer.tap(settings.findViewById(R.id.rl_aboutus));
        assertEquals(AboutUsActivity.class.getName(), next().getComponent().getClassName());
        AppServer.tap(settings.findViewById(R.id.rl_aboutapp));
        assertEquals(AboutAppActivity.class.getName(), next().getComponent().getClassName());
        settings.performViudeoOutptMode();
        assertTrue(next().getComponent().getClassName().endsWith("MediaLaboratoryActivity"));
    }

    @Test
    public void aboutAppShareDialog() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        AppServer.tap(about.findViewById(R.id.btnShare));
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertTrue(((android.widget.TextView) us.findViewById(R.id.tvVersion)).getText().length() > 0);
    }

    @Test
    public void developerSettingsStayBehindTheirPassword() {
        SettingCenterActivity settings = Robolectric.buildActivity(SettingCenterActivity.class).setup().get();
        settings.debug(null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        // a wrong password opens nothing and the dialog stays
        ((android.widget.EditText) ask.findViewById(R.id.ev_major_msg)).setText("123456");
        AppServer.tap(ask.findViewById(R.id.btn_yes));
        assertTrue(ask.isShowing());
        assertNull(next());
    }
}
