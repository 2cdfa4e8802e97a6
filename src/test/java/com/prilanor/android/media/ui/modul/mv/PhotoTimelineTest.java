package com.prilanor.android.media.ui.modul.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.core.cache.MediaCacheManager;
import com.selnelio.tools.content.MediaFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import selnelio.medialib.media.meta.AlbumFileWrapper;

/**
 * The photo movie's timeline as its page drives PhotoManager: each picked photo is a clip of the
 * per-photo duration, the whole film is capped at 300 s (which caps both the photo count and the
 * duration per photo), removed clips leave the timeline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PhotoTimelineTest {

    private static List<AlbumFileWrapper> photos(int count) {
        List<AlbumFileWrapper> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String uri = "/sdcard/DCIM/p" + i + ".jpg";
            files.add(new AlbumFileWrapper(1, "p" + i, new MediaFile(String.valueOf(i), "p" + i, uri, "DCIM", 1,
                    1, 100, 100, 0, 0, 0, 0, "image/jpeg", 0, 0, 0, false, "", "")));
        }
        return files;
    }

    @Test
    public void photosAreClipsOfTheDurationPerPhoto() {
        // the media host sets up the bitmap cache before its pages (removed photos leave it)
        MediaCacheManager.init(RuntimeEnvironment.getApplication());
        PhotoManager.init(RuntimeEnvironment.getApplication(), false, null);
        PhotoManager manager = PhotoManager.getInstance();
        try {
            assertFalse(manager.hasEnoughPhotos());
            assertTrue(manager.addPhotos(photos(6)));
            assertTrue(manager.hasEnoughPhotos());
            assertEquals(2000, manager.getPhoto(5).getDuration());
            assertEquals(12000, manager.getTotalDuration());

            // under 500 ms is raised to 500; over 300 s / 6 photos is refused and nothing changes
            assertTrue(manager.setDurationPerPhoto(100));
            assertEquals(3000, manager.getTotalDuration());
            assertFalse(manager.setDurationPerPhoto(50001));
            assertEquals(500, manager.getPhoto(0).getDuration());
            assertTrue(manager.setDurationPerPhoto(50000));
            assertEquals(300000, manager.getTotalDuration());

            // at 50 s a photo the film holds 6: a seventh is refused
            assertEquals(6, manager.getMaxPhotoCount());
            assertFalse(manager.addPhotos(photos(1)));
            assertEquals(6, manager.getPhotoCount());

            // removals apply to the shrinking list: 0 then 0 removes the first two
            manager.removePhotos(0, 0);
            assertEquals(4, manager.getPhotoCount());
            assertEquals(200000, manager.getTotalDuration());
            assertEquals(75000, manager.getMaxDurationPerPhoto());
        } finally {
            PhotoManager.destroyInstance();
        }
        assertNull(PhotoManager.getInstance());
    }
}
