package com.prilanor.android.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pingplusplus.android.PaymentActivity;
import com.prilanor.android.app.core.AppData;
import com.selnelio.tools.share.Platform;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.config.GlobalUserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import third.pay.pingpp.PingppManager;
import third.pay.pingpp.PingppPayListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP page: nobody logged in, the page closes (its login check); logged in, it lists the VIP
 * goods from goods/groups, a tapped one is chosen, and paying opens the pay-channel sheet, whose
 * Alipay choice creates that goods' order on the server (checkout/order); the payment stand-in
 * answers unpaid (cancelled), which the order flow reports as a cancelled payment, and the order
 * stays unpaid on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPageTest {

    @Test
    public void loginRequiredGoodsListedOrderCreatedPaymentUnpaid() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            GlobalUserLogin.logoutWithCode(RuntimeEnvironment.getApplication(), 0); // the logged-in user is process-wide

            Activity loggedOut = Robolectric.buildActivity(VipActivity.class).setup().get();
            AppServer.await(() -> true);
            assertTrue(loggedOut.isFinishing());

            String token = server.logIn("13800000081");
            PackageInfo alipay = new PackageInfo();
            alipay.packageName = Platform.Alipay.getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

            VipActivity page = Robolectric.buildActivity(VipActivity.class).setup().get();
            RecyclerView goods = page.findViewById(R.id.rvGoods);
            AppServer.await(() -> goods.getAdapter().getItemCount() > 0);
            assertFalse(page.isFinishing());
            assertEquals(2, goods.getAdapter().getItemCount());
            // the row shows its goods; the first, preselected, has the selected background
            AppServer.await(() -> goods.getChildCount() > 0);
            View first = goods.getChildAt(0);
            assertEquals("VIP 1 month", ((TextView) first.findViewById(R.id.tvGoodName)).getText().toString());
            assertEquals("￥18.00", ((TextView) first.findViewById(R.id.tvPrice)).getText().toString());
            assertEquals(View.VISIBLE, first.findViewById(R.id.viewBgSelect).getVisibility());

            // choose the second goods (12 months) with a tap at its place on the screen
            AppServer.await(() -> goods.getChildCount() > 1);
            AppServer.tapItem(goods, goods.getChildAt(1));
            page.findViewById(R.id.tvPay).performClick();
            AppServer.await(() -> true);
            // the sheet shows both channels (the stand-in's config supports both); choose Alipay
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(com.garmemex.app.R.id.flAliPay).performClick();
            AppServer.await(() -> (payment = AppServer.nextStartedOf(PaymentActivity.class)) != null);
            Intent pay = payment;
            assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

            // the payment stand-in's own answer, handed back to the page
            Activity standIn = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
            shadowOf(page).receiveResult(pay, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
            AppServer.await(() -> true);
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

            String purchases = server.call("GET", "checkout/history/purchase", token);
            assertTrue(purchases, purchases.contains("VIP 12 months") && !purchases.contains("VIP 1 month")); // the tapped goods, not the preselected first
            assertTrue(purchases, purchases.contains("\"status\": 0") || purchases.contains("\"status\":0"));
        }
    }

    /**
     * The coin page: logged out it closes (its login check); logged in it lists the coin goods from
     * goods/groups (the first preselected), a tapped one is chosen, and paying opens the pay-channel
     * sheet whose Alipay choice creates that goods' order on the server; the payment stand-in answers
     * cancelled, reported as such, and the order stays unpaid.
     */
    @Test
    public void coinPageLoginRequiredChosenGoodsOrderedPaymentUnpaid() throws Exception {
        try (AppServer server = new AppServer()) {
            server.point();
            AppData.setFlag("sp_dp_privacy_dialog");
            GlobalUserLogin.logoutWithCode(RuntimeEnvironment.getApplication(), 0);

            Activity loggedOut = Robolectric.buildActivity(CoinActivity.class).setup().get();
            AppServer.await(() -> true);
            assertTrue(loggedOut.isFinishing());

            String token = server.logIn("13800000082");
            PackageInfo alipay = new PackageInfo();
            alipay.packageName = Platform.Alipay.getPackageName();
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

            CoinActivity page = Robolectric.buildActivity(CoinActivity.class).setup().get();
            RecyclerView goods = page.findViewById(R.id.rvCoins);
            AppServer.await(() -> goods.getAdapter().getItemCount() > 0 && goods.getChildCount() > 1);
            assertFalse(page.isFinishing());
            assertEquals(3, goods.getAdapter().getItemCount());

            // choose the second goods (300 coins) with a tap
            AppServer.tapItem(goods, goods.getChildAt(1));
            assertEquals("立即支付 ¥30.00", ((TextView) page.findViewById(R.id.tvPay)).getText().toString()); // its own label
            View chosen = goods.getChildAt(1);
            AppServer.await(() -> chosen.findViewById(R.id.viewItemBgSelect).getVisibility() == View.VISIBLE);
            assertEquals("300金币", ((TextView) chosen.findViewById(R.id.tvCoins)).getText().toString());
            assertEquals("￥30.00", ((TextView) chosen.findViewById(R.id.tvPrice)).getText().toString());
            assertEquals(View.INVISIBLE, goods.getChildAt(0).findViewById(R.id.viewItemBgSelect).getVisibility());

            page.findViewById(R.id.tvPay).performClick();
            AppServer.await(() -> true);
            Dialog sheet = ShadowDialog.getLatestDialog();
            sheet.findViewById(com.garmemex.app.R.id.flAliPay).performClick();
            AppServer.await(() -> (payment = AppServer.nextStartedOf(PaymentActivity.class)) != null);
            Intent pay = payment;
            assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());

            Activity standIn = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
            shadowOf(page).receiveResult(pay, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
            AppServer.await(() -> true);
            assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());

            String charges = server.call("GET", "checkout/history/charge", token, "type", "coin");
            assertTrue(charges, charges.contains("300 coins") && !charges.contains("60 coins")); // the tapped goods, not the preselected first
            assertTrue(charges, charges.contains("\"status\": 0") || charges.contains("\"status\":0"));
        }
    }

    /**
     * The screen is recreated (turned) while the payment screen is open; the payment's answer still
     * reaches the payment's listener.
     */
    @Test
    public void paymentAnswerAfterTheScreenIsRecreatedReachesTheListener() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> answers = new ArrayList<>();
        PingppManager.create(screen.get(), new PingppPayListener() {
            @Override
            public void onSuccess(String code) {
                answers.add("success " + code);
            }

            @Override
            public void onError(int error, String errorMsg) {
                answers.add("error " + error);
            }
        }).startPayment("{}");
        ShadowActivity.IntentForResult pay = shadowOf(screen.get()).getNextStartedActivityForResult();

        screen.recreate();
        Activity standIn = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        screen.get().getActivityResultRegistry().dispatchResult(pay.requestCode, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());

        assertEquals("[error -4]", answers.toString());
    }

    private Intent payment;
}
