package com.prilanor.android.glide;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * GlideLoader puts a local image file into an ImageView; a file that is not there leaves the view
 * without an image.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideLoaderLocalFileTest {

    @Test
    public void loadsLocalFileIntoImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        ImageView missing = new ImageView(activity);
        root.addView(image, new FrameLayout.LayoutParams(64, 64));
        root.addView(missing, new FrameLayout.LayoutParams(64, 64));
        activity.setContentView(root);

        File file = new File(activity.getCacheDir(), "cover.png");
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        GlideLoader.from(activity).loadImageUrl(image, file.getAbsolutePath());
        GlideLoader.from(activity).loadImageUrl(missing, new File(activity.getCacheDir(), "none.png").getAbsolutePath());
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
        assertNull(missing.getDrawable());
    }
}
