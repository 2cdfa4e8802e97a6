package third.social;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginKitTest {

    @Test
    public void oneTapLoginStartsThenFindsNoNumberAndEndsCancelled() {
        List<String> answers = new ArrayList<>();

        OneKeyLoginKit.initSdk(RuntimeEnvironment.getApplication(), (code, result) -> answers.add("init " + code));
        ShadowLooper.idleMainLooper();
        OneKeyLoginKit.getPhoneInfo((code, result) -> answers.add("phone " + code));
        ShadowLooper.idleMainLooper();
        OneKeyLoginKit.openLoginAuth((code, token) -> answers.add("login " + code + " [" + token + "]"));
        ShadowLooper.idleMainLooper();
        // once started, a second init answers at once without the SDK
        OneKeyLoginKit.initSdk(RuntimeEnvironment.getApplication(), (code, result) -> answers.add("again " + code));

        assertEquals("[init 1022, phone 1023, login 1011 [], again 1022]", answers.toString());
    }
}
