package com.prilanor.android.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

/**
 * A finished video saved to the gallery the way the app saves it (MediaKits.saveVideo): copied
 * under DCIM and its row put into the media store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaKitsSaveTest {

    @Test
    public void savedVideoIsCopiedUnderDcimAndAddedToTheMediaStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "work.mp4");
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(source.toPath(), bytes);
        // The media store entry is made for the copy, so the copy's metadata is what is read.
        File copy = new File(MediaKits.getCameraPath("Made"), "work.mp4");
        DataSource data = DataSource.toDataSource(copy.getAbsolutePath());
        ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, "video/mp4");
        ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(data, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");

        String saved = MediaKits.saveVideo(app, "Made", source.getAbsolutePath(), "made with a template", true);

        assertEquals(copy.getAbsolutePath(), saved);
        assertArrayEquals(bytes, Files.readAllBytes(new File(saved).toPath()));
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        assertEquals("made with a template", resolver.getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.Video.Media.DESCRIPTION));
        assertEquals(Integer.valueOf(1280), resolver.getInsertStatements().get(0).getContentValues()
                .getAsInteger(MediaStore.Video.Media.HEIGHT));
    }
}
