package com.prilanor.android.module.promote;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.transition.Transition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.data.StringPreferences;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.module.promote.data.entity.PromoteEntity;
import com.prilanor.android.module.promote.ui.PromoteMainFragment;
import com.prilanor.android.module.promote.ui.list.PromoteAdapter;
import com.prilanor.android.module.promote.ui.list.PromoteListFragment;
import com.prilanor.android.module.promote.ui.income.wechat.WeChatAuthActivity;
import com.prilanor.android.module.promote.ui.preview.PromotePreviewActivity;
import com.prilanor.android.module.promote.widget.dialog.PromoteSaveDialog;
import com.selnelio.tools.ClipboardUtils;
import com.google.gson.Gson;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.config.GlobalUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import third.social.WechatCallbackActivity;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
            followActivities();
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
            PromoteListFragment list = firstPromoteList(tab);
            assertNotNull(list);
            RecyclerView items = AppServer.find(list.requireView(), RecyclerView.class);
            AppServer.await(() -> firstItem(items) != null);

            GlobalUser.getUserInfo().isPromoter = true;
            PromoteMainFragment promoterTab = openPromoteTab();
            assertEquals(View.GONE, promoterTab.requireView().findViewById(R.id.coverContent).getVisibility());
        }
    }

    /**
     * A promote item of the first category (a video): its cover opens the preview with the item;
     * save downloads the material into the gallery, copies the promote text and shows the save
     * sheet; share copies the text, and the WeChat choice makes the item's branch link on the
     * server and hands the share with that link to ShareKit (the WeChat SDK's stand-in takes the
     * request, nothing answers).
     */
    @Test
    public void itemPreviewSaveToGalleryAndShare() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            followActivities();
            AppData.setFlag("sp_dp_privacy_dialog");
            server.logIn("13800000092");
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            PromoteMainFragment tab = openPromoteTab();
            MainFrameActivity activity = (MainFrameActivity) tab.requireActivity();
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // what the main frame opened on its own start is not under test here
            }
            RecyclerView items = AppServer.find(firstPromoteList(tab).requireView(), RecyclerView.class);
            View[] shown = new View[1];
            AppServer.await(() -> (shown[0] = firstItem(items)) != null);
            View first = shown[0];
            PromoteEntity item = ((PromoteAdapter) items.getChildViewHolder(first).getBindingAdapter()).getCurrentList().get(0);
            assertEquals("Spring Walk", item.getName());

            AppServer.tapItem(items, first.findViewById(R.id.ivThumb));
            Intent next = AppServer.nextStarted();
            assertEquals(PromotePreviewActivity.class.getName(), next.getComponent().getClassName());
            PromotePreviewActivity preview = Robolectric.buildActivity(PromotePreviewActivity.class, next).setup().get();
            // opened with the cover as its shared element: the pages are filled when the enter
            // transition ends, which the platform reports to the transition's listeners
            Transition enter = preview.getWindow().getSharedElementEnterTransition();
            Field listeners = Transition.class.getDeclaredField("mListeners");
            listeners.setAccessible(true);
            for (Object listener : new ArrayList<>((List<?>) listeners.get(enter))) {
                ((Transition.TransitionListener) listener).onTransitionEnd(enter);
            }
            ViewPager2 pages = preview.findViewById(R.id.vp2_promote_preview_content);
            AppServer.await(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() == 1);

            File album = new File(MediaKits.getCameraPath("feitui"));
            AppServer.tapItem(items, first.findViewById(R.id.btnSave));
            AppServer.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PromoteSaveDialog));
            assertEquals("推广 Spring Walk", ClipboardUtils.getText(app));
            File[] saved = album.listFiles((dir, name) -> name.endsWith(".mp4"));
            assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);

            ClipboardUtils.copyText(app, "");
            ShadowDialog.reset();
            AppServer.tapItem(items, first.findViewById(R.id.btnShare));
            AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            assertEquals("推广 Spring Walk", ClipboardUtils.getText(app));
            Field shareListener = WechatCallbackActivity.class.getDeclaredField("shareListener");
            shareListener.setAccessible(true);
            shareListener.set(null, null);
            AppServer.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llWechat));
            AppServer.await(() -> item.getShareLink() != null && !item.getShareLink().isEmpty());
            assertTrue(item.getShareLink(), item.getShareLink().startsWith(server.base + "/pages/topic.html?b="));
            String hashId = item.getShareLink().substring(item.getShareLink().indexOf("?b=") + 3);
            assertTrue(server.call("GET", "branch/link", null, "hashId", hashId).contains("pr1"));
            AppServer.await(() -> {
                try {
                    return shareListener.get(null) != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
    }

    /** The save sheet stays on its screen when the screen is made again, as on a rotation. */
    @Test
    public void saveSheetComesBackWithItsRecreatedScreen() {
        ActivityController<WeChatAuthActivity> page = Robolectric.buildActivity(WeChatAuthActivity.class).setup();
        new PromoteSaveDialog(page.get(), new Gson().fromJson("{}", PromoteEntity.class)).showDialog(null);
        shadowOf(Looper.getMainLooper()).idle();
        page.recreate();
        Fragment sheet = page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof PromoteSaveDialog).findFirst().get();
        ((PromoteSaveDialog) sheet).requireDialog().findViewById(R.id.btnOpenWechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你还未安装微信", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Smart-link attribution: a share link's hashId on the clipboard is read by the main frame only
     * after the privacy consent. Without it, nothing is read and nothing reported; with it, the
     * hashId is checked on the server (branch/link): an unknown one is refused there and nothing is
     * reported, a known one's event goes to the attribution endpoint (a local proxy in the test takes
     * its connection, so nothing leaves the machine).
     */
    @Test
    public void smartLinkFromClipboardAfterConsent() throws Exception {
        try (AppServer server = new AppServer(); ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            List<String> tunnels = new CopyOnWriteArrayList<>();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    return "127.0.0.1".equals(uri.getHost()) ? List.of(Proxy.NO_PROXY)
                            : List.of(new Proxy(Proxy.Type.HTTP, proxy.getLocalSocketAddress()));
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
            Thread taker = new Thread(() -> {
                try {
                    while (true) {
                        try (Socket s = proxy.accept()) {
                            tunnels.add(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
                        }
                    }
                } catch (IOException ignored) {
                }
            });
            taker.setDaemon(true);
            taker.start();
            server.point();
            followActivities();
            String token = server.logIn("13800000093");
            String link = new JSONObject(server.call("POST", "branch/link", token, "promoteId", "pr1")).getJSONObject("data").getString("link");
            String hashId = link.substring(link.indexOf("?b=") + 3);
            Application app = RuntimeEnvironment.getApplication();
            ClipboardUtils.copyText(app, "打开看看 hashId=" + hashId);
            // no consent yet: AppData keeps the first Application of this JVM, where an earlier test
            // may have stored it
            StringPreferences config = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(AppData.class, "instance"), "preferences");
            config.remove("sp_dp_privacy_dialog");
            String report = "CONNECT www.allapp.link:443";

            Robolectric.buildActivity(MainFrameActivity.class).setup();
            long end = System.nanoTime() + 3_000_000_000L;
            AppServer.await(() -> System.nanoTime() > end);
            assertFalse(tunnels.stream().anyMatch(t -> t.startsWith(report)));

            AppData.setFlag("sp_dp_privacy_dialog");
            ClipboardUtils.copyText(app, "打开看看 hashId=nosuch");
            Robolectric.buildActivity(MainFrameActivity.class).setup();
            AppServer.await(() -> server.said("GET branch/link -> error 1600"));
            ClipboardUtils.copyText(app, "打开看看 hashId=" + hashId);
            Robolectric.buildActivity(MainFrameActivity.class).setup();
            AppServer.await(() -> tunnels.stream().anyMatch(t -> t.startsWith(report)));
            assertEquals(1, tunnels.stream().filter(t -> t.startsWith(report)).count());
        } finally {
            ProxySelector.setDefault(null);
        }
    }

    /**
     * A process has one Application; Navigation (process-wide, it fills the pages' @Navigation.Params,
     * such as each promote list's category id) follows the activities of the first one of this JVM,
     * so the Application of a later test reports its activities to it as well.
     */
    static void followActivities() {
        Object navigation = ReflectionHelpers.getStaticField(Navigation.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        if (ReflectionHelpers.getField(navigation, "application") != app) {
            app.registerActivityLifecycleCallbacks(ReflectionHelpers.getField(navigation, "delegate"));
        }
    }

    /** A new main frame switched to its promote tab (the third item of the navigation bar). */
    static PromoteMainFragment openPromoteTab() {
        MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        AppServer.await(() -> true);
        ViewGroup bar = activity.findViewById(com.garmemex.app.R.id.nv_main_bottom_bar);
        bar.getChildAt(2).performClick();
        AppServer.await(() -> find(activity) != null);
        PromoteMainFragment tab = find(activity);
        AppServer.await(() -> ((ViewGroup) tab.requireView().findViewById(R.id.tabLayout)).getChildCount() > 0);
        return tab;
    }

    static PromoteListFragment firstPromoteList(PromoteMainFragment tab) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof PromoteListFragment && f.getView() != null) {
                return (PromoteListFragment) f;
            }
        }
        return null;
    }

    /** The first promote item the list shows (after the load header), or null. */
    static View firstItem(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getBindingAdapter() instanceof PromoteAdapter) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static PromoteMainFragment find(MainFrameActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PromoteMainFragment && f.getView() != null) {
                return (PromoteMainFragment) f;
            }
        }
        return null;
    }
}
