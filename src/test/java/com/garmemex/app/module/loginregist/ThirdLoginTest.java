package com.garmemex.app.module.loginregist;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.controller.UserLoginController;
import com.garmemex.app.module.loginregist.listener.UserBindingListener;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.loginregist.ui.ShanYanLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-tap carrier login and WeChat binding end in their sign-in stand-ins' answers (no carrier
 * number, the user closed the page, WeChat not installed): nobody gets logged in or bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Test
    public void oneTapLoginEndsInTheStandInsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the phone page asks for the carrier number first; without one it stays on the SMS form
        Robolectric.buildActivity(PhoneActivity.class).setup().get();
        AppServer.await(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());

        ShanYanLoginActivity oneTap = Robolectric.buildActivity(ShanYanLoginActivity.class, new Intent()).setup().get();
        oneTap.oneKeyLogin();
        AppServer.await(() -> true);
        assertFalse(oneTap.isFinishing());
        oneTap.<CheckBox>findViewById(R.id.ctvAgree).setChecked(true);
        oneTap.oneKeyLogin();
        AppServer.await(oneTap::isFinishing);
    }

    @Test
    public void wechatBindingEndsInTheStandInsAnswer() {
        PhoneActivity host = Robolectric.buildActivity(PhoneActivity.class, new Intent().putExtra("withOnKeyLogin", false)).setup().get();
        List<String> heard = new ArrayList<>();
        new UserLoginController(host).bindWechat(new UserBindingListener() {
            @Override
            public void onBindSuccess() {
                heard.add("success");
            }

            @Override
            public void onBindError(Exception e) {
                heard.add("error " + e.getMessage());
            }

            @Override
            public void onBindCancel() {
                heard.add("cancel");
            }
        });
        AppServer.await(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).startsWith("error") || heard.get(0).equals("cancel"));
    }
}
