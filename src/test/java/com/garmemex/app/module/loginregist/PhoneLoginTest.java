package com.garmemex.app.module.loginregist;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.setting.AboutUsActivity;
import com.prilanor.android.app.core.Navigation;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone and SMS-code login: GlobalUserLogin.startLoginFlow opens PhoneActivity; codes come from the app
 * server's stand-in; a repeated send within its window needs the picture code (error 6017, VerCodeDiaLog);
 * nothing is sent before the agreement box is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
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
    public void smsLoginThroughCaptchaAndAgreement() throws Exception {
        String phone = "13800000011";
        server.register(phone, "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        AboutUsActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Navigation is process-wide and under Robolectric may keep an earlier test's Application and
        // activities: the start is read at its dispatcher's interceptor, which sees every start it makes
        List<Intent> started = new ArrayList<>();
        Navigation.setInterceptor((current, intent) -> started.add(intent));
        try {
            GlobalUserLogin.startLoginFlow(host);
            AppServer.await(() -> !started.isEmpty());
        } finally {
            Navigation.setInterceptor(null);
        }
        Intent next = started.get(0);
        assertEquals(PhoneActivity.class.getName(), next.getComponent().getClassName());
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class, next).setup().get();

        // an empty phone field sends nothing
        activity.getCode();
        AppServer.await(() -> true);
        assertNull(server.lastCode("[SMS] to " + phone + " (login)"));

        EditText inputPhone = activity.findViewById(R.id.inputPhone);
        EditText inputCode = activity.findViewById(R.id.inputCode);
        inputPhone.setText(phone);
        AppServer.tap(activity.findViewById(R.id.tvVerCode));
        String first = server.awaitNewCode("[SMS] to " + phone + " (login)", null);

        // a second send inside the window answers 6017: the picture-code dialog, then a new SMS
        activity.getCode();
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String captcha = server.awaitNewCode("[captcha] for " + phone, null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etCode)).setText(captcha);
        AppServer.tap(dialog.findViewById(R.id.btnNative));
        String code = server.awaitNewCode("[SMS] to " + phone + " (login)", first);

        // the agreement box is not ticked: no login
        inputCode.setText(code);
        activity.login();
        AppServer.await(() -> true);
        assertFalse(GlobalUserLogin.isLoggedIn(app));

        // ticked, a wrong code: the server refuses and the code field is cleared
        AppServer.tap(activity.findViewById(R.id.tv_read_and_agree));
        inputCode.setText(code.equals("111111") ? "222222" : "111111");
        activity.login();
        AppServer.await(() -> inputCode.length() == 0);
        assertFalse(GlobalUserLogin.isLoggedIn(app));

        inputCode.setText(code);
        activity.login();
        AppServer.await(() -> GlobalUserLogin.isLoggedIn(app));
        assertTrue(activity.isFinishing());
        assertNotNull(GlobalUserLogin.getUserId(app));
    }
}
