package com.prilanor.android.app.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.prilanor.android.app.common.R;
import com.prilanor.android.app.core.Navigation;
import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.data.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The enter dialog hands the typed text to whoever waits on it when the user taps yes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SimpleEnterDialogTest {

    @Test
    public void yesCompletesWithTheTypedText() {
        TestActivities.route();
        TestActivities.Origin origin = Robolectric.buildActivity(TestActivities.Origin.class).setup().get();

        Future<String> result = Navigation.showDialog(origin, SimpleEnterDialog.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.ev_major_msg)).setText("my clip");
        dialog.findViewById(R.id.btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(result.isSuccess());
        assertEquals("my clip", result.get());
    }
}
