package com.prilanor.android.module.promote;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.AppData;
import com.prilanor.android.httpcommon.DebugConfig;
import com.prilanor.android.module.common.core.config.NativeData;
import com.prilanor.android.module.promote.ui.PromoteMainFragment;
import com.prilanor.android.module.promote.ui.income.IncomeListActivity;
import com.prilanor.android.module.promote.ui.income.wechat.WeChatAuthActivity;
import com.prilanor.android.module.promote.ui.income.wechat.WeChatCashActivity;
import com.prilanor.android.ui.DragRefreshListTest;
import com.garmemex.app.config.AppBuildConfig;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.mainframe.ui.MainFrameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promoter's income and withdrawal against the server's stand-in (which pays no order, so
 * every income is 0): the income card's totals and the income list; the withdraw page's WeChat
 * wallet, bound through LoginKit (its stand-in answers that WeChat is not installed); the identity
 * page (name and 18-character code); withdrawing an amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the income list's divider read as a bitmap first
public class IncomeWithdrawTest {

    @Test
    public void incomeTotalAndList() throws Exception {
        try (AppServer server = new AppServer()) {
            View card = incomeCard(server, "13800000094");
            assertEquals("累计收入: 0.00", ((TextView) card.findViewById(R.id.tvTotal)).getText().toString());
            assertEquals("昨日收入: 0.00", ((TextView) card.findViewById(R.id.lastIncome)).getText().toString());

            View tab = card.getRootView();
            AppServer.tap(tab.findViewById(R.id.tvIncomeCenter));
            Intent list = AppServer.nextStarted();
            assertEquals(IncomeListActivity.class.getName(), list.getComponent().getClassName());
            IncomeListActivity page = Robolectric.buildActivity(IncomeListActivity.class, list).setup().get();
            View root = page.getWindow().getDecorView();
            AppServer.await(() -> shownText(root, "暂无相关内容哦～"));
        }
    }

