package com.garmemex.app.module.cloudalbum;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.module.cloudalbum.module.feeddetail.CloudAlbumFeedDetailActivity;
import com.garmemex.app.module.cloudalbum.module.userinfo.ui.CloudAlbumManagerActivity;
import com.garmemex.app.module.loginregist.AppServer;
import com.prilanor.android.ui.DragRefreshListTest;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cloud album's screens against the server stand-in (albums/..., fans/albums, ...): its pages
 * show the stand-in's albums and feeds.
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
