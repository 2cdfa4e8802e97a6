package com.selnelio.tools.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The MediaStore scan service caches the device's pictures and hands them to album pickers grouped
 * by folder or by day.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStoreScanTest {

    /** The device's MediaStore with three pictures in two folders; no videos or audio. */
    public static class FakeMediaProvider extends ContentProvider {
        public static final List<Object[]> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                            @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                return cursor;
            }
            List<String> columns = Arrays.asList(projection);
            for (Object[] image : images) {
                Object[] row = new Object[projection.length];
                row[columns.indexOf(MediaStore.Images.Media._ID)] = image[0];
                row[columns.indexOf(MediaStore.Images.Media.DISPLAY_NAME)] = new File((String) image[1]).getName();
                row[columns.indexOf(MediaStore.Images.Media.DATA)] = ((String) image[1]).getBytes();
                row[columns.indexOf(MediaStore.Images.Media.WIDTH)] = 640;
                row[columns.indexOf(MediaStore.Images.Media.HEIGHT)] = 480;
                row[columns.indexOf(MediaStore.Images.Media.SIZE)] = 1024L;
                row[columns.indexOf(MediaStore.Images.Media.DATE_ADDED)] = image[3];
                row[columns.indexOf(MediaStore.Images.Media.DATE_MODIFIED)] = image[3];
                row[columns.indexOf(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)] = image[2];
                row[columns.indexOf(MediaStore.Images.ImageColumns.MIME_TYPE)] = "image/jpeg";
                row[columns.indexOf(MediaStore.Images.ImageColumns.LATITUDE)] = 0.0;
                row[columns.indexOf(MediaStore.Images.ImageColumns.LONGITUDE)] = 0.0;
                row[columns.indexOf(MediaStore.Images.ImageColumns.ORIENTATION)] = 0;
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(@NonNull Uri uri) {
            return null;
        }

        @Override
        public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
            return null;
        }

        @Override
        public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
            return 0;
        }
    }

    private static long seconds(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file.getPath();
    }

    private AtomicReference<ArrayList<String>> scan(Application app, int groupBy, AtomicReference<ArrayMap<String, ArrayList<MediaFile>>> groups) {
        AtomicReference<ArrayList<String>> keys = new AtomicReference<>();
        MediaStoreScanCacheService.scan(app, new Handler(Looper.getMainLooper()), false, 1, groupBy, 1, null, null,
                (mediaGroups, mediaGroupKeys) -> {
                    groups.set(mediaGroups);
                    keys.set(mediaGroupKeys);
                });
        long stop = System.currentTimeMillis() + 10000;
        while (keys.get() == null && System.currentTimeMillis() < stop) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        return keys;
    }

    @Test
    public void picturesGroupedByFolderAndByDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        FakeMediaProvider.images.clear();
        FakeMediaProvider.images.add(new Object[]{1L, picture(dir, "a.jpg"), "Camera", seconds(2026, 0, 5, 9)});
        FakeMediaProvider.images.add(new Object[]{2L, picture(dir, "b.jpg"), "Camera", seconds(2026, 0, 6, 9)});
        FakeMediaProvider.images.add(new Object[]{3L, picture(dir, "c.jpg"), "Screenshots", seconds(2026, 0, 6, 18)});
        FakeMediaProvider.images.add(new Object[]{4L, new File(dir, "gone.jpg").getPath(), "Camera", seconds(2026, 0, 7, 9)});
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Robolectric.buildService(MediaStoreScanCacheService.class).create().startCommand(0, 1);

        AtomicReference<ArrayMap<String, ArrayList<MediaFile>>> byFolder = new AtomicReference<>();
        ArrayList<String> folders = scan(app, 1, byFolder).get();
        assertNotNull(folders);
        assertEquals(Arrays.asList("Screenshots", "Camera"), folders);
        assertEquals(2, byFolder.get().get("Camera").size());
        assertEquals("c.jpg", byFolder.get().get("Screenshots").get(0).getName());

        AtomicReference<ArrayMap<String, ArrayList<MediaFile>>> byDay = new AtomicReference<>();
        ArrayList<String> days = scan(app, 2, byDay).get();
        assertNotNull(days);
        assertEquals("the missing file is left out, two days remain", 2, days.size());
        assertEquals(2, byDay.get().get(days.get(0)).size());
        assertEquals(1, byDay.get().get(days.get(1)).size());
    }
}
