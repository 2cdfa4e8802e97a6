package com.prilanor.android.app.componentization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.app.pager.Pager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.Serializable;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComponentDispatcherTest {

    public static class HomePager extends Pager {
        @Nullable
        @Override
        protected View bindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("shell home");
            return text;
        }

        @Override
        public void showForceLoading(String msg) {
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }
    }

    @Test
    public void aPagerDispatchedFromAnActivityOpensInsidePagerShell() {
        TestActivities.route();
        TestActivities.Origin origin = Robolectric.buildActivity(TestActivities.Origin.class).setup().get();

        ComponentDispatcher.dispatch(origin, HomePager.class,
                Collections.<String, Serializable>singletonMap("topic", "t-1"));
        Intent started = shadowOf(origin).getNextStartedActivityForResult().intent;
        assertEquals(PagerShell.class.getName(), started.getComponent().getClassName());

        PagerShell shell = Robolectric.buildActivity(PagerShell.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = null;
        for (Fragment fragment : shell.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomePager) {
                home = fragment;
            }
        }
        assertTrue(home instanceof HomePager);
        assertEquals("t-1", ((HomePager) home).getArgument("topic"));
        assertTrue(home.isResumed());
    }
}
