package com.garmemex.app.module.userinfo;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.model.WorkDraft;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.userinfo.fragment.UserDraftFragment;
import com.garmemex.app.module.userinfo.helper.WorkDraftDBHelper;
import com.garmemex.app.module.userinfo.ui.UserDraftsActivity;
import com.prilanor.android.ui.DragRefreshListTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Drafts (UserDraftsActivity): the type tabs, and the first tab lists the user's local work drafts
 * merged with the server's unfinished makes (none on the app server's stand-in for a new user).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class)
public class UserDraftsTest {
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

    private static UserDraftFragment firstTab(UserDraftsActivity drafts) {
        for (Fragment f : drafts.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserDraftFragment && f.isResumed()) return (UserDraftFragment) f;
        }
        return null;
    }

    @Test
    public void draftsListTheUsersLocalDrafts() throws Exception {
        server.logIn("13800000054");
        String userId = GlobalUser.getUserInfo().id;
        WorkDraftDBHelper.insertOrUpdate(app, new WorkDraft("draft-54", userId, "", "", "", "", "", System.currentTimeMillis()));
        // another user's draft is not listed
        WorkDraftDBHelper.insertOrUpdate(app, new WorkDraft("draft-other", "someone-else", "", "", "", "", "", System.currentTimeMillis()));

        UserDraftsActivity drafts = Robolectric.buildActivity(UserDraftsActivity.class).setup().get();
        ViewPager pager = drafts.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        AppServer.await(() -> firstTab(drafts) != null && firstTab(drafts).getAdapter() != null
                && firstTab(drafts).getAdapter().getItemCount() == 1);
        // the row names its type from the string id the draft keeps (MDraftsEntity.initTypeName)
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = firstTab(drafts).getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(pager, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(app.getString(R.string.tpl_type_video), ((android.widget.TextView) row.itemView.findViewById(R.id.tv_type)).getText().toString());
    }

    @Test
    public void draftsAreSavedAfterAnUpdateFromDatabaseVersion12() {
        // data.db as version 12 left it: its work_draft table has no editor_poster_path yet
        app.deleteDatabase("data.db");
        SQLiteDatabase old = app.openOrCreateDatabase("data.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table work_draft ( id varchar(50), user_id varchar(50), theme_json TEXT, theme_serializable_path varchar(150),"
                + " tpl_path varchar(150), editor_path varchar(150), preview_path varchar(150), thumb_uri varchar(150), create_at int )");
        old.setVersion(12);
        old.close();

        assertTrue(WorkDraftDBHelper.insertOrUpdate(app, new WorkDraft("draft-12", "user-12", "", "", "", "", "", System.currentTimeMillis())));
        assertEquals(1, WorkDraftDBHelper.getWorkDraftList(app, "user-12").size());
    }

    @Test
    public void aPosterDraftIsLabelledAsAPoster() throws Exception {
        server.logIn("13800000055");
        String userId = GlobalUser.getUserInfo().id;
        WorkDraftDBHelper.insertOrUpdate(app, new WorkDraft("draft-55", userId, "",
                "{\"id\":\"t02\",\"name\":\"City Lights\",\"type\":\"topic_poster\"}", "", "", "", System.currentTimeMillis()));

        UserDraftsActivity drafts = Robolectric.buildActivity(UserDraftsActivity.class).setup().get();
        ViewPager pager = drafts.findViewById(R.id.viewpager);
        AppServer.await(() -> firstTab(drafts) != null && firstTab(drafts).getAdapter() != null
                && firstTab(drafts).getAdapter().getItemCount() == 1);
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = firstTab(drafts).getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(pager, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(app.getString(R.string.tpl_type_poster), ((android.widget.TextView) row.itemView.findViewById(R.id.tv_type)).getText().toString());
    }

    /** Deleting a draft deletes its editor, template and preview files with its row. */
    @Test
    public void deletingADraftDeletesItsFiles() throws Exception {
        File dir = new File(app.getFilesDir(), "draft-55");
        dir.mkdirs();
        File editor = new File(dir, "editor.json"), tpl = new File(dir, "tpl.zip"), preview = new File(dir, "preview.jpg");
        for (File f : new File[]{editor, tpl, preview}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        WorkDraftDBHelper.insertOrUpdate(app, new WorkDraft("draft-55", "user-55", "", "",
                tpl.getPath(), editor.getPath(), preview.getPath(), System.currentTimeMillis()));
        WorkDraftDBHelper.deleteDraftAsync(app, "draft-55");
        AppServer.await(() -> !editor.exists() && !tpl.exists() && !preview.exists());
    }
}
