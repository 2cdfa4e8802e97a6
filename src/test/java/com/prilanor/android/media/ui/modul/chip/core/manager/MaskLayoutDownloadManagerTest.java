package com.prilanor.android.media.ui.modul.chip.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.media.ui.modul.chip.core.entity.MaskLayoutInfoEntity;
import com.selnelio.tools.http.multipart.download.CacheState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The chip editor's layouts: a layout zip is unpacked into the folder named after its hash and
 * reported with the path of its json, the path the switch panel then loads the layout from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MaskLayoutDownloadManagerTest {

    private static final class Recorder implements MaskLayoutDownloadManager.LayoutDownloadListener {
        final List<String> paths = new ArrayList<>();
        int failures;

        @Override
        public void onStart(CacheState task) {
        }

        @Override
        public void onProgress(@NonNull CacheState task, MaskLayoutInfoEntity infoEntity, float progress) {
        }

        @Override
        public void onDownloaded(MaskLayoutInfoEntity infoEntity, String rootDir) {
            paths.add(rootDir);
        }

        @Override
        public void onFailed(MaskLayoutInfoEntity infoEntity) {
            failures++;
        }
    }

    @Test
    public void installedLayoutIsReportedWithItsJsonLikeAFreshInstall() throws Exception {
        new File(MaskLayoutDownloadManager.rootDir).mkdirs();
        File zip = new File(MaskLayoutDownloadManager.rootDir, "AB12.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"layout\":[]}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        MaskLayoutInfoEntity layout = new MaskLayoutInfoEntity();
        layout.setFootageHash("ab12");
        Recorder first = new Recorder();

        // a zip already on disk is unpacked without a download
        MaskLayoutDownloadManager.download(layout, first);
        for (int i = 0; i < 100 && first.paths.isEmpty() && first.failures == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String json = new File(MaskLayoutDownloadManager.rootDir, "AB12/config.json").getAbsolutePath();
        assertEquals(List.of(json), first.paths);
        assertFalse(zip.exists());

        // asked again, the installed layout is reported with the same json
        Recorder again = new Recorder();
        MaskLayoutDownloadManager.download(layout, again);
        assertEquals(List.of(json), again.paths);
        assertTrue(new File(again.paths.get(0)).exists());
    }
}
