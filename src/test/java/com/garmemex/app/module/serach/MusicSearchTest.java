package com.garmemex.app.module.serach;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.serach.ui.MusicSearchActivity;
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
 * Music search (MusicSearchActivity) against the server stand-in: a keyword lists matching music
 * and is kept in the music search history (type code 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class MusicSearchTest {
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
    public void keywordListsMusicAndIsRemembered() {
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class,
                new Intent(app, MusicSearchActivity.class)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        input.setText("piano");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View content = search.findViewById(R.id.fl_content);
        AppServer.await(() -> {
            RecyclerView list = find(content, RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        boolean remembered = false;
        for (SearchKeywordEntity e : SearchHistroyHelper.getHistoryKeywords(app, 2)) {
            remembered |= "piano".equals(e.keyword);
        }
        assertTrue(remembered);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
