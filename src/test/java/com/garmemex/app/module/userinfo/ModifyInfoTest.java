package com.garmemex.app.module.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;
import com.garmemex.app.config.GlobalUser;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.userinfo.fragment.RechargeHistoryListAdapter;
import com.garmemex.app.module.userinfo.ui.ModifyInfoActivity;
import com.garmemex.app.module.userinfo.ui.TradingHistoryActivity;
import com.garmemex.app.module.userinfo.ui.UserBillActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Modify info (ModifyInfoActivity): the name and an avatar picked from the album, saved on the app server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyInfoTest {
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

    /** The app's toasts are custom views (SuperToast) with their text in tv_text. */
    private boolean toastShown(String text) {
        for (Toast toast : shadowOf(app).getShownToasts()) {
            View view = toast.getView();
            TextView shown = view == null ? null : view.findViewById(R.id.tv_text);
            if (shown != null && text.contentEquals(shown.getText())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    @Test
    public void modifyInfoSavesTheNameAndThePickedAvatar() throws Exception {
        server.logIn("13800000052");
        UserInfoEntity before = GlobalUser.getUserInfo();
        String oldAvatar = before.avatar;
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ModifyInfoActivity page = Robolectric.buildActivity(ModifyInfoActivity.class,
                ModifyInfoActivity.createIntent(app, 80, false, false, 0)).setup().get();
        // the page reloads the user info from the server and shows it
        AppServer.await(() -> GlobalUser.getUserInfo() != before);
        EditText name = page.findViewById(R.id.et_nickname);
        TextView save = ((ActionTitleBar) page.findViewById(R.id.title_bar)).getRightOption();

        // the user has a name: clearing it is refused before any request
        name.setText("");
        save.performClick();
        AppServer.await(() -> toastShown(app.getString(R.string.warning_nickname_empty)));
        assertFalse(page.isFinishing());

        // avatar: the album's picture comes back and is cropped
        AppServer.tap(page.findViewById(R.id.iv_user_image));
        AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppServer.touch(ShadowDialog.getLatestDialog().findViewById(R.id.photo_album_btn));
        AppServer.await(() -> true);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(page).callOnActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.garmemex.app.provider/picked.jpg")));
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).callOnActivityResult(3, Activity.RESULT_OK, new Intent());

        // saved: the picture is uploaded to the server's stand-in and the user info carries it
        name.setText("新名字");
        save.performClick();
        AppServer.await(page::isFinishing);
        assertEquals("新名字", GlobalUser.getUserInfo().name);
        assertNotEquals(oldAvatar, GlobalUser.getUserInfo().avatar);
        assertTrue(GlobalUser.getUserInfo().avatar.startsWith(server.base));
    }
}
