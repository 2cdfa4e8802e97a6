package com.garmemex.app.module.cloudalbum;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.core.scheme.AppSchemeRouter;
import com.garmemex.app.db.DbCore;
import com.garmemex.app.db.DbOpenHelper;
import com.garmemex.app.db.dao.DaoSession;
import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;
import com.garmemex.app.module.cloudalbum.common.helper.CloudAlbumMediaDownloadHelper;
import com.garmemex.app.module.cloudalbum.common.listener.OnCloudAlbumDownloadListener;
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumAllFansListFragment;
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumFansManagerActivity;
import com.garmemex.app.module.cloudalbum.module.fans.ui.CloudAlbumNewFansListFragment;
import com.garmemex.app.module.cloudalbum.module.feeddetail.CloudAlbumFeedDetailActivity;
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService;
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumManagerActivity;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.loginregist.ui.PhoneActivity;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.api.MainTabAPI;
import com.prilanor.android.module.home.ui.MainHomeFragment;
import com.prilanor.android.ui.DragRefreshListTest;
import com.prilanor.android.view.recycler.DragRefreshRecyclerView;
import com.prilanor.android.view.recycler.RecyclerViewWrapper;
import com.selnelio.tools.content.MediaFile;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud album's screens against the server stand-in (albums/..., fans/albums, ...): its pages
 * show the stand-in's albums and feeds (an own feed's share sheet closing on its 取消); the publish
 * page sends a post through its service. The program opens them through its links (album/home[/user],
 * album/fans/new|all, album/feed/id, album/editor, album/tab), routed from the running main frame as
 * a banner, a push or a web page routes one; logged out, a link opens the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class CloudAlbumTest {
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void point() {
        server.point();
    }

    @After
    public void closePages() {
        // the app's list of running activities outlives the test
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    @Test
    public void feedLinkShowsTheStandInsFeed() throws Exception {
        String token = server.logIn("13800000251");
        String id = publish(token, "春季新款到店");

        CloudAlbumFeedDetailActivity detail = open("garmemex://album/feed/" + id, CloudAlbumFeedDetailActivity.class);
        RecyclerView list = awaitRows(detail.getRecyclerView().getOriginView(), 1);
        assertTrue(hasText(list, "春季新款到店"));

        // the own feed's share sheet; its 取消 (a finger on it) closes it
        AppServer.tap(list.findViewById(R.id.btnShare));
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rvCommonSharePlatform) != null);
        Dialog share = ShadowDialog.getLatestDialog();
        AppServer.touch(share.findViewById(R.id.btnCancel));
        AppServer.await(() -> !share.isShowing());

        // a feed the stand-in does not hold (its error 3000): no row, the empty view
        CloudAlbumFeedDetailActivity gone = open("garmemex://album/feed/af-none", CloudAlbumFeedDetailActivity.class);
        AppServer.settle(2);
        assertEquals(0, gone.getRecyclerView().getOriginView().getAdapter().getItemCount());
    }

    @Test
    public void homeLinkOpensTheOwnAlbumOrTheUsersAlbum() throws Exception {
        String other = server.logIn("13800000255");
        String otherId = GlobalUser.getUserId(app);
        server.call("PUT", "albums", other, "name", "老陈的相册");
        publish(other, "秋季新品");
        String token = server.logIn("13800000256");
        server.call("PUT", "albums", token, "name", "小李的相册");
        publish(token, "冬季清仓");

        // no user in the link: the page asks albums/ with an empty user, the logged-in user's own album
        CloudAlbumDetailActivity own = open("garmemex://album/home", CloudAlbumDetailActivity.class);
        View ownPage = own.getWindow().getDecorView();
        AppServer.await(() -> hasText(ownPage, "小李的相册") && hasText(ownPage, "冬季清仓"));
        assertFalse(hasText(ownPage, "秋季新品"));

        // a user in the link: that user's album and feeds
        CloudAlbumDetailActivity users = open("garmemex://album/home/" + otherId, CloudAlbumDetailActivity.class);
        View usersPage = users.getWindow().getDecorView();
        AppServer.await(() -> hasText(usersPage, "老陈的相册") && hasText(usersPage, "秋季新品"));
        assertFalse(hasText(usersPage, "冬季清仓"));
    }

    @Test
    public void fansLinksOpenTheNewOrAllFansTab() throws Exception {
        server.logIn("13800000257");
        // nobody follows an album on the stand-in: the tab's list asks fans/albums and lists no one
        CloudAlbumFansManagerActivity fresh = open("garmemex://album/fans/new", CloudAlbumFansManagerActivity.class);
        assertEquals(1, ((ViewPager) fresh.findViewById(R.id.vpCloudAlbumFans)).getCurrentItem());
        assertNoFansListed(fresh, CloudAlbumNewFansListFragment.class);

        CloudAlbumFansManagerActivity all = open("garmemex://album/fans/all", CloudAlbumFansManagerActivity.class);
        assertEquals(0, ((ViewPager) all.findViewById(R.id.vpCloudAlbumFans)).getCurrentItem());
        assertNoFansListed(all, CloudAlbumAllFansListFragment.class);
    }

    @Test
    public void aFansLinkToTheRunningPageSwitchesItsTab() throws Exception {
        server.logIn("13800000260");
        ActivityController<CloudAlbumFansManagerActivity> page = Robolectric.buildActivity(CloudAlbumFansManagerActivity.class,
                follow("garmemex://album/fans/all", CloudAlbumFansManagerActivity.class)).setup();
        opened.add(page);
        // the running page is handed the new-fans link's intent
        page.newIntent(follow("garmemex://album/fans/new", CloudAlbumFansManagerActivity.class));
        assertEquals(1, ((ViewPager) page.get().findViewById(R.id.vpCloudAlbumFans)).getCurrentItem());
    }

    @Test
    public void tabLinkStaysOnTheMainFrame() throws Exception {
        server.logIn("13800000258");
        // the tab key is "album/tab": the main frame has no album tab, so it stays on the tab it shows
        AppSchemeRouter.routeUrl(mainFrame(), "garmemex://album/tab");
        AppServer.settle(1);
        assertFalse(frame.isFinishing());
        assertTrue(ServiceRegistry.get(MainTabAPI.class).isCurrentModule(frame, MainHomeFragment.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog()); // no update dialog: a router takes the link
    }

    @Test
    public void linksLoggedOutOpenTheLoginPage() throws Exception {
        GlobalUserLogin.logoutWithCode(app, 0); // the logged-in user is process-wide
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE); // the login page opens at once
        for (String link : new String[]{"album/home", "album/home/u000001", "album/fans/new", "album/fans/all",
                "album/feed/af-none", "album/editor", "album/tab"}) {
            follow("garmemex://" + link, PhoneActivity.class);
        }
    }

    @Test
    public void albumListShowsTheStandInsAlbum() throws Exception {
        String token = server.logIn("13800000252");
        server.call("PUT", "albums", token, "name", "小王的相册");

        CloudAlbumManagerActivity albums = Robolectric.buildActivity(CloudAlbumManagerActivity.class,
                new Intent(app, CloudAlbumManagerActivity.class)).setup().get();
        RecyclerView list = albums.findViewById(com.garmemex.app.R.id.drrv_cloud_album_manager_content)
                instanceof com.prilanor.android.view.recycler.DragRefreshRecyclerView
                ? ((com.prilanor.android.view.recycler.DragRefreshRecyclerView) albums.findViewById(
                com.garmemex.app.R.id.drrv_cloud_album_manager_content)).getOriginView() : null;
        AppServer.await(() -> hasText(list, "小王的相册"));
    }

    @Test
    public void publishingATextWithAPictureReachesTheStandInThenLists() throws Exception {
        server.logIn("13800000253");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudAlbumPublishActivity page = publishPage();
        // publish mode opens the album picker at once; the pick comes back as its MediaResult
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("album", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MediaFile image = new MediaFile();
        image.setUri(picture.getPath(), 1); // an image
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("MediaResult", new ArrayList<>(List.of(image))));
        ((EditText) page.findViewById(R.id.etCloudAlbumContent)).setText("夏季新品上架");
        AppServer.tap(page.findViewById(R.id.btnCloudAlbumPublish));

        // the page saves the post in the album database and hands it to the publish service,
        // which uploads the picture and publishes the feed; the page stays for the next post
        Intent queued = publishServiceStarts().get(0);
        Robolectric.buildService(CloudAlbumPublishService.class, queued).create().startCommand(0, 1);
        AppServer.await(() -> CloudAlbumPublishService.Start.getPendingCount() == 0 && !CloudAlbumPublishService.Start.getPublishing());
        assertTrue(server.said("[upload] stored uploads/"));
        assertFalse(page.isFinishing());

        // the album's feed list shows it
        CloudAlbumDetailActivity album = Robolectric.buildActivity(CloudAlbumDetailActivity.class,
                new Intent(app, CloudAlbumDetailActivity.class).putExtra("id", GlobalUser.getUserId(app))).setup().get();
        AppServer.await(() -> hasText(album.getWindow().getDecorView(), "夏季新品上架"));
    }

    @Test
    public void savingAnAlbumVideoDownloadsTheFile() throws Exception {
        server.logIn("13800000259");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CloudAlbumManagerActivity page = Robolectric.buildActivity(CloudAlbumManagerActivity.class,
                new Intent(app, CloudAlbumManagerActivity.class)).setup().get();
        String[] saved = new String[1];
        CloudAlbumMediaDownloadHelper.Companion.download(page, "video", List.of(server.base + "/media/video.mp4"),
                new OnCloudAlbumDownloadListener() {
                    public void onProgress(String type, float current, float total) {
                    }

                    public void onSuccess(String type, List<String> result) {
                        saved[0] = result.get(0);
                    }

                    public void onStart2() {
                    }

                    public void onError(String type, int code) {
                        saved[0] = "error " + code;
                    }
                });
        AppServer.await(() -> saved[0] != null);
        assertEquals(new File("stubs/server/media/video.mp4").length(), new File(saved[0]).length());
    }

    @Test
    public void anEmptyPublishIsRefusedOnThePage() throws Exception {
        server.logIn("13800000254");
        CloudAlbumPublishActivity page = publishPage();
        AppServer.tap(page.findViewById(R.id.btnCloudAlbumPublish));
        AppServer.await(() -> toastShown("内容不能为空"));
        // a text without a picture or video is refused too; nothing goes to the publish service
        ((EditText) page.findViewById(R.id.etCloudAlbumContent)).setText("只有文字");
        AppServer.tap(page.findViewById(R.id.btnCloudAlbumPublish));
        AppServer.await(() -> toastShown("图片或视频不能为空"));
        assertTrue(publishServiceStarts().isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPendingPostAndItsPictureSurviveADatabaseUpgrade() {
        DaoSession session = DbCore.getInstance().getDaoSession();
        DbCloudAlbumInfoEntity post = new DbCloudAlbumInfoEntity();
        post.setUserId("u254");
        long infoId = session.getAlbumInfoDao().insert(post);
        DbCloudAlbumMediaEntity picture = new DbCloudAlbumMediaEntity();
        picture.setInfoId(infoId);
        picture.setUri("file:///sdcard/DCIM/spring.jpg");
        session.getAlbumMediaDao().insert(picture);
        new DbOpenHelper(app, "upgrade.db").onUpgrade(session.getDatabase(), 1, 2);
        assertEquals(1, session.getAlbumInfoDao().queryBuilder().count());
        List<DbCloudAlbumMediaEntity> pictures = session.getAlbumMediaDao().queryRaw("WHERE INFO_ID = ?", String.valueOf(infoId));
        assertEquals(1, pictures.size());
        assertEquals("file:///sdcard/DCIM/spring.jpg", pictures.get(0).getUri());
    }

    /** Publishes a feed of one picture on the stand-in for the user (test set-up); returns its id. */
    private String publish(String token, String content) throws Exception {
        String feed = "{\"type\":\"multiImages\",\"content\":\"" + content + "\",\"permission\":\"public\","
                + "\"multiImages\":[{\"imageUrl\":\"" + server.base + "/media/cover-blue.png\",\"width\":300,\"height\":200}]}";
        return new JSONObject(server.postJson("albums/feeds", token, feed)).getJSONObject("data").getString("id");
    }

    private CloudAlbumPublishActivity publishPage() {
        return open("garmemex://album/editor", CloudAlbumPublishActivity.class);
    }

    private MainFrameActivity frame;

    /**
     * Routes the link from the running main frame and returns the intent of the page it opens,
     * which must be the given one.
     */
    private Intent follow(String link, Class<?> page) {
        AppSchemeRouter.routeUrl(mainFrame(), link);
        Intent started = AppServer.nextStarted();
        assertEquals(link, page.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The running main frame, started at the first call. */
    private MainFrameActivity mainFrame() {
        if (frame == null) {
            AppData.setFlag("sp_dp_privacy_dialog");
            ActivityController<MainFrameActivity> controller = Robolectric.buildActivity(MainFrameActivity.class).setup();
            opened.add(controller);
            frame = controller.get();
            AppServer.settle(2);
            while (shadowOf(app).getNextStartedActivity() != null) {
                // the main frame's own start-up pages are not under test here
            }
        }
        return frame;
    }

    /** Follows the link from the running main frame and starts the page it opens, as the host does. */
    private <T extends Activity> T open(String link, Class<T> page) {
        ActivityController<T> controller = Robolectric.buildActivity(page, follow(link, page)).setup();
        opened.add(controller);
        return controller.get();
    }

    private List<Intent> publishServiceStarts() {
        List<Intent> starts = new ArrayList<>();
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (CloudAlbumPublishService.class.getName().equals(started.getComponent().getClassName())) starts.add(started);
        }
        return starts;
    }

    /** The app's toasts are custom views (SuperToast) with their text in tv_text. */
    private boolean toastShown(String text) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            View view = toast.getView();
            TextView shown = view == null ? null : view.findViewById(R.id.tv_text);
            if (shown != null && text.contentEquals(shown.getText())) return true;
        }
        return false;
    }

    private static RecyclerView awaitRows(RecyclerView list, int rows) {
        AppServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows && list.getChildCount() > 0);
        return list;
    }

    /** The fans list of the page's tab of the type: answered, with no one listed (neither loading nor its error view). */
    private static void assertNoFansListed(FragmentActivity page, Class<? extends Fragment> tab) {
        AppServer.settle(2);
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(fragment)) continue;
            RecyclerViewWrapper list = ((DragRefreshRecyclerView) fragment.getView().findViewById(R.id.drRvCloudAlbum)).getOriginView();
            assertTrue(list.isContentEmpty());
            assertFalse(list.isLoadingVisible() || list.isStateVisible());
            return;
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
