package com.prilanor.android.app.common.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.app.core.ViewComponent;
import com.prilanor.android.view.common.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerCropTest {

    @Test
    public void cropScreenReturnsTheCroppedPictureAtTheRequestedSize() throws Exception {
        TestActivities.route();
        TestActivities.Origin origin = Robolectric.buildActivity(TestActivities.Origin.class).setup().get();
        File source = new File(origin.getCacheDir(), "source.png");
        Bitmap picture = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String output = new PhotoPicker((ViewComponent) origin).crop(new CropParams(Uri.fromFile(source), 120, 120,
                Bitmap.CompressFormat.JPEG, false, true, 258));
        ShadowActivity.IntentForResult started = shadowOf(origin).getNextStartedActivityForResult();
        assertEquals(258, started.requestCode);

        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        crop.findViewById(android.R.id.button1).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!crop.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(output, shadowOf(crop).getResultIntent().getData().toString());
        Bitmap cropped;
        try (FileInputStream in = new FileInputStream(output)) {
            cropped = BitmapFactory.decodeStream(in);
        }
        assertNotNull(cropped);
        assertEquals(120, cropped.getWidth());
        assertEquals(120, cropped.getHeight());
        int pixel = cropped.getPixel(60, 60);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }
}
