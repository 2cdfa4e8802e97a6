package com.prilanor.android.media.ui.modul.chip.core.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chip editor's ratio icon: its frame shows whether the ratio is checked, so checking or
 * unchecking an icon already drawn asks for it to be drawn again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskLayoutRatioIconViewTest {

    @Test
    public void checkingADrawnIconAsksForARedraw() {
        MaskLayoutRatioIconView view = new MaskLayoutRatioIconView(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 100, 100);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertFalse(view.isDirty());

        view.setChecked(true);

        assertTrue(view.isChecked());
        assertTrue(view.isDirty());
    }
}
