package com.prilanor.android.module.template;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.garmemex.app.basic.application.AppInitializer;
import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.webview.ui.AppBrowserActivity;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.media.ui.modul.tpl.v1.FragmentTemplate;
import com.prilanor.android.module.template.data.dto.TemplateDetailOpenDto;
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper;
import com.prilanor.android.module.template.data.dto.TemplateDetailSourceType;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;
import com.prilanor.android.module.template.ui.detail.designer.DesignerWorksActivity;
import com.prilanor.android.module.template.widget.VideoHorizontalLoadingView;
import com.prilanor.android.ui.DragRefreshListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The template detail against the server's stand-in: the pager of the templates it was opened with
 * (the chosen one shown, its name in the title, swiping on), favorite behind the login check (logged
 * out: the login page; logged in: favorite and unfavorite stored on the server), the description
 * copied on a long press, the designer's works page. Making a template from it: logged out, the login
 * page; a free template's zip fetched from the stand-in, its etag checked and unzipped into the
 * workspace, the make reported and the editor started with the template (the editor itself runs on the
 * native engine: the test stops at its start; its export held back by the watermark offer, whose VIP
 * button opens the VIP sheet); a VIP template for a user who is not VIP, and a coin
 * template dearer than the user's coins: the recharge sheet. The make's feed report (topic/feed) kept
 * by the server. A template the server lets unlock by an ad: its button behind the login, the ad
 * stand-in's no fill shown, nothing downloaded; the report (the share sheet's feedback item) behind the
 * login too, opening the configured customer service page.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateDetailTest {

    @Test
    public void pagerFavoriteCopyAndDesignerWorks() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            Application app = RuntimeEnvironment.getApplication();
            AppData.setFlag("sp_dp_privacy_dialog");
            GlobalUserLogin.logoutWithCode(app, 0); // the logged-in user is process-wide
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // the login page opens at once

            List<MTopicEntity> topics = topics(server, "festival");
            TemplateDetailActivity page = openDetail(topics, 1);
            ViewPager2 pager = page.findViewById(R.id.vp_tpl_detail_content);
            TextView title = page.findViewById(R.id.tv_tpl_detail_tpl_name);
            AppServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() == topics.size()
                    && pager.getCurrentItem() == 1 && topics.get(1).name.contentEquals(title.getText()));

            pager.setCurrentItem(2, false);
            AppServer.await(() -> topics.get(2).name.contentEquals(title.getText()));
            String tid = topics.get(2).id;

            // favorite logged out: the login page
            Intent login = startedThroughNavigation(currentPage(pager).findViewById(R.id.view_tpl_detail_item_favorite_group));
            assertEquals(PhoneActivity.class.getName(), login.getComponent().getClassName());

            // logged in: favorite, stored on the server and shown
            String token = server.logIn("13800000071");
            settle(pager); // the page reloads the template for the logged-in user
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_favorite_group));
            AppServer.await(() -> favorites(server, token).contains(tid) && favoriteShown(pager) == R.drawable.ic_tpl_detail_like_pre);

            // unfavorite: a template the user has favorited (the page's HTTP client keeps a detail
            // it fetched for a minute, so this one is first fetched now, logged in)
            String other = topics.get(3).id;
            server.call("POST", "topic/favorite/" + other, token);
            pager.setCurrentItem(3, false);
            AppServer.await(() -> topics.get(3).name.contentEquals(title.getText()) && currentPage(pager) != null
                    && favoriteShown(pager) == R.drawable.ic_tpl_detail_like_pre);
            settle(pager);
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_favorite_group));
            AppServer.await(() -> !favorites(server, token).contains("\"" + other + "\"") && favoriteShown(pager) == R.drawable.ic_tpl_detail_like_def);
            assertTrue(favorites(server, token).contains(tid));
            View item = currentPage(pager);

            // a long press on the description copies it
            View desc = item.findViewById(R.id.tv_tpl_detail_item_desc);
            long now = SystemClock.uptimeMillis();
            desc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            desc.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 5, 5, 0));
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals(topics.get(3).brief, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // the designer's works
            drainStarted(app);
            AppServer.tap(item.findViewById(R.id.view_tpl_detail_item_designer_group));
            Intent works = nextStarted(app);
            assertNotNull(works);
            assertEquals(DesignerWorksActivity.class.getName(), works.getComponent().getClassName());
            DesignerWorksActivity designer = Robolectric.buildActivity(DesignerWorksActivity.class, works).setup().get();
            RecyclerView list = AppServer.find(designer.getWindow().getDecorView(), RecyclerView.class);
            AppServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            String designerId = topics.get(3).userId.id;
            long made = JSON.parseObject(server.call("GET", "user/topic/" + designerId, null)).getJSONArray("data").size();
            assertTrue(list.getAdapter().getItemCount() >= made); // the designer's templates (and the list's footer)
            assertEquals(topics.get(3).userId.name, ((TextView) designer.findViewById(R.id.tvName)).getText().toString());
            assertFalse(designer.isFinishing());
        }
    }

    @Test
    @Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the editor's lists read their divider colour as a bitmap first
    public void makeBehindLoginFreeTemplateUnzippedToEditorVipTemplateGated() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            Application app = RuntimeEnvironment.getApplication();
            AppData.setFlag("sp_dp_privacy_dialog");
            GlobalUserLogin.logoutWithCode(app, 0);
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            // the download needs room on the external storage
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 512 * 256, 512 * 256);

            List<MTopicEntity> topics = topics(server, "travel"); // t10 a free video, t04 a VIP video
            topics.add(topics(server, "food").get(indexOf(topics(server, "food"), "t16"))); // 20 coins
            int free = indexOf(topics, "t10");
            TemplateDetailActivity page = openDetail(topics, free);
            ViewPager2 pager = page.findViewById(R.id.vp_tpl_detail_content);
            AppServer.await(() -> pager.getAdapter() != null && pager.getCurrentItem() == free
                    && currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group).isEnabled());

            // logged out: the login page
            Intent login = startedThroughNavigation(currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group));
            assertEquals(PhoneActivity.class.getName(), login.getComponent().getClassName());
            drainStarted(app);

            // logged in, a free template: its zip from the server, checked, unzipped, the editor started
            String token = server.logIn("13800000072");
            settle(pager); // the page reloads the template for the logged-in user
            int feeds = feeds(server, "t10");
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group));
            Intent editor = AppServer.nextStarted();
            assertEquals(MediaCoreActivity.class.getName(), editor.getComponent().getClassName());
            assertNotNull(editor.getExtras().get("tpl_input"));
            File folder = new File(TplDownloadFileHelper.INSTANCE.getTplFolderPath("t10"));
            assertTrue(new File(folder, "footage.json").isFile());
            assertTrue(new File(folder, "p1.png").isFile());
            // the editor's template loader (TplConfig) reads config.json, then the present data it names
            assertTrue(new File(folder, "config.json").isFile());
            assertTrue(new File(folder, "present.json").isFile());
            // the editor, started from the make's intent, opens the template's page (its loader then calls the native engine)
            MediaCoreActivity host = Robolectric.buildActivity(MediaCoreActivity.class, editor).setup().get();
            AppServer.await(() -> shown(host, FragmentTemplate.class));
            AppServer.await(() -> makes(server, token).contains("t10")); // the make is reported
            AppServer.await(() -> feeds(server, "t10") == feeds + 1); // and the feed report (topic/feed) kept

            // a VIP template for a user who is not VIP: the VIP gate, no download
            int vip = indexOf(topics, "t04");
            pager.setCurrentItem(vip, false);
            AppServer.await(() -> currentPage(pager) != null
                    && currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group).isEnabled());
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group));
            AppServer.await(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.vp_recharge_goods_content) != null);
            assertNull(nextStarted(app));
            assertFalse(new File(TplDownloadFileHelper.INSTANCE.getTplFolderPath("t04")).exists());

            // a coin template dearer than the user's coins: the recharge sheet again, no download
            Dialog vipGate = ShadowDialog.getLatestDialog();
            int coin = indexOf(topics, "t16");
            pager.setCurrentItem(coin, false);
            AppServer.await(() -> currentPage(pager) != null
                    && currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group).isEnabled());
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group));
            AppServer.await(() -> ShadowDialog.getLatestDialog() != vipGate
                    && ShadowDialog.getLatestDialog().findViewById(R.id.vp_recharge_goods_content) != null);
            assertNull(nextStarted(app));
            assertFalse(new File(TplDownloadFileHelper.INSTANCE.getTplFolderPath("t16")).exists());

            // the made template's export, for this user (not VIP, not paid): held back by the
            // watermark offer, whose 开通会员 (a finger on it) opens the VIP sheet
            Dialog coinGate = ShadowDialog.getLatestDialog();
            AtomicBoolean exported = new AtomicBoolean();
            assertFalse(host.getCallback2().checkAndRun(() -> exported.set(true)));
            Dialog[] offer = new Dialog[1];
            AppServer.await(() -> (offer[0] = ShadowDialog.getLatestDialog()).findViewById(com.garmemex.app.R.id.btn_dialog_vip_open) != null);
            View vipOpen = offer[0].findViewById(com.garmemex.app.R.id.btn_dialog_vip_open);
            AppServer.touch(vipOpen);
            AppServer.await(() -> ShadowDialog.getLatestDialog() != coinGate && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.vp_recharge_goods_content) != null);
            assertFalse(offer[0].isShowing());
            assertFalse(exported.get());
        }
    }

    @Test
    public void adUnlockAndReportBehindLogin() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            Application app = RuntimeEnvironment.getApplication();
            AppData.setFlag("sp_dp_privacy_dialog");
            AppInitializer.initThirdParty(); // as the consent does: the ad sources registered
            GlobalUserLogin.logoutWithCode(app, 0);
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

            // t11: a VIP template the server lets unlock by an ad; t14 a free one, without the button
            List<MTopicEntity> topics = topics(server, "daily");
            int unlock = indexOf(topics, "t11");
            TemplateDetailActivity page = openDetail(topics, unlock);
            ViewPager2 pager = page.findViewById(R.id.vp_tpl_detail_content);
            AppServer.await(() -> pager.getAdapter() != null && pager.getCurrentItem() == unlock && currentPage(pager) != null
                    && currentPage(pager).findViewById(R.id.group_tpl_detail_item_ad_unlock).getVisibility() == View.VISIBLE);

            // logged out: the login page, for the ad unlock and for the share sheet (the report's way)
            Intent login = startedThroughNavigation(currentPage(pager).findViewById(R.id.view_tpl_detail_item_ad_unlock));
            assertEquals(PhoneActivity.class.getName(), login.getComponent().getClassName());
            login = startedThroughNavigation(currentPage(pager).findViewById(R.id.view_tpl_detail_item_share_group));
            assertEquals(PhoneActivity.class.getName(), login.getComponent().getClassName());
            drainStarted(app);

            // logged in (not VIP): the ad stand-in reports no fill, the page says so, nothing downloaded
            server.logIn("13800000073");
            settle(pager);
            assertEquals(View.VISIBLE, currentPage(pager).findViewById(R.id.group_tpl_detail_item_ad_unlock).getVisibility());
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_ad_unlock));
            AppServer.await(() -> "广告解锁失败".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(nextStarted(app));
            assertFalse(new File(TplDownloadFileHelper.INSTANCE.getTplFolderPath("t11")).exists());

            // the report: the share sheet's feedback item (the report entry the code keeps) opens
            // the customer service page of the server's configuration
            boolean[] configured = new boolean[1];
            GlobalConfig.fetchConfigInfo(app, () -> configured[0] = true, true, null);
            AppServer.await(() -> configured[0]);
            AppServer.tap(currentPage(pager).findViewById(R.id.view_tpl_detail_item_share_group));
            Dialog[] share = new Dialog[1];
            AppServer.await(() -> (share[0] = ShadowDialog.getLatestDialog()) != null
                    && share[0].findViewById(com.garmemex.app.R.id.rvTools) != null);
            RecyclerView tools = share[0].findViewById(com.garmemex.app.R.id.rvTools);
            tools.scrollToPosition(2); // copy link, save, feedback
            AppServer.await(() -> tools.getLayoutManager().findViewByPosition(2) != null);
            View feedback = tools.getLayoutManager().findViewByPosition(2);
            long at = SystemClock.uptimeMillis();
            float x = feedback.getLeft() + feedback.getWidth() / 2f, y = feedback.getTop() + feedback.getHeight() / 2f;
            tools.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            tools.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, x, y, 0));
            Intent browser = AppServer.nextStarted();
            assertEquals(AppBrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals(GlobalConfig.getConfigInfo().contact_customer_service, browser.getStringExtra("url"));
            assertTrue(browser.getStringExtra("url").endsWith("/pages/contact.html"));

            // a template the server does not let unlock shows no such button
            int free = indexOf(topics, "t14");
            pager.setCurrentItem(free, false);
            AppServer.await(() -> currentPage(pager) != null
                    && currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group).isEnabled());
            assertEquals(View.GONE, currentPage(pager).findViewById(R.id.group_tpl_detail_item_ad_unlock).getVisibility());
        }
    }

    /**
     * The detail opened as a device hands it its open parameters, serialized (the list of
     * templates, left out of them, comes back empty): it opens.
     */
    @Test
    public void openedWithSerializedOpenParams() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            Application app = RuntimeEnvironment.getApplication();
            TemplateDetailOpenDto dto = new TemplateDetailOpenDto(topics(server, "festival"), 1, "", 1, TemplateDetailSourceType.HOME);
            drainStarted(app);
            Navigation.startActivityFromComponent(null, TemplateDetailActivity.class, null,
                    new KeyValuePair<>("open_dto_params", DataKits.reSerializable(dto)), new KeyValuePair<>("shared_element_name", ""));
            TemplateDetailActivity page = Robolectric.buildActivity(TemplateDetailActivity.class, nextStarted(app)).setup().get();
            AppServer.settle(2);
            assertFalse(page.isFinishing());
        }
    }

    /**
     * The page's video loading bar (its endless grow-and-fade) stands still once hidden, whether
     * it was hidden before its first frame or after being shown for two buffering events in a row,
     * and while it is off the window; back on the window it moves on.
     */
    @Test
    public void videoLoadingBarStopsWhenHiddenAndWhileDetached() {
        // frames come as the clock moves, not all at once when the main looper idles
        ShadowChoreographer.setPaused(true);
        try {
            android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
            android.widget.FrameLayout root = new android.widget.FrameLayout(activity);
            activity.setContentView(root);
            VideoHorizontalLoadingView bar = new VideoHorizontalLoadingView(activity, null);
            root.addView(bar, new android.widget.FrameLayout.LayoutParams(300, 4));

            bar.show();
            bar.hide();
            assertFalse(moves(bar));

            bar.show();
            shadowOf(Looper.getMainLooper()).idle();
            bar.show();
            assertTrue(moves(bar));
            bar.hide();
            assertFalse(moves(bar));

            bar.show();
            assertTrue(moves(bar));
            root.removeView(bar);
            assertFalse(moves(bar));
            root.addView(bar, new android.widget.FrameLayout.LayoutParams(300, 4));
            assertTrue(moves(bar));
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * Whether the bar's width scale changes over 80 ms after the next frame (one cycle of it takes
     * 600 ms), the clock moved a frame (20 ms) at a time.
     */
    private static boolean moves(View bar) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        float before = bar.getScaleX();
        for (int frame = 0; frame < 4; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return bar.getScaleX() != before;
    }

    private static int feeds(AppServer server, String tid) {
        try {
            return JSON.parseObject(server.call("GET", "topic/" + tid, null)).getJSONObject("data").getIntValue("feeds");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int indexOf(List<MTopicEntity> topics, String id) {
        for (int i = 0; i < topics.size(); i++) {
            if (topics.get(i).id.equals(id)) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    private static boolean shown(MediaCoreActivity host, Class<?> page) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return true;
        }
        return false;
    }

    private static String makes(AppServer server, String token) {
        try {
            return server.call("GET", "user/topic_makes", token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the detail as the lists do: the open parameters handed over through Navigation. */
    static TemplateDetailActivity openDetail(List<MTopicEntity> topics, int position) {
        Application app = RuntimeEnvironment.getApplication();
        TemplateDetailOpenDto dto = new TemplateDetailOpenDto(topics, 1, "", position, TemplateDetailSourceType.HOME);
        drainStarted(app);
        Navigation.startActivityFromComponent(null, TemplateDetailActivity.class, null,
                new KeyValuePair<>("open_dto_params", dto), new KeyValuePair<>("shared_element_name", ""));
        Intent intent = nextStarted(app);
        return Robolectric.buildActivity(TemplateDetailActivity.class, intent).setup().get();
    }

    /**
     * What a tap starts through Navigation (the login flow), read at its dispatcher's interceptor:
     * Navigation is process-wide and may keep an earlier test's Application and activities.
     */
    static Intent startedThroughNavigation(View view) {
        List<Intent> started = new ArrayList<>();
        Navigation.setInterceptor((current, intent) -> started.add(intent));
        try {
            AppServer.tap(view);
            AppServer.await(() -> !started.isEmpty());
        } finally {
            Navigation.setInterceptor(null);
        }
        return started.get(0);
    }

    /**
     * Lets the page take in the login (its user events reload the shown template from the server)
     * before the next tap: a reload answered after a tap would put back the state from before it.
     */
    private static void settle(ViewPager2 pager) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        AppServer.await(() -> currentPage(pager) != null
                && currentPage(pager).findViewById(R.id.view_tpl_detail_item_make_now_group).isEnabled());
    }

    /** The favorite icon the shown page draws. */
    private static int favoriteShown(ViewPager2 pager) {
        ImageView icon = currentPage(pager).findViewById(R.id.iv_tpl_detail_item_favorite);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    static List<MTopicEntity> topics(AppServer server, String tag) throws Exception {
        String body = server.call("GET", "menu/topics/" + tag, null);
        return JSON.parseArray(JSON.parseObject(body).getString("data"), MTopicEntity.class);
    }

    private static String favorites(AppServer server, String token) {
        try {
            return server.call("GET", "topic/favorite", token);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The shown page of the pager (its inner list's child at the current item). */
    static View currentPage(ViewPager2 pager) {
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
        return holder == null ? null : holder.itemView;
    }

    static void drainStarted(Application app) {
        while (shadowOf(app).getNextStartedActivity() != null) {
            // starts before this point are not under test
        }
    }

    static Intent nextStarted(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }
}
