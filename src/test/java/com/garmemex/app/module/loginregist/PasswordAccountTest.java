package com.garmemex.app.module.loginregist;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.ui.FindPasswordActivity;
import com.garmemex.app.module.loginregist.ui.PwdLoginActivity;
import com.garmemex.app.module.loginregist.ui.UserRegistryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register (UserRegistryActivity), password login (PwdLoginActivity) and find password
 * (FindPasswordActivity) against the app server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordAccountTest {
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

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenPasswordLoginThenReset() {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13800000021";

        UserRegistryActivity register = Robolectric.buildActivity(UserRegistryActivity.class).setup().get();
        type(register, R.id.inputPhone, phone);
        register.getCode();
        String code = server.awaitNewCode("[SMS] to " + phone + " (register)", null);
        type(register, R.id.inputCode, code);
        type(register, R.id.inputPwd, "abc");
        // a short password and an unticked agreement box stop the sign-up before any request
        register.commit();
        type(register, R.id.inputPwd, "abc12345");
        register.commit();
        AppServer.await(() -> true);
        assertFalse(register.isFinishing());
        register.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        register.commit();
        AppServer.await(register::isFinishing);
        GlobalUserLogin.logoutWithCode(app, 0);
        assertFalse(GlobalUserLogin.isLoggedIn(app));

        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        login.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        type(login, R.id.inputPhone, phone);
        type(login, R.id.inputPwd, "wrong999");
        login.login();
        EditText pwd = login.findViewById(R.id.inputPwd);
        AppServer.await(() -> pwd.length() == 0);
        assertFalse(GlobalUserLogin.isLoggedIn(app));
        type(login, R.id.inputPwd, "abc12345");
        login.login();
        AppServer.await(() -> GlobalUserLogin.isLoggedIn(app));
        GlobalUserLogin.logoutWithCode(app, 0);

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // an empty phone field is refused before any request
        find.getCode();
        AppServer.await(() -> true);
        assertNull(server.lastCode("[SMS] to  (reset)"));
        type(find, R.id.inputPhone, phone);
        find.getCode();
        String reset = server.awaitNewCode("[SMS] to " + phone + " (reset)", null);
        type(find, R.id.inputCode, reset);
        type(find, R.id.inputPwd, "new12345");
        find.commit();
        AppServer.await(find::isFinishing);

        PwdLoginActivity again = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        again.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        type(again, R.id.inputPhone, phone);
        type(again, R.id.inputPwd, "new12345");
        again.login();
        AppServer.await(() -> GlobalUserLogin.isLoggedIn(app));
        assertTrue(GlobalUserLogin.isLoggedIn(app));
        GlobalUserLogin.logoutWithCode(app, 0);

        // the account the server has from the start, with the password its header names
        PwdLoginActivity member = Robolectric.buildActivity(PwdLoginActivity.class).setup().get();
        member.<android.widget.CheckBox>findViewById(R.id.checkbox).setChecked(true);
        type(member, R.id.inputPhone, "19900000001");
        type(member, R.id.inputPwd, "abc12345");
        member.login();
        AppServer.await(() -> GlobalUserLogin.isLoggedIn(app));
    }

    @Test
    public void registerCodeCountdownGoesOnAfterTheUserComesBack() {
        String phone = "13800000022";
        ActivityController<UserRegistryActivity> controller = Robolectric.buildActivity(UserRegistryActivity.class).setup();
        UserRegistryActivity register = controller.get();
        type(register, R.id.inputPhone, phone);
        register.getCode();
        server.awaitNewCode("[SMS] to " + phone + " (register)", null);
        TextView codeButton = register.findViewById(R.id.tvVerCode);
        AppServer.await(() -> !codeButton.getText().toString().equals(register.getString(R.string.codes)));
        // the user switches to the SMS app and back while the countdown runs
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(register.getString(R.string.resend), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
    }
}
