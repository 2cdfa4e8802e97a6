package com.garmemex.app.module.media;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.garmemex.app.R;
import com.garmemex.app.module.media.core.ui.MediaPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Media preview (MediaPreviewActivity): an image shows its cover and, downloaded, returns its
 * path; a video shows the player; a missing file closes the screen. (A GIF is decoded by
 * gif-drawable's native library, which a JVM host cannot load.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResultActivity.class) // the result kept where ActivityBase reads it back
public class MediaPreviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void imageAndVideoPreviewedMissingFileCloses() throws Exception {
        File image = new File(app.getCacheDir(), "poster.png");
        Bitmap bitmap = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaPreviewActivity poster = open(256, image.getPath());
        assertEquals(View.VISIBLE, poster.findViewById(R.id.iv_poster_preview_cover).getVisibility());
        assertEquals(View.GONE, poster.findViewById(R.id.kpv_poster_preview_player).getVisibility());
        // the screen drops a click within 800 ms of the last one (its clock is process-wide)
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        poster.findViewById(R.id.btn_tpl_pre_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(poster.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());

        File video = new File(app.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        MediaPreviewActivity clip = open(512, video.getPath());
        assertEquals(View.VISIBLE, clip.findViewById(R.id.kpv_poster_preview_player).getVisibility());
        assertEquals(View.GONE, clip.findViewById(R.id.btn_tpl_pre_download).getVisibility());

        assertTrue(open(256, new File(app.getCacheDir(), "gone.png").getPath()).isFinishing());
    }

    private MediaPreviewActivity open(int type, String path) {
        Intent intent = new Intent(app, MediaPreviewActivity.class)
                .putExtra("intent_key_preview_type", type).putExtra("intent_key_preview_path", path);
        return Robolectric.buildActivity(MediaPreviewActivity.class, intent).setup().get();
    }
}
