package com.garmemex.app.module.review;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.garmemex.app.basic.application.AppInitializer;
import com.prilanor.android.app.core.AppData;
import com.garmemex.app.module.loginregist.AppServer;
import com.garmemex.app.module.media.laboratory.MediaLaboratoryActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Source review (ISourceReview.Provider = ShuMeiSourceReview): a picture is uploaded, sent for
 * review with its text and polled until the server stand-in decides; banned text is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVision.class, instrumentedPackages = "selnelio.venus.vision") // the native engine's probe
public class SourceReviewTest {
    private static AppServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void point() {
        server.point();
        // the privacy consent given, the app starts its core as the splash does then (the review's
        // record store among it)
        AppData.setFlag("sp_dp_privacy_dialog");
        AppInitializer.initCore(false, null);
    }

    @Test
    public void pictureUploadedReviewedAndPolled() throws Exception {
        server.logIn("13800000311");
        File picture = picture("review.png", Color.BLUE);
        MediaLaboratoryActivity host = Robolectric.buildActivity(MediaLaboratoryActivity.class).setup().get();

        AtomicReference<ISourceReview.Result> passed = new AtomicReference<>();
        ISourceReview.Provider.get().review(host, Collections.singletonList(picture.getPath()),
                "a walk in spring", "effects", passed::set);
        AppServer.await(() -> passed.get() != null);
        assertTrue(passed.get().getMessage(), passed.get().isPassed());

        AtomicReference<ISourceReview.Result> refused = new AtomicReference<>();
        ISourceReview.Provider.get().review(host, Collections.singletonList(picture("other.png", Color.RED).getPath()),
                "a banned caption", "effects", refused::set);
        AppServer.await(() -> refused.get() != null);
        assertFalse(refused.get().isPassed());
    }

    private File picture(String name, int color) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
