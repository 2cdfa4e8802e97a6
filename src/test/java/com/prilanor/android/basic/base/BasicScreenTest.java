package com.prilanor.android.basic.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilanor.android.basic.base.ui.BaseCenterActivity;
import com.prilanor.android.basic.content.BroadcastManager;
import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the older base (BaseCenterActivity, which the app's BaseCoreActivity screens extend)
 * under the app core's Application base, the one the manifest's CoreApplication extends (run on
 * the framework tests' TestApplication while CoreApplication is still listed).
 */
@RunWith(RobolectricTestRunner.class)
public class BasicScreenTest {

    public static class CenterScreen extends BaseCenterActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        protected View createContentView() {
            return new FrameLayout(this);
        }

        @Override
        public void initView() {
            steps.add("view");
        }

        @Override
        public void initData() {
            steps.add("data");
        }
    }

    @Test
    public void opensRegistersShowsItsToastAndLeavesUnderTheAppCoresApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof com.prilanor.android.app.core.ApplicationBase);
        assertNull(ApplicationBase.getInstance());
        // as the app's start (AppInitializer) does
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication());

        ActivityController<CenterScreen> controller = Robolectric.buildActivity(CenterScreen.class).setup();
        CenterScreen screen = controller.get();
        assertEquals("[view, data]", screen.steps.toString());
        assertSame(screen, SuperLifecycleApplication.getCurrentActivity());
        assertTrue(screen.isCurrentActivity());

        screen.showToast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = ShadowToast.getLatestToast().getView().findViewById(com.selnelio.basic.R.id.tv_text);
        assertEquals("saved", text.getText().toString());

        controller.pause().stop().destroy();
        assertFalse(SuperLifecycleApplication.hasActivity(CenterScreen.class));
    }

    @Test
    public void twoToastsInARowShowEachItsOwnText() {
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<CenterScreen> controller = Robolectric.buildActivity(CenterScreen.class).setup();
        CenterScreen screen = controller.get();

        screen.showToast("first");
        screen.showToast("second");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add(((TextView) toast.getView().findViewById(com.selnelio.basic.R.id.tv_text)).getText().toString());
        }
        assertEquals("[first, second]", texts.toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void theTopScreenIsTheOneOnShow() {
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        ActivityController<CenterScreen> controller = Robolectric.buildActivity(CenterScreen.class).setup();
        ActivityBase top = SuperLifecycleApplication.getTopActivity();
        controller.pause().stop().destroy();
        assertSame(controller.get(), top);
    }

    @Test
    public void aNewScreenIsReportedCreatedNotStopped() {
        BroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        new SuperLifecycleApplication() {
            @Override
            protected void onRelease() {
            }
        }.addActivityCallback(new ActivityCallback() {
            @Override
            public void onActivityCreated(@NonNull ActivityBase causer) {
                events.add("created");
            }

            @Override
            public void onActivityRemoved(@NonNull Class<? extends ActivityBase> causer) {
            }

            @Override
            public void onActivityResumed(@NonNull ActivityBase causer) {
                events.add("resumed");
            }

            @Override
            public void onActivityPaused(@NonNull ActivityBase causer) {
            }

            @Override
            public void onActivityStopped(@NonNull ActivityBase causer) {
                events.add("stopped");
            }
        });

        ActivityController<CenterScreen> controller = Robolectric.buildActivity(CenterScreen.class).setup();
        try {
            assertEquals("[created, resumed]", events.toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
