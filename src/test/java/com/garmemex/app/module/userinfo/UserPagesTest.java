package com.garmemex.app.module.userinfo;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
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
import com.garmemex.app.module.media.core.ui.MediaCoreActivity;
import com.garmemex.app.module.userinfo.fragment.RechargeHistoryListAdapter;
import com.garmemex.app.module.userinfo.ui.ModifyInfoActivity;
import com.garmemex.app.module.userinfo.ui.TradingHistoryActivity;
import com.garmemex.app.module.userinfo.ui.UserBillActivity;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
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
 * The user pages of the mine tab: trading history (a bought topic made again), bills (by type tab).
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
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

    /** Rows the bill lists under the view show (RechargeHistoryListAdapter, inside the paging adapters). */
    private static int billRows(View view) {
        int rows = 0;
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            List<RecyclerView.Adapter<?>> parts = new ArrayList<>();
            if (adapter instanceof ConcatAdapter) parts.addAll(((ConcatAdapter) adapter).getAdapters());
            else if (adapter != null) parts.add(adapter);
            for (RecyclerView.Adapter<?> part : parts) {
                if (part instanceof RechargeHistoryListAdapter) rows += part.getItemCount();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) rows += billRows(((ViewGroup) view).getChildAt(i));
        }
        return rows;
    }

    @Test
    public void tradingHistoryAndBillsOpenWithTheirLists() throws Exception {
        String token = server.logIn("13800000051");
        ActivityController<TradingHistoryActivity> trading = Robolectric.buildActivity(TradingHistoryActivity.class).setup();
        AppServer.await(() -> true);
        assertFalse(trading.get().isFinishing());
        trading.pause().stop().destroy();

        // an unpaid coin order is a coin bill; the VIP tab beside it shows none
        server.call("POST", "checkout/order", token, "goodsId", "g-coin-60", "channel", "wx");
        Intent coin = new Intent(app, UserBillActivity.class).putExtra("pageType", "coin");
        UserBillActivity bills = Robolectric.buildActivity(UserBillActivity.class, coin).setup().get();
        ViewPager pager = bills.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // the pages refresh on the looper's clock (pull-to-refresh header shown, then the first page)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppServer.await(() -> billRows(pager) == 1);
        // the type tabs above the pages: a finger on VIP shows the VIP bills
        ViewGroup tabs = bills.findViewById(R.id.tabLayout);
        AppServer.touch(((ViewGroup) tabs.getChildAt(0)).getChildAt(0));
        AppServer.await(() -> pager.getCurrentItem() == 0);
    }

    /** A bought topic's 继续制作, tapped at its place on the row, goes on to the editor, not to the detail a tap on the row opens. */
    @Test
    public void boughtTopicGoesOnToTheEditor() throws Exception {
        String token = server.logIn("13800000052");
        server.call("POST", "topic/coin_consume/t02", token);
        // the template's download needs room on the external storage
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 512 * 256, 512 * 256);
        TradingHistoryActivity trading = Robolectric.buildActivity(TradingHistoryActivity.class).setup().get();
        RecyclerView list = trading.findViewById(R.id.recyclerView);
        AppServer.await(() -> list.findViewById(R.id.btn_continue_make) != null);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the tap starts is under test
        }
        AppServer.touch(list.findViewById(R.id.btn_continue_make));
        List<String> started = new ArrayList<>();
        AppServer.await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
            return started.contains(MediaCoreActivity.class.getName());
        });
        assertFalse(started.toString(), started.contains(TemplateDetailActivity.class.getName()));
    }
}
