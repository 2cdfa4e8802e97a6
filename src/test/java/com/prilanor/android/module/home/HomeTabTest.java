package com.prilanor.android.module.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.home.data.HomeDataRepository;
import com.prilanor.android.module.home.data.HomeTplDataRepository;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.module.home.widget.HomePullRefreshLayout;
import com.prilanor.android.module.home.widget.tab.HomeTextTabView;
import com.prilanor.android.module.common.widget.HorizontalDragView;
import com.prilanor.android.view.draglib.Mode;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;
import com.prilanor.android.module.template.ui.detail.TemplateDetailFragment;
import com.prilanor.android.module.template.data.dto.TempleItemRightLabelType;
import com.prilanor.android.module.template.widget.TemplateListItemView;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.prilanor.android.module.event.UserLoginStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab of the main frame against the server's stand-in: the menu tabs (menu/list), the hot
 * keyword in the search bar (topic/keyword/hot), the first menu's template grid (menu/topics/{id});
 * tapping a template opens the template detail; the banner, the recommend buttons and the effect-works
 * strip as a logged-out user gets them; pull to refresh bringing a logged-in user's new effect work.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Before
    public void loggedOutNewProcess() throws Exception {
        AppData.setFlag("sp_dp_privacy_dialog");
        GlobalUserLogin.logoutWithCode(RuntimeEnvironment.getApplication(), 0); // the logged-in user is process-wide
        // the home repositories are process-wide and keep the main frame that made them first (an
        // earlier test's, gone): a new process starts without them
        for (Class<?> repo : new Class<?>[]{HomeDataRepository.class, HomeTplDataRepository.class}) {
            Field instance = repo.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void menusKeywordGridAndTemplateTapOpensDetail() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            // the content of the home tab is made once its data is in
            AppServer.await(() -> root.findViewById(R.id.vp_home_tpl_content) != null
                    && findGrid(root.findViewById(R.id.vp_home_tpl_content)) != null);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the main frame opened on its own start is not under test here
            }

            ViewGroup tabs = root.findViewById(R.id.tab_layout_home_category);
            List<String> names = new ArrayList<>();
            for (int i = 0; i < tabs.getChildCount(); i++) {
                names.add(((TextView) tabs.getChildAt(i)).getText().toString());
            }
            assertEquals(List.of("Recommended", "Festival", "Daily", "Travel"), names);
            assertEquals("birthday", ((TextView) root.findViewById(R.id.tv_home_search_keyword)).getText().toString());

            RecyclerView grid = findGrid(root.findViewById(R.id.vp_home_tpl_content));
            assertTrue(grid.getAdapter().getItemCount() > 0);
            View first = grid.getChildAt(0);
            AppServer.tapItem(grid, first);
            Intent next = AppServer.nextStarted();
            assertEquals(TemplateDetailActivity.class.getName(), next.getComponent().getClassName());

            // the banner: the stand-in's two home banners (ad/all?type=home_banner), each linking to a
            // template in the app (garmemex://topic/{id}); a tap on the shown one opens the template detail
            ViewGroup banner = root.findViewById(R.id.banner_view_home_top);
            assertEquals(View.VISIBLE, banner.getVisibility());
            RecyclerView pages = (RecyclerView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
            assertEquals(2, pages.getAdapter().getItemCount());
            AppServer.tap(pages.getChildAt(0));
            next = AppServer.nextStarted();
            assertEquals(TemplateDetailActivity.class.getName(), next.getComponent().getClassName());
            // the recommend buttons: the first two of the server's recommended sets (topic/set_list/intro)
            assertEquals(View.VISIBLE, root.findViewById(R.id.group_home_recommend_navi_bar).getVisibility());
            assertEquals("Holiday Picks", ((TextView) root.findViewById(R.id.tv_home_left_navi_btn_name)).getText().toString());
            assertEquals("Travel and city templates", ((TextView) root.findViewById(R.id.tv_home_right_navi_btn_desc)).getText().toString());
            // the effect-works strip: a visitor's works list is empty, so the strip is hidden, and the
            // visitor is not told that a login changed (which a cached answer would repeat after a login)
            View effectWorks = root.findViewById(R.id.group_home_effect_work);
            assertEquals(View.GONE, effectWorks.getVisibility());
            assertFalse(ShadowToast.showedToast("登录状态发生变化，请重新登录"));
        }
    }

    /**
     * A template tapped after a login: the login reloads the home and its grid's first
     * page; the detail opens with the grid's templates (not an empty list, which crashed it), the
     * tapped one shown.
     */
    @Test
    public void templateTappedAfterALoginOpensTheDetailWithItsList() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            AppServer.await(() -> root.findViewById(R.id.vp_home_tpl_content) != null
                    && findGrid(root.findViewById(R.id.vp_home_tpl_content)) != null);
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the main frame opened on its own start is not under test here
            }
            server.logIn("13800000412");
            EventBus.getDefault().post(new UserLoginStateEvent(UserLoginStateEvent.ACTION_LOG_IN)); // as the login pages post it
            // the home reloads: its loading page, then its content again, whose grid asks its first page anew
            AppServer.await(() -> shownHomeGrid(root) == null);
            AppServer.await(() -> shownHomeGrid(root) != null);

            RecyclerView grid = shownHomeGrid(root);
            AppServer.tapItem(grid, grid.getChildAt(0));
            TemplateDetailActivity detail = Robolectric.buildActivity(TemplateDetailActivity.class, AppServer.nextStarted()).setup().get();
            // opened with the grid item as its shared element, the detail builds its pages when the
            // window's enter transition ends; this host runs no window transitions, so its end is played
            for (Fragment page : detail.getSupportFragmentManager().getFragments()) {
                if (page instanceof TemplateDetailFragment) ((TemplateDetailFragment) page).lazyInitAfterAnim();
            }
            ViewPager2 pager = detail.findViewById(R.id.vp_tpl_detail_content);
            TextView title = detail.findViewById(R.id.tv_tpl_detail_tpl_name);
            JSONArray topics = JSON.parseObject(server.call("GET", "menu/topics/intro", null, "type", "hot")).getJSONArray("data");
            AppServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 1
                    && topics.getJSONObject(0).getString("name").contentEquals(title.getText()));
            assertFalse(detail.isFinishing());
        }
    }

    /**
     * Pull to refresh: a logged-in user without effect works has the strip hidden; a work made since
     * the home loaded (a render task submitted to the server) is in the strip once the home is pulled
     * (the refresh asks the menus, banner, keyword, recommend buttons and works again, after its
     * two-second pause, which the await's real time covers).
     */
    @Test
    public void pullToRefreshShowsANewEffectWork() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            String token = server.logIn("13800000411");
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            AppServer.await(() -> root.findViewById(R.id.vp_home_tpl_content) != null
                    && findGrid(root.findViewById(R.id.vp_home_tpl_content)) != null);
            View effectWorks = root.findViewById(R.id.group_home_effect_work);
            assertEquals(View.GONE, effectWorks.getVisibility());

            // the app keeps its GET answers a minute (CacheStrategy.JustNow), the works list's too: a pull a
            // minute after the load asks the server again, as this one does once they are dropped
            for (File kept : new File(AppFileProvider.getFilePath("http")).listFiles((dir, name) -> name.matches(".+\\.\\d"))) {
                assertTrue(kept.delete());
            }
            server.postJson("task/render", token, "{\"topicId\": \"t01\", \"resources\": [\"photo.jpg\"]}");
            HomePullRefreshLayout pull = root.findViewById(R.id.drag_refresh_layout_home);
            pull.refresh(Mode.Start);
            AppServer.await(() -> effectWorks.getVisibility() == View.VISIBLE);
            HorizontalDragView strip = root.findViewById(R.id.horizontal_drag_home_special_effect_work);
            assertEquals(1, strip.getOriginView().getAdapter().getItemCount());
        }
    }

    /**
     * Switching the menu tab: the pager shows the chosen menu's page with its own template grid (its
     * list's footer is shown or hidden while the pager lays the new page out).
     */
    @Test
    public void switchingTheMenuTabShowsThatMenusGrid() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            View root = activity.getWindow().getDecorView();
            AppServer.await(() -> root.findViewById(R.id.vp_home_tpl_content) != null
                    && findGrid(root.findViewById(R.id.vp_home_tpl_content)) != null);
            ViewPager2 menus = root.findViewById(R.id.vp_home_tpl_content);
            ViewGroup tabs = root.findViewById(R.id.tab_layout_home_category);
            for (int menu : new int[]{2, 1}) {
                AppServer.tap(tabs.getChildAt(menu));
                AppServer.await(() -> menus.getCurrentItem() == menu && shownGrid(menus) != null);
                assertTrue(shownGrid(menus).getAdapter().getItemCount() > 0);
            }
        }
    }

    /** A text tab on a phone's screen (xhdpi) has its text 13dp high, as its 28dp-high tab leaves room for. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textTabTextIs13dp() {
        TextView name = (TextView) new HomeTextTabView(RuntimeEnvironment.getApplication()).getChildAt(0);
        assertEquals(26f, name.getTextSize(), 0.01f);
    }

    /** A grid item bound with no right label, then rebound (recycled) with the hot one, shows it. */
    @Test
    public void reboundGridItemShowsItsRightLabel() {
        TemplateListItemView item = new TemplateListItemView(RuntimeEnvironment.getApplication(), null);
        item.setRightLabelType(TempleItemRightLabelType.NONE);
        item.setRightLabelType(TempleItemRightLabelType.HOT);
        ImageView label = (ImageView) item.getChildAt(3);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(R.drawable.ic_tpl_hot_label, shadowOf(label.getDrawable()).getCreatedFromResId());
    }

    /** The template grid while the home shows its content (not its loading page), else null. */
    private static RecyclerView shownHomeGrid(View root) {
        View menus = root.findViewById(R.id.vp_home_tpl_content);
        return menus != null && menus.isShown() ? findGrid(menus) : null;
    }

    /** The template grid of the menu page the pager shows. */
    private static RecyclerView shownGrid(ViewPager2 menus) {
        RecyclerView pages = (RecyclerView) menus.getChildAt(0);
        RecyclerView.ViewHolder page = pages.findViewHolderForAdapterPosition(menus.getCurrentItem());
        return page == null ? null : findGrid(page.itemView);
    }

    /** The template grid of the shown menu page: the first list with items inside the pager's pages. */
    private static RecyclerView findGrid(View view) {
        // the pager's own list (its pages) is passed through
        if (view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2)
                && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