    /** An income of a day that no summary holds (the server has none) is listed under a head of its own day. */
    @Test
    public void incomeOfADayWithoutSummaryIsListed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String income = exchange.getRequestURI().getPath().endsWith("promote/income") ? "{\"type\":\"income\",\"commission\":150,\"timestamp\":1700000000000,\"title\":\"分享收益\"}" : "";
            byte[] body = ("{\"error\":0,\"message\":\"\",\"data\":{\"sid\":\"\",\"results\":[" + income + "]}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            DebugConfig config = NativeData.getInstance().getDebugConfig();
            config.setMode(3);
            config.setCustomHost("http://127.0.0.1:" + server.getAddress().getPort());
            IncomeListActivity page = Robolectric.buildActivity(IncomeListActivity.class).setup().get();
            AppServer.await(() -> shownText(page.getWindow().getDecorView(), "分享收益"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void walletBindingEndsInLoginKitAnswer() throws Exception {
        try (AppServer server = new AppServer()) {
            WeChatCashActivity page = cashPage(server, "13800000095");
            TextView wallet = page.findViewById(R.id.tvWechatName);
            AppServer.await(() -> "请先选绑定微信钱包".equals(wallet.getText().toString()));
            assertEquals("去绑定", ((TextView) page.findViewById(R.id.tvAction)).getText().toString());

            // LoginKit's answer (its stand-in: WeChat not installed) is silent in a release build and
            // shown in a debug one (the about page's hidden switch)
            AppServer.tap(page.findViewById(R.id.layAction));
            AppServer.await(() -> true);
            assertNull(ShadowToast.getTextOfLatestToast());
            AppBuildConfig.setDebug(true);
            try {
                AppServer.tap(page.findViewById(R.id.layAction));
                AppServer.await(() -> true);
            } finally {
                AppBuildConfig.setDebug(false);
            }
            assertEquals("未安装客户端", ShadowToast.getTextOfLatestToast());
            assertEquals("请先选绑定微信钱包", wallet.getText().toString());
            assertFalse(server.call("GET", "user/wallet", token).contains("\"hasBindWechat\": true"));
        }
    }

    /**
     * The confirm button takes an 18-character code and a name, as the page checks them; a code of
     * the right length that the server finds wrong is refused there and the page stays with it; a
     * right one is stored and the page closes.
     */
    @Test
    public void identityCheckedAsTheCodeChecksIt() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            String token = server.logIn("13800000096");
            WeChatAuthActivity page = Robolectric.buildActivity(WeChatAuthActivity.class).setup().get();
            EditText name = page.findViewById(R.id.inputName);
            EditText code = page.findViewById(R.id.inputCode);
            View confirm = page.findViewById(R.id.btnConfirm);

            String[][] refused = {{"张三", "11010519491231002"}, {"张三", "11010519491231002X1"}, {"", "11010519491231002X"}};
            for (String[] c : refused) {
                name.setText(c[0]);
                code.setText(c[1]);
                assertFalse(c[0] + "/" + c[1], confirm.isEnabled());
            }

            name.setText("张三");
            code.setText("110105194912310021"); // 18 characters, a wrong check digit
            assertTrue(confirm.isEnabled());
            AppServer.tap(confirm);
            AppServer.await(() -> "身份信息格式不正确".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(page.isFinishing());
            assertTrue(server.call("GET", "user/wallet", token).contains("\"isIdentity\": false"));

            code.setText("11010519491231002X");
            AppServer.tap(confirm);
            AppServer.await(page::isFinishing);
            assertTrue(server.call("GET", "user/wallet", token).contains("\"isIdentity\": true"));
        }
    }

    /**
     * No amount: asked for one. An amount over what can be withdrawn is cut to it (here 0, the
     * stand-in's income); the server refuses the withdrawal of a user without identity and the page
     * stays open.
     */
    @Test
    public void withdrawAnAmount() throws Exception {
        try (AppServer server = new AppServer()) {
            WeChatCashActivity page = cashPage(server, "13800000097");
            EditText amount = page.findViewById(R.id.inputCash);
            View cash = page.findViewById(R.id.btnCash);

            AppServer.tap(cash);
            AppServer.await(() -> true);
            assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

            amount.setText("50");
            assertEquals("0.0", amount.getText().toString());
            AppServer.tap(cash);
            AppServer.await(() -> "请先完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(page.isFinishing());
        }
    }

    /**
     * An amount with three decimals set from code (the cursor then at the start) is cut to two
     * decimals and then to what can be withdrawn, instead of failing on the cut.
     */
    @Test
    public void threeDecimalsSetFromCodeAreCut() throws Exception {
        try (AppServer server = new AppServer()) {
            WeChatCashActivity page = cashPage(server, "13800000088");
            EditText amount = page.findViewById(R.id.inputCash);

            amount.setText("0.125");
            assertEquals("0.0", amount.getText().toString());
        }
    }

    private String token;

    /** Logged in, the promote tab of a new main frame, once its income card is filled from the server. */
    private View incomeCard(AppServer server, String phone) throws Exception {
        server.point();
        AppData.setFlag("sp_dp_privacy_dialog");
        token = server.logIn(phone);
        MainFrameActivity activity = Robolectric.buildActivity(MainFrameActivity.class).setup().get();
        AppServer.await(() -> true);
        ((ViewGroup) activity.findViewById(com.garmemex.app.R.id.nv_main_bottom_bar)).getChildAt(2).performClick();
        View[] card = new View[1];
        AppServer.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof PromoteMainFragment && f.getView() != null) {
                    card[0] = f.getView().findViewById(R.id.layIncomeInfo);
                }
            }
            return card[0] != null && ((TextView) card[0].findViewById(R.id.tvTotal)).getText().toString().startsWith("累计收入");
        });
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the main frame opened on its own start is not under test here
        }
        return card[0];
    }

    /** The withdraw page as the income card's withdraw button opens it. */
    private WeChatCashActivity cashPage(AppServer server, String phone) throws Exception {
        View card = incomeCard(server, phone);
        AppServer.tap(card.findViewById(R.id.tvToMoney));
        Intent cash = AppServer.nextStarted();
        assertEquals(WeChatCashActivity.class.getName(), cash.getComponent().getClassName());
        return Robolectric.buildActivity(WeChatCashActivity.class, cash).setup().get();
    }

    /** Whether a shown text view under the view holds the text. */
    private static boolean shownText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
