package com.garmemex.app.module.userinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.loginregist.ui.BindNewPhoneActivity;
import com.garmemex.app.module.loginregist.ui.ChangeMobilePhoneActivity;
import com.garmemex.app.module.setting.CancelAccountActivity;
import com.garmemex.app.module.setting.VerifyCancelAccountActivity;
import com.garmemex.app.module.userinfo.ui.ModifyPasswordActivity;
import com.garmemex.app.module.userinfo.ui.SetPassWordActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Set and modify password, cancel the account with its SMS step, change the bound phone: each page
 * against the app server's stand-in with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {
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

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    @Test
    public void setThenModifyPassword() throws Exception {
        String phone = "13800000041";
        server.logIn(phone);
        // the stand-in's register sets a password; a user without one sets it with an SMS code
        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class).setup().get();
        tap(set, R.id.tvVerCode);
        String code = server.awaitNewCode("[SMS] to " + phone + " (set_password)", null);
        type(set, R.id.inputCode, code);
        type(set, R.id.inputPwd, "set12345");
        tap(set, R.id.btnConfirm);
        AppServer.await(set::isFinishing);
        assertFalse(GlobalUser.getUserInfo().noPassword);

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.inputOldPwd, "set12345");
        type(modify, R.id.inputNewPwd1, "new12345");
        // the two new entries differ: nothing is sent
        type(modify, R.id.inputNewPwd2, "new12346");
        tap(modify, R.id.btnConfirm);
        AppServer.await(() -> true);
        assertFalse(modify.isFinishing());
        type(modify, R.id.inputNewPwd2, "new12345");
        tap(modify, R.id.btnConfirm);
        AppServer.await(modify::isFinishing);
    }

    @Test
    public void cancelAccountWithItsSmsStep() throws Exception {
        String phone = "13800000042";
        server.logIn(phone);
        // the cancel page leads on to the SMS step once its agreement is ticked, all by a finger
        CancelAccountActivity cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        // the page takes no touch while it loads the account's amounts
        AppServer.await(() -> ((TextView) cancel.findViewById(R.id.tv_un_withdrawn_amount)).length() > 0);
        AppServer.touch(cancel.findViewById(R.id.action_next_step));
        AppServer.touch(cancel.findViewById(R.id.cb_cancel_protocol));
        // not ticked, the next step did not go on
        assertNull(shadowOf(app).getNextStartedActivity());
        AppServer.touch(cancel.findViewById(R.id.action_next_step));
        Intent next = AppServer.nextStarted();
        assertEquals(VerifyCancelAccountActivity.class.getName(), next.getComponent().getClassName());

        VerifyCancelAccountActivity verify = Robolectric.buildActivity(VerifyCancelAccountActivity.class, next).setup().get();
        // no code typed: refused before any request
        verify.realCancelAccount();
        AppServer.await(() -> true);
        assertTrue(GlobalUserLogin.isLoggedIn(app));
        AppServer.touch(verify.findViewById(R.id.tv_resend));
        String code = server.awaitNewCode("[SMS] to " + phone + " (cancel)", null);
        AppServer.await(() -> verify.findViewById(R.id.tv_ver_notice).getVisibility() == View.VISIBLE);
        type(verify, R.id.et_vcode, code);
        AppServer.touch(verify.findViewById(R.id.action_confirm));
        AppServer.await(() -> !GlobalUserLogin.isLoggedIn(app));
        // the account is gone on the server: its password no longer logs in (1202: cancelled)
        assertEquals(1202, new JSONObject(server.call("GET", "user/login", null, "mobilePhoneNumber", phone, "password", "abc12345")).getInt("error"));
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        String phone = "13800000043";
        String newPhone = "13900000043";
        server.logIn(phone);
        ChangeMobilePhoneActivity owner = Robolectric.buildActivity(ChangeMobilePhoneActivity.class).setup().get();
        tap(owner, R.id.tvVerCode);
        String code = server.awaitNewCode("[SMS] to " + phone + " (check_owner)", null);
        type(owner, R.id.inputCode, code);
        tap(owner, R.id.btnConfirm);
        AppServer.await(owner::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BindNewPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindNewPhoneActivity bind = Robolectric.buildActivity(BindNewPhoneActivity.class, next).setup().get();
        type(bind, R.id.inputPhone, newPhone);
        tap(bind, R.id.tvVerCode);
        String newCode = server.awaitNewCode("[SMS] to " + newPhone + " (change_mobile)", null);
        type(bind, R.id.inputCode, newCode);
        tap(bind, R.id.btnConfirm);
        AppServer.await(bind::isFinishing);
        assertEquals(newPhone, GlobalUser.getUserInfo().mobilePhoneNumber);
    }

    @Test
    public void theNewPhonesClearButtonClearsThePhone() throws Exception {
        server.logIn("13800000045");
        BindNewPhoneActivity bind = Robolectric.buildActivity(BindNewPhoneActivity.class).setup().get();
        type(bind, R.id.inputPhone, "13900000045");
        assertEquals(View.VISIBLE, bind.findViewById(R.id.clearPhone).getVisibility());
        type(bind, R.id.inputCode, "123456");
        tap(bind, R.id.clearPhone);
        assertEquals("", ((EditText) bind.findViewById(R.id.inputPhone)).getText().toString());
        assertEquals("123456", ((EditText) bind.findViewById(R.id.inputCode)).getText().toString());
    }
}
