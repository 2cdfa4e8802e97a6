package com.garmemex.app.module;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmemex.app.R;
import com.garmemex.app.common.ui.CommonFragmentActivity;
import com.garmemex.app.model.MSNSUserInfoEntity;
import com.garmemex.app.module.collection.fragment.TplAlbumListFragment;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.loginregist.ui.BindPhoneActivity;
import com.garmemex.app.module.loginregist.ui.ResetPasswordActivity;
import com.garmemex.app.module.loginregist.ui.VerifyCodeActivity;
import com.garmemex.app.module.mainframe.fragment.MainTplListFragment;
import com.garmemex.app.module.template.fragment.MainTplTabListFragment;
import com.garmemex.app.module.template.fragment.MainTplTypeTabFragment;
import com.garmemex.app.module.userinfo.fragment.TradingHistoryFragment;
import com.prilanor.android.module.template.ui.detail.TemplateDetailActivity;
import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.ui.DragRefreshListTest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old home lists and the code pages: each started on the host with what its code
 * reads, its layout shown and its first data from the app server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DragRefreshListTest.ShadowDecodeResource.class) // the lists' divider colour read as a bitmap first
public class LeftOutHomeAndCodePagesTest {
    private static AppServer server;

    /** A plain page of the app's framework to hold the fragments. */
    public static class Host extends TestActivities.Screen {
    }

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
    public void codePageRegistersWithTheSmsCodeAndKeepsAWrongOne() throws Exception {
        String phone = "13800000241";
        server.call("GET", "user/register/sms", null, "mobilePhoneNumber", phone);
        String code = server.awaitNewCode("[SMS] to " + phone + " (register)", null);
        VerifyCodeActivity page = startCodePage(new Intent().putExtra("phone", phone)
                .putExtra("password", "abc12345").putExtra("actionCode", 0));
        assertTrue(textShown(page.getWindow().getDecorView(), page.getString(R.string.register)));

        ((EditText) page.findViewById(R.id.et_sms_code)).setText(wrong(code));
        AppServer.tap(page.findViewById(R.id.btn_next));
        AppServer.settle(2);
        assertFalse(page.isFinishing()); // the stand-in refuses the code: nothing registered

        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        AppServer.tap(page.findViewById(R.id.btn_next));
        AppServer.await(page::isFinishing);
        assertEquals(1000, shadowOf(page).getResultCode());
        assertTrue(server.said("signed up with " + phone));
    }

    @Test
    public void codePageChecksTheFindPasswordCodeThenOpensTheResetPage() throws Exception {
        String phone = "13800000242";
        server.register(phone, "abc12345");
        server.call("GET", "user/send_reset_password_sms", null, "mobilePhoneNumber", phone);
        String code = server.awaitNewCode("[SMS] to " + phone + " (reset)", null);
        VerifyCodeActivity page = startCodePage(new Intent().putExtra("phone", phone).putExtra("actionCode", 1));
        assertTrue(textShown(page.getWindow().getDecorView(), page.getString(R.string.find_back_pw)));

        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        AppServer.tap(page.findViewById(R.id.btn_next));
        Intent[] reset = new Intent[1];
        AppServer.await(() -> (reset[0] = AppServer.nextStartedOf(ResetPasswordActivity.class)) != null);
        assertEquals(code, reset[0].getStringExtra("code"));

        // the reset page sets the new password with the checked code and reports it; the code page then closes
        ResetPasswordActivity resetPage = Robolectric.buildActivity(ResetPasswordActivity.class, reset[0]).setup().get();
        ((EditText) resetPage.findViewById(R.id.et_password)).setText("newpass77");
        ((EditText) resetPage.findViewById(R.id.et_password_confirm)).setText("newpass77");
        AppServer.tap(resetPage.findViewById(R.id.action_complete));
        AppServer.await(resetPage::isFinishing);
        assertEquals(1000, shadowOf(resetPage).getResultCode());
        shadowOf(page).receiveResult(reset[0], shadowOf(resetPage).getResultCode(), null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void bindPhonePagesBindTheNumberAtTheStandIn() throws Exception {
        String token = server.logIn("13800000243");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("bindType", "Phone")).setup().get();
        assertTrue(textShown(bind.getWindow().getDecorView(), bind.getString(R.string.title_bind_phone)));
        assertTrue(textShown(bind.getWindow().getDecorView(), bind.getString(R.string.skip)));

        // a new number: the page sends the bind code (the stand-in saw it) and opens the code page for it
        String phone = "13800000244";
        ((EditText) bind.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) bind.findViewById(R.id.et_password)).setText("abc12345");
        AppServer.tap(bind.findViewById(R.id.btn_next));
        String code = server.awaitNewCode("[SMS] to " + phone + " (change_mobile)", null);
        Intent[] next = new Intent[1];
        AppServer.await(() -> (next[0] = AppServer.nextStartedOf(VerifyCodeActivity.class)) != null);
        assertEquals(phone, next[0].getStringExtra("phone"));
        assertEquals(2, next[0].getIntExtra("actionCode", 0));
        VerifyCodeActivity page = Robolectric.buildActivity(VerifyCodeActivity.class, next[0]).setup().get();
        assertTrue(textShown(page.getWindow().getDecorView(), page.getString(R.string.bind_phone)));
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        AppServer.tap(page.findViewById(R.id.btn_next));
        AppServer.await(page::isFinishing);
        assertEquals(1000, shadowOf(page).getResultCode());
        JSONObject user = new JSONObject(server.call("GET", "user/info", token)).getJSONObject("data");
        assertEquals(phone, user.getString("mobilePhoneNumber"));
    }

