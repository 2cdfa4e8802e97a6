package com.garmemex.app.module.serach;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.R;
import com.garmemex.app.common.helper.SearchHistroyHelper;
import com.garmemex.app.common.helper.entity.SearchKeywordEntity;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.garmemex.app.module.serach.helper.TypeFormatHelper;
import com.garmemex.app.module.serach.ui.TplSearchActivity;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Template search (TplSearchActivity) against the app server's stand-in: hot words as tags, a
 * keyword's results in the list, the keyword kept in the search history; the page opened from the
 * home's search bar, its keyboard search on an empty field and its cancel.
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

        // the field and the first result, each touched at its place on the page: the field takes the
        // keyboard again (the search put it away), the first result opens the template detail; a
        // touch while the list's pull header still closes after the load belongs to the pull, so the
        // finger comes a moment later
        AppServer.settle(1);
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        AppServer.touch(input);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        RecyclerView results = find(content, RecyclerView.class);
        AppServer.touch(results.getChildAt(0));
        assertEquals(TemplateDetailActivity.class.getName(), AppServer.nextStarted().getComponent().getClassName());
    }

    /**
     * Opened from the home's search bar: the keyboard's search key on the empty field asks for a word
     * (the field's hint is the plain search hint, which is not searched), and 取消 closes the page.
     */
    @Test
    public void fromTheHomeSearchBarAnEmptySearchAsksForAWordAndCancelCloses() {
        AppData.setFlag("sp_dp_privacy_dialog");
        MainFrameActivity main = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        AppServer.touch(main.findViewById(R.id.view_home_search_bar_group));
        Intent[] opened = new Intent[1];
        AppServer.await(() -> (opened[0] = AppServer.nextStartedOf(TplSearchActivity.class)) != null);
        TplSearchActivity search = Robolectric.buildActivity(TplSearchActivity.class, opened[0]).setup().get();

        EditText input = search.findViewById(R.id.et_search);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppServer.await(() -> toastShown("请输入搜索内容"));

        AppServer.touch(search.findViewById(R.id.tv_cancel));
        AppServer.await(search::isFinishing);
    }

    /**
     * Opened with a hot word for its hint (as the home's navigation bar does): the field shows it,
     * and the keyboard's search key on the empty field searches it.
     */
    @Test
    public void aHintFromTheCallerIsShownAndSearchedOnAnEmptyField() {
        TplSearchActivity search = Robolectric.buildActivity(TplSearchActivity.class,
                TplSearchActivity.createIntent(app, "all", "birthday", true)).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        assertEquals("birthday", input.getHint().toString());

        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("birthday", input.getText().toString());
        View content = search.findViewById(R.id.fl_content);
        AppServer.await(() -> {
            RecyclerView results = find(content, RecyclerView.class);
            return results != null && results.getAdapter() != null && results.getAdapter().getItemCount() > 0;
        });
    }

    /** The app's toasts are custom views (SuperToast) with their text in tv_text. */
    private boolean toastShown(String text) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            TextView shown = toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_text);
            if (shown != null && text.contentEquals(shown.getText())) return true;
        }
        return ShadowToast.showedToast(text);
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
