package com.prilanor.android.module.template;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.config.GlobalConfig;
import com.garmemex.app.config.GlobalUserLogin;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.pingplusplus.android.PaymentActivity;
import com.prilanor.android.app.core.AppData;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.module.common.base.LocalActivityBase;
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper;
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;
import com.prilanor.android.module.template.ui.detail.recharge.VipCoinRechargeContentView;
import com.selnelio.tools.share.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Two sheets of the template detail page against the server's stand-in: the share sheet's save
 * item downloads the template's video under the download dialog (VideoDownloadDialog) and puts it
 * into the gallery; for a made (downloaded) template its delete clears the template's files; on a
 * VIP template a user who is not VIP gets the VIP/coin recharge sheet with the goods of
 * goods/groups, whose choice goes to the pay-channel sheet and becomes an order
 * (checkout/order); the payment stand-in answers unpaid (cancelled), reported, the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailSheetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedOut() {
        AppData.setFlag("sp_dp_privacy_dialog");
        GlobalUserLogin.logoutWithCode(app, 0); // the logged-in user is process-wide
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void shareSheetSavesTheVideoToTheGallery() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            server.logIn("13800000321");
            Activity detail = openDetail("t01");

            AppServer.tap(detail.findViewById(R.id.view_tpl_detail_item_share_group));
            Dialog[] share = new Dialog[1];
            AppServer.await(() -> (share[0] = shown(com.garmemex.app.R.id.rvTools)) != null);
            RecyclerView tools = share[0].findViewById(com.garmemex.app.R.id.rvTools);
            // copy link, save, feedback: the save item brought into view
            tools.scrollToPosition(1);
            AppServer.await(() -> tools.getLayoutManager().findViewByPosition(1) != null);
            AppServer.tapItem(tools, tools.getLayoutManager().findViewByPosition(1));

            // the download dialog shows the progress and goes once the file is in
            AppServer.await(() -> shown(R.id.progress_bar_dialog_download) != null);
            AppServer.await(() -> app.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(shown(R.id.progress_bar_dialog_download).isShowing());
            File[] saved = new File(MediaKits.getCameraPath("galleryapp")).listFiles((dir, name) -> name.endsWith(".mp4"));
            assertEquals(1, saved.length);
            assertTrue(saved[0].length() > 0);
        }
    }

    @Test
    public void shareSheetDeletesAMadeTemplatesFiles() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            server.logIn("13800000323");
            // the make's download needs room on the external storage
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 512 * 256, 512 * 256);
            Activity detail = openDetail("t10");
            AppServer.tap(detail.findViewById(R.id.view_tpl_detail_item_make_now_group));
            AppServer.nextStarted(); // the editor, with the template's files in the workspace
            assertTrue(TplDownloadFileHelper.INSTANCE.isTplDownloaded("t10"));

            // the sheet of a downloaded template offers 删除; a finger on it clears the files
            AppServer.tap(detail.findViewById(R.id.view_tpl_detail_item_share_group));
            Dialog[] share = new Dialog[1];
            AppServer.await(() -> (share[0] = shown(com.garmemex.app.R.id.btnDelete)) != null && share[0].isShowing());
            View delete = share[0].findViewById(com.garmemex.app.R.id.btnDelete);
            assertEquals(View.VISIBLE, delete.getVisibility());
            AppServer.touch(delete);
            AppServer.await(() -> app.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(share[0].isShowing());
            assertFalse(TplDownloadFileHelper.INSTANCE.isTplDownloaded("t10"));
            assertFalse(new File(TplDownloadFileHelper.INSTANCE.getTplFolderPath("t10")).exists());
            assertNull(AppServer.nextStartedOf(MediaCoreActivity.class)); // not a second make
        }
    }

    @Test
    public void vipTemplateRechargeSheetHandsTheChoiceToThePayChannels() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            String token = server.logIn("13800000322");
            PackageInfo alipay = new PackageInfo();
            alipay.packageName = Platform.Alipay.getPackageName();
            shadowOf(app.getPackageManager()).installPackage(alipay);
            // the app's configuration (pay channels, policy pages), as the app's start fetches it
            boolean[] configured = new boolean[1];
            GlobalConfig.fetchConfigInfo(app, () -> configured[0] = true, true, null);
            AppServer.await(() -> configured[0]);
            Activity detail = openDetail("t04");

            AppServer.tap(detail.findViewById(R.id.view_tpl_detail_item_make_now_group));
            Dialog[] sheet = new Dialog[1];
            AppServer.await(() -> (sheet[0] = shown(R.id.vp_recharge_goods_content)) != null);
            // the VIP page of the sheet, first
            VipCoinRechargeContentView vip = find(sheet[0].getWindow().getDecorView(), VipCoinRechargeContentView.class);
            RecyclerView goods = find(vip, RecyclerView.class);
            AppServer.await(() -> goods.getAdapter().getItemCount() > 0);
            assertEquals(2, goods.getAdapter().getItemCount());

            Field button = VipCoinRechargeContentView.class.getDeclaredField("viewBottomGroup");
            button.setAccessible(true);
            AppServer.tap((View) button.get(vip));
            AppServer.await(() -> !sheet[0].isShowing());
            Dialog channels = shown(com.garmemex.app.R.id.flAliPay);
            assertTrue(channels.isShowing());
            AppServer.tap(channels.findViewById(com.garmemex.app.R.id.flAliPay));
            Intent[] payment = new Intent[1];
            AppServer.await(() -> (payment[0] = AppServer.nextStartedOf(PaymentActivity.class)) != null);
            Activity standIn = Robolectric.buildActivity(PaymentActivity.class, payment[0]).setup().get();
            shadowOf(detail).receiveResult(payment[0], shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
            AppServer.await(() -> true);
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
            String purchases = server.call("GET", "checkout/history/purchase", token);
            assertTrue(purchases, purchases.contains("VIP 1 month"));
            assertTrue(purchases, purchases.contains("\"status\": 0") || purchases.contains("\"status\":0"));
        }
    }

    /** Opens the detail page of one template through the module's router, as the app's lists do. */
    private Activity openDetail(String tplId) {
        LocalActivityBase launcher = Robolectric.buildActivity(LocalActivityBase.class).setup().get();
        new TemplateRouterServiceProvider().forwardTemplateDetailPageById(launcher, tplId);
        Intent open = AppServer.nextStarted();
        Activity detail = Robolectric.buildActivity(TemplateDetailActivity.class, open).setup().get();
        // the page is ready once the template's details are in (the designer row shows with them)
        AppServer.await(() -> detail.findViewById(R.id.tv_tpl_detail_designer_name) != null
                && detail.findViewById(R.id.tv_tpl_detail_designer_name).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The last dialog shown so far (showing or gone) that holds a view of this id, or null. */
    private static Dialog shown(int id) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView().findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
