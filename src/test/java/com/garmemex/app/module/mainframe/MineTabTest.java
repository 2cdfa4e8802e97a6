package com.garmemex.app.module.mainframe;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prilanor.android.app.core.AppData;
import com.garmemex.app.R;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.setting.SettingCenterActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mine tab logged out: the user header asks to log in, the user's buttons go through the login
 * check (the phone login opens, not the page), while the settings and the help page (its address
 * from the server's config) open for anyone.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Test
    public void loggedOutHeaderLoginCheckSettingsAndHelp() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);
            activity.switchToMineTab(null);
            AppServer.settle(2);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the main frame opened on its own start is not under test here
            }
            View mine = activity.findViewById(R.id.btnFavorite).getRootView();
            assertEquals("点击注册/登录", ((TextView) mine.findViewById(R.id.tvUserName)).getText().toString());

            mine.findViewById(R.id.btnFavorite).performClick();
            AppServer.settle(2);
            Intent login = shadowOf(activity).getNextStartedActivity();
            assertTrue(login.getComponent().getClassName().contains("loginregist"));

            mine.findViewById(R.id.rlSetting).performClick();
            AppServer.settle(2);
            assertEquals(SettingCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            mine.findViewById(R.id.rlHelpCenter).performClick();
            AppServer.settle(2);
            Intent help = shadowOf(activity).getNextStartedActivity();
            assertEquals(AppBrowserActivity.class.getName(), help.getComponent().getClassName());
            assertNotEquals(-1, help.getStringExtra("url").indexOf(server.base));
        }
    }

}
