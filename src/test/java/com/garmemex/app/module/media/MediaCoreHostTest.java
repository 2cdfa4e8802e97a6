package com.garmemex.app.module.media;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.garmemex.app.R;
import com.garmemex.app.basic.application.AppInitializer;
import com.garmemex.app.basic.ui.BaseCorePagerActivity;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.prilanor.android.module.entity.OrderInfoEntity;
import com.prilanor.android.module.event.PaySuccessEvent;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.ui.DragRefreshListTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media editor's host (MediaCoreActivity): it stays closed to a visitor (login required);
 * for a logged-in user the intent token picks the editor page (512: the album); the export gate
 * holds an export back for a user who is neither VIP nor paid, and a sticker stays locked for
 * such a user (the ad unlock finds no ad; the VIP offer opens the recharge sheet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class MediaCoreHostTest {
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
        // the editor opens a page only with room on the external storage and the album's
        // storage permissions granted (as a user grants them)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 512 * 256, 512 * 256);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void loginRequiredThenTokenPicksThePage() throws Exception {
        Intent album = new Intent(app, MediaCoreActivity.class).putExtra("token", 512);
        GlobalUserLogin.logoutWithCode(app, 0); // a visitor (an earlier test of this JVM may have logged in)
        assertTrue(Robolectric.buildActivity(MediaCoreActivity.class, album).setup().get().isFinishing());

        server.logIn("13800000411");
        MediaCoreActivity host = Robolectric.buildActivity(MediaCoreActivity.class, album).setup().get();
        // the page is pushed into the host's box (its own fragment) once the editor is prepared
        AppServer.await(() -> isShown(host, "FragmentAlbum"));
        assertFalse(host.isFinishing());

        // The export gate stays in force for a user who is not VIP and has not paid: the export
        // is held back (a recharge offer is shown instead).
        AtomicBoolean exported = new AtomicBoolean();
        assertFalse(host.getCallback2().checkAndRun(() -> exported.set(true)));
        Dialog exportOffer = awaitDialog(R.id.vp_recharge_goods_content);
        assertFalse(exported.get());

        // A sticker to unlock: the offer's 看广告解锁 (a finger on it) asks the ad stand-in, which
        // has no fill; its 开通会员 offers the VIP recharge sheet. The sticker stays locked.
        AppData.setFlag("sp_dp_privacy_dialog");
        AppInitializer.initThirdParty(); // as the privacy consent does: the ad sources registered
        AtomicBoolean unlocked = new AtomicBoolean();
        assertFalse(host.getCallback2().unlockSticker("s1", () -> unlocked.set(true)));
        Dialog offer = awaitDialog(R.id.btnConfirm, R.id.btnCancel);
        AppServer.touch(offer.findViewById(R.id.btnConfirm));
        AppServer.await(() -> "广告解锁失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(offer.isShowing());
        assertFalse(host.getCallback2().unlockSticker("s1", () -> unlocked.set(true)));
        Dialog second = awaitDialog(R.id.btnConfirm, R.id.btnCancel);
        AppServer.touch(second.findViewById(R.id.btnCancel));
        AppServer.await(() -> latestShowing(R.id.vp_recharge_goods_content) != exportOffer
                && latestShowing(R.id.vp_recharge_goods_content) != null);
        assertFalse(second.isShowing());
        assertFalse(unlocked.get());
    }

    @Test
    public void heldExportRunsOnceAfterTheUserBuysVip() throws Exception {
        server.logIn("13800000412");
        Intent album = new Intent(app, MediaCoreActivity.class).putExtra("token", 512);
        MediaCoreActivity host = Robolectric.buildActivity(MediaCoreActivity.class, album).setup().get();
        AppServer.await(() -> isShown(host, "FragmentAlbum"));

        // a work without a theme: the export waits behind the VIP offer, and the user buys VIP
        AtomicInteger exports = new AtomicInteger();
        assertFalse(host.getCallback2().checkAndRun(exports::incrementAndGet));
        OrderInfoEntity vip = new OrderInfoEntity();
        vip.goodsType = "service";
        EventBus.getDefault().post(new PaySuccessEvent(vip));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exports.get());
    }

    @Test
    public void editorStateIsSavedForARecreatedHost() throws Exception {
        server.logIn("13800000413");
        Intent album = new Intent(app, MediaCoreActivity.class).putExtra("token", 512);
        ActivityController<MediaCoreActivity> editor = Robolectric.buildActivity(MediaCoreActivity.class, album).setup();
        AppServer.await(() -> isShown(editor.get(), "FragmentAlbum"));

        // the ordinary (not persistable) save, as before the process is ended in the background
        Bundle saved = new Bundle();
        editor.saveInstanceState(saved);
        assertTrue(saved.containsKey("config") && saved.containsKey("meta"));
    }

    @Test
    public void aPagerScreenWithTheActionTitleBarShowsTheTitleSetByItsId() {
        TitledPagerActivity pager = Robolectric.buildActivity(TitledPagerActivity.class).setup().get();
        pager.setTitle(R.string.media_ok);
        assertEquals(app.getString(R.string.media_ok), pager.getActionTitleBar().getMainTitle().getText().toString());
    }

    /** The editor host's base with the action title bar wrapped around its page box. */
    public static class TitledPagerActivity extends BaseCorePagerActivity {
        @Override
        protected void performPreLoad(Bundle bundle) {
            super.performPreLoad(bundle);
            appendThemeFlags(actionBarFlag);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.media_activity_core_layout;
        }
    }

    private static Dialog awaitDialog(int... ids) {
        AppServer.await(() -> latestShowing(ids) != null);
        return latestShowing(ids);
    }

    /** The dialog showing, shown last, that holds views of all the ids; null if none. */
    private static Dialog latestShowing(int... ids) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            boolean all = d.isShowing();
            for (int id : ids) all &= d.findViewById(id) != null;
            if (all) found = d;
        }
        return found;
    }

    private static boolean isShown(MediaCoreActivity host, String page) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(page)) return true;
        }
        return false;
    }
}
