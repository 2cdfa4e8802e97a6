package com.garmemex.app.module.loginregist;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.loginregist.ui.ShanYanLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-tap carrier login ends in its sign-in stand-in's answers (no carrier number, the user closed
 * the page): nobody gets logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Test
    public void oneTapLoginEndsInTheStandInsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the phone page asks for the carrier number first; without one it stays on the SMS form
        ActivityController<PhoneActivity> phone = Robolectric.buildActivity(PhoneActivity.class).setup();
        AppServer.await(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        phone.destroy();

        ShanYanLoginActivity oneTap = Robolectric.buildActivity(ShanYanLoginActivity.class, new Intent()).setup().get();
        oneTap.oneKeyLogin();
        AppServer.await(() -> true);
        assertFalse(oneTap.isFinishing());
        oneTap.<CheckBox>findViewById(R.id.ctvAgree).setChecked(true);
        oneTap.oneKeyLogin();
        AppServer.await(oneTap::isFinishing);
    }
}
