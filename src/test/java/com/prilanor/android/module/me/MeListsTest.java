package com.prilanor.android.module.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.me.ui.TplMakeHistoryActivity;
import com.prilanor.android.module.me.ui.UserFavoritesActivity;
import com.prilanor.android.module.template.ui.adapter.CommonTemplateListAdapter;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's favorites and make-history lists against the server's stand-in (topic/favorite,
 * user/topic_makes): each lists the user's templates, and a tapped one opens the
 * template detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MeListsTest {

    @Test
    public void favoritesAndMakeHistoryOpenTemplateDetail() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            String token = server.logIn("13800000098");
            server.call("POST", "topic/favorite/t02", token);
            server.call("POST", "topic/favorite/t05", token);
            server.call("POST", "user/topic_make", token, "topicId", "t04");

            for (Class<? extends Activity> page : java.util.List.of(UserFavoritesActivity.class, TplMakeHistoryActivity.class)) {
                Activity activity = Robolectric.buildActivity(page).setup().get();
                RecyclerView list = activity.findViewById(R.id.recyclerView);
                int count = page == UserFavoritesActivity.class ? 2 : 1; // t05 and t02; t04
                View[] item = new View[1];
                AppServer.await(() -> (item[0] = firstTemplate(list, count)) != null);
                while (shadowOf(activity).getNextStartedActivity() != null) {
                    // nothing else is under test here
                }
                AppServer.tapItem(list, item[0]);
                Intent next = AppServer.nextStarted();
                assertEquals(page.getSimpleName(), TemplateDetailActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    /** The first template shown by the page's template adapter once it holds the count of templates, or null. */
    private static View firstTemplate(RecyclerView list, int count) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            RecyclerView.Adapter<?> adapter = list.getChildViewHolder(child).getBindingAdapter();
            if (adapter instanceof CommonTemplateListAdapter && adapter.getItemCount() == count) {
                return child;
            }
        }
        return null;
    }
}
