package com.garmemex.app.module.mainframe;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.pay.VipActivity;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.MainTabAPI;
import com.prilanor.android.module.category.MainCategoryFragment;
import com.prilanor.android.module.home.ui.MainHomeFragment;
import com.garmemex.app.R;
import com.selnelio.tools.security.EncryptKits;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.mainframe.fragment.MainMineFragment;
import com.garmemex.app.module.mainframe.helper.DialogStackManager;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main frame after the privacy consent: NavigatorDelegate's four tabs (home, category, promote,
 * mine) as the modules see them through MainTabAPI, switching tabs, and back twice to exit.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

    @Test
    public void fourTabsSwitchAndBackTwiceExits() throws Exception {
        try (AppServer server = new AppServer("min_version_support=9.0.0")) { // an update the server offers
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            GlobalUserLogin.logoutWithCode(RuntimeEnvironment.getApplication(), 0); // the logged-in user is process-wide
            DialogStackManager.getInstance().clearAll(); // as an earlier main frame's destroy would (none is destroyed here)
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);
            // the update check: the server's min_version_support is above this build's version (5.4.0);
            // the dialog says the server's text, "not now" only puts it off
            Dialog update = awaitDialog(R.id.btn_cancel);
            assertEquals("发现新版本，请更新到最新版本后使用", ((TextView) update.findViewById(R.id.tv_major_msg)).getText().toString());
            assertEquals(activity.getString(R.string.cancel_update), ((TextView) update.findViewById(R.id.btn_cancel)).getText().toString());
            update.findViewById(R.id.btn_cancel).performClick();
            AppServer.settle(1); // past the bar's click guard
            assertFalse(update.isShowing());
            assertFalse(startedActivities().contains("market:"));

            String[] titles = activity.getResources().getStringArray(R.array.main_tab_title);
            assertEquals(4, titles.length);
            ViewGroup bar = activity.findViewById(R.id.nv_main_bottom_bar);
            for (int i = 0; i < titles.length; i++) {
                TextView text = bar.getChildAt(i).findViewById(R.id.ctv_text);
                assertEquals(titles[i], text.getText().toString());
            }
            MainTabAPI tabs = ServiceRegistry.get(MainTabAPI.class);
            assertTrue(tabs.isCurrentModule(activity, MainHomeFragment.class));

            activity.switchToCategoryTab(null);
            assertTrue(tabs.isCurrentModule(activity, MainCategoryFragment.class));
            // the mine tab asks no login; a finger on the tab's icon switches it (the icon leaves the tap to the tab)
            AppServer.settle(1); // a second on the category tab first, as a user waits
            AppServer.tapItem(bar, bar.getChildAt(3).findViewById(R.id.civ_icon));
            AppServer.settle(1);
            assertTrue(tabs.isCurrentModule(activity, MainMineFragment.class));

            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(((CoreApplication) activity.getApplication()).isExiting());
        }
    }

    /**
     * The start-up checks as MainFrameDialogCheckController chains them, one dialog after the
     * other: the update (its "update" opens the app store), the push guide (notifications off) and,
     * for the server's member whose VIP ends within the week, the VIP-expiry reminder.
     */
    @Test
    public void updatePushGuideAndVipExpiryChecks() throws Exception {
        try (AppServer server = new AppServer("min_version_support=9.0.0")) { // an update the server offers
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            Application app = RuntimeEnvironment.getApplication();
            String member = new JSONObject(server.call("GET", "user/login", null,
                    "mobilePhoneNumber", "19900000001", "password", EncryptKits.encrypt("abc12345", false))).getJSONObject("data").toString();
            UserInfoEntity user = JSON.parseObject(member, UserInfoEntity.class);
            GlobalUserLogin.setCachedUserId(app, user.sessionToken);
            GlobalUser.setUserInfo(app, user);
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
            DialogStackManager.getInstance().clearAll();
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();

            Dialog update = awaitDialog(R.id.btn_yes);
            assertEquals(activity.getString(R.string.rightnowupdate), ((TextView) update.findViewById(R.id.btn_yes)).getText().toString());
            update.findViewById(R.id.btn_yes).performClick();
            assertFalse(update.isShowing());
            assertTrue(startedActivities().contains("market://details?id=" + app.getPackageName()));

            Dialog guide = awaitDialog(R.id.btnConfirm);
            guide.findViewById(R.id.btnConfirm).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(guide.isShowing());
            assertTrue(startedActivities().contains(Settings.ACTION_APP_NOTIFICATION_SETTINGS));

            Dialog reminder = awaitDialog(R.id.llRecharge);
            assertTrue(((TextView) reminder.findViewById(R.id.tvTitle)).getText().toString().endsWith("到期"));
            AppServer.touch(reminder.findViewById(R.id.llRecharge)); // a finger on 续费
            AppServer.await(() -> startedActivities().contains(VipActivity.class.getName()));
            assertFalse(reminder.isShowing());
        }
    }

    private static Dialog awaitDialog(int viewId) {
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private final StringBuilder started = new StringBuilder();

    /** The activities started so far (action, data and component of each). */
    private String startedActivities() {
        ShadowApplication shadow = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
            started.append(i.getAction()).append(' ').append(i.getDataString()).append(' ')
                    .append(i.getComponent() == null ? "" : i.getComponent().getClassName()).append('\n');
        }
        return started.toString();
    }

}
