package com.garmemex.app.module.mainframe;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.selnelio.tools.security.EncryptKits;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;
import com.garmemex.app.R;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.setting.SettingCenterActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;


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
            // the login check asks for the phone state at run time: a permission the app declares, else a device refuses it unasked
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            GlobalUserLogin.logoutWithCode(app, 0); // the logged-in user is process-wide
            DialogStackManager.getInstance().clearAll();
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

    /** The server's member (VIP ending in three days): the header shows the end as the server sends its times. */
    @Test
    public void memberHeaderShowsTheVipEnd() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();
            String member = new JSONObject(server.call("GET", "user/login", null,
                    "mobilePhoneNumber", "19900000001", "password", EncryptKits.encrypt("abc12345", false))).getJSONObject("data").toString();
            UserInfoEntity user = JSON.parseObject(member, UserInfoEntity.class);
            GlobalUserLogin.setCachedUserId(app, user.sessionToken);
            GlobalUser.setUserInfo(app, user);
            DialogStackManager.getInstance().clearAll();
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);
            activity.switchToMineTab(null);
            AppServer.settle(2);
            TextView hint = activity.findViewById(R.id.btnFavorite).getRootView().findViewById(R.id.tvUserNameHint);
            assertTrue(hint.getText().toString(), hint.getText().toString().matches("会员到期: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        }
    }

}
