package com.garmemex.app.module.cloudalbum;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.db.DbCore;
import com.garmemex.app.db.DbOpenHelper;
import com.garmemex.app.db.dao.DaoSession;
import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;
import com.garmemex.app.module.cloudalbum.module.feeddetail.CloudAlbumFeedDetailActivity;
import com.garmemex.app.module.cloudalbum.module.publish.service.CloudAlbumPublishService;
import com.garmemex.app.module.cloudalbum.module.publish.ui.CloudAlbumPublishActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumDetailActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumManagerActivity;
import com.garmemex.app.module.loginregist.AppServer;
import com.prilanor.android.ui.DragRefreshListTest;
import com.selnelio.tools.content.MediaFile;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud album's screens against the server stand-in (albums/..., fans/albums, ...): its pages
 * show the stand-in's albums and feeds; the publish page sends a post through its service.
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

    @Before
    public void point() {
        server.point();
    }

    @Test
    public void feedDetailShowsTheStandInsFeed() throws Exception {
        String token = server.logIn("13800000251");
        String feed = "{\"type\":\"multiImages\",\"content\":\"春季新款到店\",\"permission\":\"public\","
                + "\"multiImages\":[{\"imageUrl\":\"" + server.base + "/media/cover-blue.png\",\"width\":300,\"height\":200}]}";
        String id = new JSONObject(server.postJson("albums/feeds", token, feed)).getJSONObject("data").getString("id");

        CloudAlbumFeedDetailActivity detail = Robolectric.buildActivity(CloudAlbumFeedDetailActivity.class,
                new Intent(app, CloudAlbumFeedDetailActivity.class).putExtra("id", id)).setup().get();
        RecyclerView list = awaitRows(detail.getRecyclerView().getOriginView(), 1);
        assertTrue(hasText(list, "春季新款到店"));

        // a feed the stand-in does not hold (its error 3000): no row, the empty view
        CloudAlbumFeedDetailActivity gone = Robolectric.buildActivity(CloudAlbumFeedDetailActivity.class,
                new Intent(app, CloudAlbumFeedDetailActivity.class).putExtra("id", "af-none")).setup().get();
        AppServer.settle(2);
        assertEquals(0, gone.getRecyclerView().getOriginView().getAdapter().getItemCount());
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

    private CloudAlbumPublishActivity publishPage() {
        return Robolectric.buildActivity(CloudAlbumPublishActivity.class,
                new Intent(app, CloudAlbumPublishActivity.class).putExtra("PUBLIC_FLAG", "FLAG_PUBLISH")).setup().get();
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
