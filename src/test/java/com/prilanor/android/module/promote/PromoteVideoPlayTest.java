package com.prilanor.android.module.promote;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.module.promote.adapter.PromoteAdapter;
import com.prilanor.android.module.promote.data.entity.IncomePreviewEntity;
import com.prilanor.android.module.promote.data.entity.PromoteEntity;
import com.prilanor.android.module.promote.dialog.CashType;
import com.prilanor.android.module.promote.dialog.CashWalletDialog;
import com.prilanor.android.module.promote.ui.income.IncomeViewModel;
import com.prilanor.android.module.promote.ui.income.wechat.WeChatCashActivity;
import com.prilanor.android.player.ExoPlayerView;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promote module's older set (PromoteListFragment, its PromoteAdapter, VideoPlayActivity,
 * CashWalletDialog). Nothing in the program adds the older list or shows the older wallet dialog,
 * so each is put in the host where its newer twin stands: the list in the main frame, the dialog on
 * the withdraw page, both against the server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteVideoPlayTest {

    /**
     * The list loads its category's items (promote/topics/{id}); an item's cover opens the video
     * page with the item's video, which plays it, and whose close button closes it.
     */
    @Test
    public void olderListsCoverOpensTheVideoPage() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            PromoteTabTest.followActivities();
            AppData.setFlag("sp_dp_privacy_dialog");
            server.logIn("13800000099");
            MainFrameActivity host = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
            AppServer.await(() -> true);
            while (shadowOf(host).getNextStartedActivity() != null) {
                // what the main frame opened on its own start is not under test here
            }
            PromoteListFragment list = PromoteListFragment.Companion.newInstance("pc1");
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            RecyclerView items = AppServer.find(list.requireView(), RecyclerView.class);
            View[] shown = new View[1];
            AppServer.await(() -> (shown[0] = firstItem(items)) != null);
            PromoteEntity item = ((PromoteAdapter) items.getChildViewHolder(shown[0]).getBindingAdapter()).getCurrentList().get(0);
            assertEquals("Spring Walk", ((TextView) shown[0].findViewById(R.id.tvTitle)).getText().toString());
            assertTrue(item.getVideoUrl(), item.getVideoUrl().startsWith(server.base + "/media/"));

            AppServer.tap(shown[0].findViewById(R.id.ivThumb));
            AppServer.await(() -> true);
            Intent next = AppServer.nextStartedOf(VideoPlayActivity.class);
            assertNotNull(next);
            VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, next).setup().get();
            ExoPlayerView player = page.findViewById(R.id.exoPlayer);
            assertEquals(item.getVideoUrl(), player.getSourceUri());

            assertFalse(page.isFinishing());
            AppServer.tap(page.findViewById(R.id.ivClose));
            AppServer.await(page::isFinishing);
        }
    }

    /**
     * On the withdraw page, with the page's wallet (user/wallet: no WeChat bound): the WeChat row is
     * hidden; help opens the withdrawal instructions page; "bind a new wallet" reports BIND_NEW
     * and closes the dialog.
     */
    @Test
    public void olderWalletDialogFollowsTheWallet() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            PromoteTabTest.followActivities();
            server.logIn("13800000098");
            Intent open = new Intent(RuntimeEnvironment.getApplication(), WeChatCashActivity.class).putExtra("incomeInfo", new IncomePreviewEntity());
            WeChatCashActivity page = Robolectric.buildActivity(WeChatCashActivity.class, open).setup().get();
            TextView wallet = page.findViewById(R.id.tvWechatName);
            AppServer.await(() -> "请先选绑定微信钱包".equals(wallet.getText().toString()));
            IncomeViewModel model = new ViewModelProvider(page).get("WeChatCashActivity", IncomeViewModel.class);

            CashWalletDialog dialog = new CashWalletDialog(page.getComponent(), model);
            List<CashType> chosen = new ArrayList<>();
            dialog.setOnItemSelected(type -> {
                chosen.add(type);
                return Unit.INSTANCE;
            });
            ShadowDialog.reset();
            dialog.show();
            AppServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog shown = ShadowDialog.getLatestDialog();
            AppServer.await(() -> shown.findViewById(R.id.checkWechat).getVisibility() == View.GONE);

            AppServer.tap(shown.findViewById(R.id.ivHelp));
            Intent help = AppServer.nextStarted();
            assertTrue(help.getStringExtra("url"), help.getStringExtra("url").endsWith("/pages/withdraw.html"));

            AppServer.tap(shown.findViewById(R.id.bindNewWallet));
            AppServer.await(() -> !shown.isShowing());
            assertEquals(List.of(CashType.BIND_NEW), chosen);
        }
    }

    /** The first item of the older adapter the list shows (after the load header), or null. */
    private static View firstItem(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getBindingAdapter() instanceof PromoteAdapter) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
