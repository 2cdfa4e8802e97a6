package third.social;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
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
}
