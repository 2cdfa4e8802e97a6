package third.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginKitTest {

    @Test
    public void wechatLoginReportsThatWechatIsNotInstalled() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> answers = new ArrayList<>();

        LoginKit.loginWithWechat(activity, new AuthListener() {
            @Override
            public void onSuccess(LoginKit.AuthInfo authInfo) {
                answers.add("success");
            }

            @Override
            public void onError(SocialException e) {
                answers.add(e.errorCode + " " + e.errorMsg);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });

        assertEquals(1, answers.size());
        assertEquals("-1 未安装客户端", answers.get(0));
    }

    @Test
    public void backOnTheFirstInstagramPageReportsCancel() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("auth",
                new ActInstagramOauth.InstagramAuth("id", "http://localhost/instagram", Collections.singleton("basic")));
        ActInstagramOauth page = Robolectric.buildActivity(ActInstagramOauth.class, intent).setup().get();
        List<String> answers = new ArrayList<>();
        InstagramAuthCallback callback = new InstagramAuthCallback(intent, new AuthListener() {
            @Override
            public void onSuccess(LoginKit.AuthInfo authInfo) {
                answers.add("success");
            }

            @Override
            public void onError(SocialException e) {
                answers.add(e.errorCode + " " + e.errorMsg);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });

        // the login page has no history to go back to: back closes it
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        callback.onActivityResult(0, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        assertEquals(1, answers.size());
        assertEquals("cancel", answers.get(0));
    }
}
