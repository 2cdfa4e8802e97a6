package com.prilanor.android.app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The headless fragment relays its host's lifecycle and the results of its own requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleFragmentTest {

    @Test
    public void addedFragmentForwardsItsEventsAndResultToTheCallback() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        LifecycleFragment fragment = new LifecycleFragment();
        fragment.setCallback(new LifecycleCallback() {
            @Override
            protected void onFragmentCreated(LifecycleFragment created) {
                super.onFragmentCreated(created);
                events.add("created");
            }

            @Override
            protected void onResume() {
                events.add("resume");
            }

            @Override
            protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
                events.add("result " + requestCode + " " + resultCode);
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "lifecycle").commitNow();

        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK), 7, null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());

        assertEquals("[created, resume, result 7 " + Activity.RESULT_OK + "]", events.toString());
    }
}
