package com.garmemex.app.module.debug;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmemex.app.R;
import com.garmemex.app.module.debug.dev.DevSettingsActivity;
import com.garmemex.app.module.debug.dev.DeviceInfoActivity;
import com.prilanor.android.httpcommon.DebugConfig;
import com.prilanor.android.module.common.core.config.NativeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Developer settings (DevSettingsActivity): the custom host that points every client at the app
 * server's stand-in is checked, saved by NativeData and read back; device info opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DevSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void customHostIsCheckedSavedAndReadBack() {
        // The config is a process-wide singleton: start from the default one (other tests of this
        // JVM point it at their server stand-in) and put theirs back afterwards.
        DebugConfig before = NativeData.getInstance().getDebugConfig();
        NativeData.getInstance().setDebugConfig(new DebugConfig());
        try {
            checkSaveAndReadBack();
        } finally {
            NativeData.getInstance().setDebugConfig(before);
        }
    }

    private void checkSaveAndReadBack() {
        DevSettingsActivity settings = Robolectric.buildActivity(DevSettingsActivity.class).setup().get();
        RadioButton custom = settings.findViewById(R.id.btn_debug_mode_costom);
        EditText url = settings.findViewById(R.id.edit_costom_url);
        TextView confirm = settings.findViewById(R.id.tv_options);

        custom.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, url.getVisibility());
        assertTrue(NativeData.getInstance().getDebugConfig().isCustom());

        // An empty or non-HTTP address is refused: no host is stored.
        url.setText("");
        confirm.performClick();
        url.setText("not an address");
        confirm.performClick();
        assertEquals("", NativeData.getInstance().getDebugConfig().getCustomHost());

        url.setText("http://127.0.0.1:8765/");
        confirm.performClick();
        NativeData.init(app);
        DebugConfig saved = NativeData.getInstance().getDebugConfig();
        assertTrue(saved.isCustom());
        assertEquals("http://127.0.0.1:8765/", saved.getCustomHost());

        // Choosing the test environment hides the address again.
        settings.findViewById(R.id.btn_debug_mode_test).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, url.getVisibility());
        assertFalse(NativeData.getInstance().getDebugConfig().isCustom());

        settings.findViewById(R.id.btn_debug_mode_device_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
