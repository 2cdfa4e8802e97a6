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
import com.garmemex.app.module.serach.helper.TypeFormatHelper;
import com.garmemex.app.module.serach.ui.TplSearchActivity;
import com.prilanor.android.ui.custom.tag.TagListView;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Template search (TplSearchActivity) against the app server's stand-in: hot words as tags, a
 * keyword's results in the list, the keyword kept in the search history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class TplSearchTest {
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
    public void hotWordsKeywordResultsAndHistory() {
        TplSearchActivity search = Robolectric.buildActivity(TplSearchActivity.class,
                new Intent(app, TplSearchActivity.class)).setup().get();
        ViewGroup hot = search.findViewById(R.id.fl_content_hot);
        AppServer.await(() -> {
            TagListView tags = find(hot, TagListView.class);
            return tags != null && tags.getChildCount() > 0;
        });

        EditText input = search.findViewById(R.id.et_search);
        input.setText("birthday");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View content = search.findViewById(R.id.fl_content);
        AppServer.await(() -> {
            RecyclerView results = find(content, RecyclerView.class);
            return results != null && results.getAdapter() != null && results.getAdapter().getItemCount() > 0;
        });

        List<String> history = new ArrayList<>();
        for (SearchKeywordEntity e : SearchHistroyHelper.getHistoryKeywords(app, TypeFormatHelper.typeToCode("all"))) {
            history.add(e.keyword);
        }
        assertTrue(history.contains("birthday"));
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
