/*
 * Deletes files in the internal work directories under MediaPrepare's base path and returns the
 * summed size that FileUtils.deleteFiles reports, which it also logs in megabytes.
 */
package com.prilanor.android.media.ui.common.file;

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;

import java.io.File;

public class MediaCleaner {

    private static final Logcat logger = Logcat.forClass(MediaCleaner.class);

    public synchronized static long smartClean(boolean clearCache, boolean copyIfNeeded) {
        long clearSize = 0;
        if (copyIfNeeded) {
            for (String d : WorkSpace.INTERNAL_DIRS) {
                clearSize += FileUtils.deleteFiles(true, MediaPrepare.getBasePath() + File.separator + d);
            }
        }

        if (clearCache) {
            for (String d : WorkSpace.INTERNAL_DIRS) {
                // This is a substring match; with both flags set, the temp directories were
                // already emptied by the first loop and are deleted again here.
                if (d.contains("temp"))
                    clearSize += FileUtils.deleteFiles(true,
                            MediaPrepare.getBasePath() + File.separator + d);
            }
        }
        logger.error("smartClean---->size: " + FileUtils.toMegaBytes(clearSize) + "MB");
        return clearSize;
    }
}
