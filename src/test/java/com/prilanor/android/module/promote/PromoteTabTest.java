package com.prilanor.android.module.promote;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.promote.ui.PromoteMainFragment;
import com.prilanor.android.module.promote.ui.list.PromoteListFragment;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.config.GlobalUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The promote tab against the server's stand-in: nobody logged in, the tab does not open (its login
 * check); logged in, the promote categories (promote/topic/categories) as tabs and the first
 * category's list (promote/topics/{id}); the cover over the content is shown to a user who is not a
 * promoter and gone for a promoter (the stand-in's users are).
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteTabTest {

    @Test
    public void categoriesListAndCoverForNonPromoters() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            GlobalUserLogin.logoutWithCode(RuntimeEnvironment.getApplication(), 0); // the logged-in user is process-wide

            MainFrameActivity loggedOut = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.await(() -> true);
            ((ViewGroup) loggedOut.findViewById(com.garmemex.app.R.id.nv_main_bottom_bar)).getChildAt(2).performClick();
            AppServer.await(() -> true);
            assertNull(find(loggedOut));

            server.logIn("13800000091");
            GlobalUser.getUserInfo().isPromoter = false;
            PromoteMainFragment tab = openPromoteTab();
            View content = tab.requireView();
            assertEquals(View.VISIBLE, content.findViewById(R.id.coverContent).getVisibility());
            ViewGroup tabs = content.findViewById(R.id.tabLayout);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                names.add(((TextView) tabs.getChildAt(i)).getText().toString());
            }
            assertEquals(List.of("Hot", "New"), names);
            PromoteListFragment list = null;
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof PromoteListFragment && f.getView() != null && list == null) {
                    list = (PromoteListFragment) f;
                }
            }
            assertNotNull(list);
            RecyclerView items = firstList(list.requireView());
            AppServer.await(() -> items.getAdapter().getItemCount() > 0);

            GlobalUser.getUserInfo().isPromoter = true;
            PromoteMainFragment promoterTab = openPromoteTab();
            assertEquals(View.GONE, promoterTab.requireView().findViewById(R.id.coverContent).getVisibility());
        }
    }

    /** A new main frame switched to its promote tab (the third item of the navigation bar). */
    private static PromoteMainFragment openPromoteTab() {
        MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        AppServer.await(() -> true);
        ViewGroup bar = activity.findViewById(com.garmemex.app.R.id.nv_main_bottom_bar);
        bar.getChildAt(2).performClick();
        AppServer.await(() -> find(activity) != null);
        PromoteMainFragment tab = find(activity);
        AppServer.await(() -> ((ViewGroup) tab.requireView().findViewById(R.id.tabLayout)).getChildCount() > 0);
        return tab;
    }

    private static PromoteMainFragment find(MainFrameActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PromoteMainFragment && f.getView() != null) {
                return (PromoteMainFragment) f;
            }
        }
        return null;
    }

    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
