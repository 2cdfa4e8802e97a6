package com.garmemex.app.module.collection;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.garmemex.app.R;
import com.garmemex.app.module.collection.ui.AllRecCollectionActivity;
import com.garmemex.app.module.collection.ui.TplCollectionNavActivity;
import com.garmemex.app.module.loginregist.AppServer;
import com.prilanor.android.ui.DragRefreshListTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertTrue;

/**
 * Topic collections against the server stand-in: all collections of a type
 * (AllRecCollectionActivity, topic/set_list/all) and one collection's templates
 * (TplCollectionNavActivity, topic/set/{id}); a collection without an id closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class TopicCollectionsTest {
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
    public void collectionsListedAndOneOpened() throws Exception {
        AllRecCollectionActivity all = Robolectric.buildActivity(AllRecCollectionActivity.class,
                new Intent(app, AllRecCollectionActivity.class).putExtra("type", "video")).setup().get();
        awaitItems(all);

        TplCollectionNavActivity one = Robolectric.buildActivity(TplCollectionNavActivity.class,
                new Intent(app, TplCollectionNavActivity.class).putExtra("topicCategoryId", "s3")
                        .putExtra("title", "Video set")).setup().get();
        // the collection's templates, below the header's list of collections: its first one by name
        String first = JSON.parseObject(server.call("GET", "topic/set/s3", null)).getJSONObject("data")
                .getJSONArray("topics").getJSONObject(0).getString("name");
        View page = one.getWindow().getDecorView();
        AppServer.await(() -> showsText(page, first));

        // without an id the screen finishes in onCreate (on a device it then never starts)
        assertTrue(Robolectric.buildActivity(TplCollectionNavActivity.class,
                new Intent(app, TplCollectionNavActivity.class)).create().get().isFinishing());
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void awaitItems(Activity activity) {
        View content = activity.findViewById(R.id.fl_content);
        AppServer.await(() -> {
            RecyclerView list = AppServer.find(content, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
    }
}
