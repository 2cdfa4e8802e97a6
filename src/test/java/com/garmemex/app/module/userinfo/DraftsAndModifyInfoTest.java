package com.garmemex.app.module.userinfo;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.garmemex.app.R;
import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.userinfo.ui.ModifyInfoActivity;
import com.garmemex.app.module.userinfo.ui.UserDraftsActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Drafts and modify info (pages over the media editor and the older page base), against the app
 * server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftsAndModifyInfoTest {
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
    public void draftsOpen() throws Exception {
        server.logIn("13800000054");
        Activity drafts = Robolectric.buildActivity(UserDraftsActivity.class).setup().get();
        AppServer.await(() -> true);
        assertFalse(drafts.isFinishing());
    }

    @Test
    public void modifyInfoSavesTheNickname() throws Exception {
        String token = server.logIn("13800000052");
        ModifyInfoActivity modify = Robolectric.buildActivity(ModifyInfoActivity.class,
                ModifyInfoActivity.createIntent(app, 80, false, false, 0)).setup().get();
        // an empty nickname is refused while the user has one
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("");
        modify.validateAndSave();
        AppServer.await(() -> true);
        assertFalse(modify.isFinishing());
        ((EditText) modify.findViewById(R.id.et_nickname)).setText("新昵称");
        modify.validateAndSave();
        AppServer.await(modify::isFinishing);
        assertEquals("新昵称", GlobalUser.getUserInfo().name);
        assertEquals("新昵称", new JSONObject(server.call("GET", "user/info", token)).getJSONObject("data").getString("name"));
    }
}
