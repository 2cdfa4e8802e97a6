/*
 * Reports whether primary external storage is mounted, and how many bytes external and internal
 * storage hold or have free. It also chooses the media folder under DCIM, switching to vendor
 * camera folders on some devices. The external size methods return -1 when storage is not mounted,
 * which hasEnoughSpace then reads as not enough room.
 */
package com.selnelio.tools;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    private StorageUtils() {
        // nothing
    }

    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so storage mounted read-only is reported as unavailable, the
        // same result isExternalStorageReady gives.
        if(Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        }

        return mExternalStorageAvailable;
    }

    public static boolean isExternalStorageReady() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static long getAvailableSpace() {
        if(isExternalStorageReady()) {
            File sdCardDirectory = Environment.getExternalStorageDirectory();

            StatFs sf = new StatFs(sdCardDirectory.getPath());
            long blockSize = sf.getBlockSize();

            // blockSize is a long, so the product is computed in long. For example, 1000 available
            // blocks of 4096 bytes give 4,096,000.
            return sf.getAvailableBlocks() * blockSize;
        } else {
            return -1;
        }
    }

    /**
     * Bytes free on primary external storage, or -1 when it is not mounted (as getAvailableSpace).
     */
    public static long getExternalFreeSize() {
        return getAvailableSpace();
    }

    /**
     * Bytes in all of primary external storage, or -1 when it is not mounted.
     */
    public static long getExternalTotalSize() {
        if (!isExternalStorageReady()) {
            return -1;
        }
        return new StatFs(getExternalRootDir().getPath()).getTotalBytes();
    }

    /**
     * Bytes free to the app on internal storage (the data partition).
     */
    public static long getInternalFreeSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    public static long getInternalTotalSize() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /**
     * @param child_dirname 子文件夹名称 DCIM/${child_dirname}
     */

    public static synchronized String getMediaDir(String child_dirname) {
        String dirPath;

        if (SystemKits.isVivoDevice() && SystemKits.isLollipopOrLater() && !SystemKits.isOreoOrLater()) {
            dirPath = getExternalRootDir() + File.separator + "相机";
        } else if (SystemKits.isOppoDevice()) {
            dirPath = getDcimDir() + File.separator + "Camera";
        } else {
            dirPath = getDcimDir() + File.separator + child_dirname;
        }

        PathUtils.ensureDirectory(dirPath);
        return dirPath;
    }

    public static File getDcimDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    }

    /**
     * 获取Environment.getExternalStorageDirectory目录
     */
    public static File getExternalRootDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 判断空间是否充足
     */
    public static boolean hasEnoughSpace(int needSize){
        long free = getAvailableSpace();
        return free > ((long) needSize * 1024 * 1024);
    }
}
