package com.prilanor.android.module.category;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prilanor.android.app.core.AppData;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.loginregist.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The category tab against the server's stand-in: the category menus (menu/list), the categories of
 * the first menu with the tags of the checked one (topic/category/tag) and that tag's template list
 * (topic/tag/{tag}); a deep link to a category and tag checks that category and turns to the tag.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    @Test
    public void categoriesTagsListsAndDeepLink() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.await(() -> true);
            activity.switchToCategoryTab(null);
            AppServer.await(() -> {
                Fragment m = find(activity.getSupportFragmentManager().getFragments(), MainCategoryFragment.class);
                return m != null && find(m.getChildFragmentManager().getFragments(), CategoryTypeFragment.class) != null;
            });

            Fragment main = find(activity.getSupportFragmentManager().getFragments(), MainCategoryFragment.class);
            ViewPager menus = main.requireView().findViewById(R.id.viewPager);
            assertEquals(3, menus.getAdapter().getCount());

            Fragment type = find(main.getChildFragmentManager().getFragments(), CategoryTypeFragment.class);
            View page = type.requireView();
            AppServer.await(() -> {
                Fragment l = find(type.getChildFragmentManager().getFragments(), TplListFragment.class);
                RecyclerView r = l == null ? null : AppServer.find(l.requireView(), RecyclerView.class);
                return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= 4; // Festival's templates
            });
            RecyclerView categories = page.findViewById(R.id.rvCategory);
            assertEquals(3, categories.getAdapter().getItemCount());
            assertEquals(List.of("Festival", "Birthday", "Wedding", "School"), texts(page.findViewById(R.id.tabLayout)));

            // a deep link to the "Life" category's "Pets" tag
            activity.switchToCategoryTab("app://category/category/c-life/pet");
            AppServer.await(() -> texts(page.findViewById(R.id.tabLayout)).contains("Pets"));
            assertEquals(List.of("Daily", "Family", "Pets", "Food"), texts(page.findViewById(R.id.tabLayout)));
            assertEquals(2, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
        }
        return null;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return out;
    }
}
