package com.garmemex.app.module.mainframe;

import android.view.ViewGroup;
import android.widget.TextView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.MainTabAPI;
import com.prilanor.android.module.category.MainCategoryFragment;
import com.prilanor.android.module.home.ui.MainHomeFragment;
import com.garmemex.app.R;
import com.garmemex.app.basic.application.CoreApplication;
import com.garmemex.app.module.mainframe.fragment.MainMineFragment;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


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
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.settle(2);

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
            // the mine tab asks no login; a tab click goes through the navigator bar
            bar.getChildAt(3).performClick();
            AppServer.settle(1);
            assertTrue(tabs.isCurrentModule(activity, MainMineFragment.class));

            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            activity.onBackPressed();
            assertTrue(((CoreApplication) activity.getApplication()).isExiting());
        }
    }

}