    @Test
    public void bindCodePageInResultModeReturnsTheBoundNumber() throws Exception {
        String token = server.logIn("13800000247");
        String phone = "13800000246";
        server.call("GET", "user/send_change_mobile_sms", token, "mobilePhoneNumber", phone);
        String code = server.awaitNewCode("[SMS] to " + phone + " (change_mobile)", null);
        VerifyCodeActivity page = startCodePage(new Intent().putExtra("phone", phone)
                .putExtra("password", "abc12345").putExtra("actionCode", 2).putExtra("result", true));
        ((EditText) page.findViewById(R.id.et_sms_code)).setText(code);
        AppServer.tap(page.findViewById(R.id.btn_next));
        AppServer.await(page::isFinishing);
        assertEquals(100, shadowOf(page).getResultCode());
        assertEquals(phone, ((MSNSUserInfoEntity) shadowOf(page).getResultIntent().getSerializableExtra("resultData")).name);
    }

    @Test
    public void oldHomeListShowsTheStandInsMenusAlbumsAndTopics() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MainTplListFragment home = new MainTplListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ViewPager pager = home.getView().findViewById(R.id.vp_main_tpl_list);
        AppServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        assertTrue(textShown(home.getView(), "Recommended"));
        RecyclerView albums = home.getView().findViewById(R.id.rv_main_tpl_list_collection);
        AppServer.await(() -> albums.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, albums.getVisibility());

        MainTplTabListFragment tab = childOf(home, MainTplTabListFragment.class);
        AppServer.await(() -> tab.getAdapter() != null && tab.getAdapter().getItemCount() > 0);
        // the lists' later answers arrive while their page lives, not in the next test's start
        AppServer.settle(2);
    }

    @Test
    public void oldTypeTabAndAlbumListShowTheStandInsSpecials() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MainTplTypeTabFragment type = new MainTplTypeTabFragment();
        type.getArguments().putString("menuType", "topic");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, type).commitNow();
        AppServer.await(() -> type.getAdapter().getItemCount() == 2);
        assertEquals("sp1", ((RecommendAlbumEntity) type.getAdapter().getItem(0)).id);

        Host albumHost = Robolectric.buildActivity(Host.class).setup().get();
        TplAlbumListFragment album = TplAlbumListFragment.newInstance("sp1");
        albumHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, album).commitNow();
        AppServer.await(() -> album.getAdapter().getItemCount() == 4); // the special's four topics
        assertEquals("t06", ((MTopicEntity) album.getAdapter().getItem(0)).id);
        AppServer.settle(2); // as above
    }

    @Test
    public void oldTradingHistoryListShowsTheStandInsPurchasesAndOpensTheirTemplate() throws Exception {
        String token = server.logIn("13800000245");
        server.call("POST", "topic/coin_consume/t01", token);
        server.call("POST", "topic/coin_consume/t02", token);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("intent_key_is_fragment_name", TradingHistoryFragment.class.getName());
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        TradingHistoryFragment history = (TradingHistoryFragment) host.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        AppServer.await(() -> history.getAdapter().getItemCount() == 2);
        RecyclerView list = AppServer.find(history.getView(), RecyclerView.class);
        // both rows, not just the first one laid out
        AppServer.await(() -> textShown(list, "City Lights") && textShown(list, "Spring Walk"));
        View newest = null;
        View older = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textShown(list.getChildAt(i), "City Lights")) newest = list.getChildAt(i);
            if (textShown(list.getChildAt(i), "Spring Walk")) older = list.getChildAt(i);
        }
        // the poster's row is tagged as a picture, the video's is not; both still to be made
        assertEquals(View.VISIBLE, newest.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, older.findViewById(R.id.tv_tag).getVisibility());
        assertTrue(textShown(newest, "0金币"));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.btn_continue_make).getVisibility());

        // a row opens its template's detail
        AppServer.tap(older);
        AppServer.await(() -> AppServer.nextStartedOf(TemplateDetailActivity.class) != null);
    }

    private static VerifyCodeActivity startCodePage(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class).putExtras(extras);
        return Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
    }

    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    private static <T extends Fragment> T childOf(Fragment parent, Class<T> type) {
        Object[] found = new Object[1];
        AppServer.await(() -> {
            for (Fragment child : parent.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child) && child.getView() != null) {
                    found[0] = child;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0]);
        return type.cast(found[0]);
    }

    /** Whether a shown text view in the tree holds the text. */
    private static boolean textShown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
