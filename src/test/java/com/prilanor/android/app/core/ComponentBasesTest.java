package com.prilanor.android.app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.prilanor.android.app.annotation.WindowAnimator;
import com.prilanor.android.basic.base.UiState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComponentBasesTest {

    @WindowAnimator(entryA = WindowAnimator.Anim.BOTTOM_IN, exitA = WindowAnimator.Anim.BOTTOM_OUT)
    public static class PopScreen extends TestActivities.Screen {
    }

    public static class Page extends FragmentBase {
        @Nullable
        @Override
        protected View bindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
            return new TextView(inflater.getContext());
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void showForceLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void callbacksFollowTheLifecycleAndFinishUsesTheExitAnimation() {
        TestActivities.route();
        List<String> events = new ArrayList<>();
        ActivityController<PopScreen> controller = Robolectric.buildActivity(PopScreen.class);
        PopScreen screen = controller.get();
        screen.addCallback(new ComponentCallback() {
            @Override
            public void onInit() {
                events.add("init");
            }

            @Override
            public void onShow() {
                events.add("start");
            }

            @Override
            public void onDestroy() {
                events.add("resume");
            }
        });
        controller.setup();
        assertEquals(LifecycleState.Resume, screen.getState());
        assertEquals("[init, start, resume]", events.toString());

        Page page = new Page();
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(LifecycleState.Resume, page.getState());
        assertTrue(screen.getChildren().contains(page));

        screen.finish();
        assertTrue(screen.isFinishing());
        assertEquals(WindowAnimator.Anim.BOTTOM_OUT.res, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void uiStateReadsTheScreenAndTheStatusBarColour() {
        Application app = RuntimeEnvironment.getApplication();
        UiState.init(app);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, UiState.getScreenWidth());
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, UiState.getScreenHeight());
        assertEquals(ContextCompat.getColor(app, com.selnelio.basic.R.color.app_status_color), UiState.getStatusBarColor());
        assertEquals(android.R.id.content, UiState.getContentId());
    }
}
