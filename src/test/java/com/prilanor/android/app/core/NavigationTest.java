package com.prilanor.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prilanor.android.data.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NavigationTest {

    @Before
    public void route() {
        TestActivities.route();
    }

    @Test
    public void startForResultFillsParamsAndReceivesTheResult() {
        TestActivities.Origin origin = Robolectric.buildActivity(TestActivities.Origin.class).setup().get();

        ComponentFuture<String> future = Navigation.startActivity(origin, TestActivities.Target.class, null,
                new KeyValuePair<>("name", "poster"));
        ShadowActivity.IntentForResult started = shadowOf(origin).getNextStartedActivityForResult();
        assertEquals(TestActivities.Target.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Navigation.getRequestCode(TestActivities.Target.class), started.requestCode);

        ActivityController<TestActivities.Target> target = Robolectric.buildActivity(TestActivities.Target.class, started.intent).setup();
        assertEquals("poster", target.get().name);
        target.get().finishSelf("done");
        Intent result = shadowOf(target.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(target.get()).getResultCode());

        assertFalse(future.isCompleted());
        shadowOf(origin).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertTrue(future.isSuccess());
        assertEquals("done", future.get());
    }

    @Test
    public void routerGivesLauncherAndHomeAndCheckLauncherStartsTheLauncher() {
        assertEquals(TestActivities.Launcher.class, Navigation.getLauncherActivityClass());
        assertEquals(TestActivities.Home.class, Navigation.getMainActivityClass());

        // Navigation starts from the process's first Application (a static of the class); under
        // Robolectric that may be an earlier test's, so the starts are read at the dispatcher's
        // interceptor, which sees every start Navigation makes.
        List<Intent> started = new ArrayList<>();
        Navigation.setInterceptor((current, intent) -> started.add(intent));
        try {
            assertTrue(Navigation.checkLauncher());
            assertEquals(1, started.size());
            assertEquals(TestActivities.Launcher.class.getName(), started.get(0).getComponent().getClassName());

            Robolectric.buildActivity(TestActivities.Launcher.class, started.get(0)).setup();
            TestActivities.Origin above = Robolectric.buildActivity(TestActivities.Origin.class).setup().get();
            // the launcher is in the stack: the screens above it finish, nothing starts again
            assertTrue(Navigation.checkLauncher());
            assertTrue(above.isFinishing());
            assertEquals(1, started.size());
        } finally {
            Navigation.setInterceptor(null);
        }
    }
}
