package com.garmemex.app.module;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.module.detail.ui.AuthorInfoActivity;
import com.garmemex.app.module.detail.ui.BaseTplDetailActivity;
import com.garmemex.app.module.detail.ui.GifDetailActivity;
import com.garmemex.app.module.detail.ui.PosterDetailActivity;
import com.garmemex.app.module.detail.ui.TplDatailPrewPageActivity;
import com.garmemex.app.module.detail.ui.TplDetailActivity;
import com.garmemex.app.module.discover.fragment.PreImageFragment;
import com.garmemex.app.module.loginregist.AppServer;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.ui.DragRefreshListTest;
import com.prilanor.android.ui.custom.recycler.DragRefreshRecyclerView;
import com.prilanor.android.ui.custom.text.ExpandableTextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The older detail screens of module/detail/ui, which nothing in the program starts: each started on
 * the host with the intent its code reads, its layout shown and its first data from the app
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class OldDetailScreensTest {
    private static AppServer server;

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
    public void authorPageShowsTheAuthorAndTheirTemplatesFromTheStandIn() {
        UserInfoEntity author = new UserInfoEntity();
        author.id = "d1";
        Intent intent = AuthorInfoActivity.createIntent(RuntimeEnvironment.getApplication(), author.id, author);
        AuthorInfoActivity activity = Robolectric.buildActivity(AuthorInfoActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_username);
        AppServer.await(() -> "Studio One".equals(name.getText().toString()));
        assertEquals("6", ((TextView) activity.findViewById(R.id.tv_topic_count)).getText().toString());

        RecyclerView list = ((DragRefreshRecyclerView) activity.findViewById(R.id.common_refresh_rv_view)).getOriginView();
        AppServer.await(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("t01", ((MTopicEntity) ((com.prilanor.android.ui.custom.recycler.RvAdapterBase<?, ?>) list.getAdapter()).getItem(0)).id);
    }

    @Test
    public void previewPageShowsTheTemplatesImageAndClosesWithoutOne() {
        String url = server.base + "/media/cover-blue.png";
        Intent intent = TplDatailPrewPageActivity.intentForUrl(RuntimeEnvironment.getApplication(), url);
        TplDatailPrewPageActivity activity = Robolectric.buildActivity(TplDatailPrewPageActivity.class, intent).setup().get();
        AppServer.await(() -> page(activity) != null && page(activity).getView() != null);
        ImageView image = page(activity).getView().findViewById(R.id.ivBigImg);
        AppServer.await(() -> image.getDrawable() != null);
        assertTrue(image.isShown());
        assertFalse(activity.isFinishing());

        // the template's image url is the page's one input: without it the page closes
        Intent empty = TplDatailPrewPageActivity.intentForUrl(RuntimeEnvironment.getApplication(), "");
        TplDatailPrewPageActivity closed = Robolectric.buildActivity(TplDatailPrewPageActivity.class, empty).setup().get();
        AppServer.await(closed::isFinishing);
    }

    @Test
    public void oldDetailPagesShowTheirTemplateFromTheStandIn() {
        // video, poster and gif: each opened with the id and type its route's intent carries
        TplDetailActivity video = opened(TplDetailActivity.class, "t01", "video", "Spring Walk");
        // the description's link and topic texts are the page's handlers' spans (a tap routes the link)
        TextView description = ((ExpandableTextView) video.findViewById(R.id.tv_content)).getTextView().getTextView();
        description.setText("See https://example.org/walk #spring");
        Spanned shown = (Spanned) description.getText();
        assertEquals(2, shown.getSpans(0, shown.length(), ClickableSpan.class).length);
        opened(PosterDetailActivity.class, "t02", "topic_poster", "City Lights");
        opened(GifDetailActivity.class, "t03", "gif", "Birthday Wishes");
    }

    private static <T extends BaseTplDetailActivity> T opened(Class<T> type, String id, String topicType, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("objectId", id).putExtra("type", topicType);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        AppServer.await(() -> activity.topic != null && name.equals(activity.topic.name));
        ActionTitleBar title = activity.findViewById(R.id.title_bar);
        String shown = title.getMainTitle().getText().toString(); // the bar shortens long names ("Spring Wal...")
        assertTrue(shown, shown.length() > 3 && name.startsWith(shown.replace("...", "")));
        assertTrue(title.isShown());
        return activity;
    }

    private static PreImageFragment page(TplDatailPrewPageActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreImageFragment) return (PreImageFragment) fragment;
        }
        return null;
    }
}
