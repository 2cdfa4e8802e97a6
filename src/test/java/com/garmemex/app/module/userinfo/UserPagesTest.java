package com.garmemex.app.module.userinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.garmemex.app.R;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.userinfo.ui.JoinerInfoActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The user pages of the mine tab: trading history, bills, joiner info.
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

    @Test
    public void tradingHistoryAndBillsOpenWithTheirLists() throws Exception {
        server.logIn("13800000051");
        Activity trading = Robolectric.buildActivity(TradingHistoryActivity.class).setup().get();
        AppServer.await(() -> true);
        assertFalse(trading.isFinishing());
        UserBillActivity bills = Robolectric.buildActivity(UserBillActivity.class).setup().get();
        AppServer.await(() -> true);
        androidx.viewpager.widget.ViewPager pager = bills.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void joinerInfoShowsWhatItIsGiven() {
        Intent intent = new Intent(app, JoinerInfoActivity.class).putExtra("nickName", "小明").putExtra("phone", "13800000053");
        Activity joiner = Robolectric.buildActivity(JoinerInfoActivity.class, intent).setup().get();
        assertEquals("小明", ((TextView) joiner.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("13800000053", ((TextView) joiner.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(app.getString(R.string.not_input_wechat_yet), ((TextView) joiner.findViewById(R.id.tv_wechat)).getText().toString());
    }
}
