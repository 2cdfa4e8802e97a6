/*
 * Measures the music and sticker work directories; each path comes from MediaPrepare.getWorkDir,
 * so measuring also creates any folder that is missing.
 */
package com.prilanor.android.media.ui.common.file;

import com.selnelio.tools.FileUtils;

public class MediaFileManager {

    public synchronized static long getCacheSize() {
        // This first deletes the temp work directories and then adds the freed size to the two
        // music directory sizes; getOtherCacheSize does the same for stickers.
        long clearSize = MediaCleaner.smartClean(true, false);
        return FileUtils.getDirsSize(MediaPrepare.getWorkDir(WorkSpace.MUSIC), MediaPrepare.getWorkDir(WorkSpace.MUSIC_INTERNAL)) + clearSize;
    }

    public synchronized static long getOtherCacheSize() {
        long clearSize = MediaCleaner.smartClean(true, false);
        return FileUtils.getDirsSize(MediaPrepare.getWorkDir(WorkSpace.STICKER), MediaPrepare.getWorkDir(WorkSpace.STICKER_INTERNAL)) + clearSize;
    }

    public synchronized static long getCacheDifference() {
        // The result is negative when the internal music directory is larger than the music
        // directory.
        return FileUtils.getDirSize(MediaPrepare.getWorkDir(WorkSpace.MUSIC)) - FileUtils.getDirSize(MediaPrepare.getWorkDir(WorkSpace.MUSIC_INTERNAL));
    }

    public synchronized static long getSize() {
        return FileUtils.getDirSize(MediaPrepare.getWorkDir(WorkSpace.STICKER));
    }
}
