/*
 * Reports space on the primary shared storage through StatFs and maps storage volumes to the keys
 * "internal", "external" and "temp". The volume map is built by reflection on StorageManager's
 * getVolumeList, keeping only existing mounted directories and sorting them by isRemovable. The
 * app's external cache directory is stored under "temp". The byte helpers are static and do not
 * use that map.
 */
package com.prilanor.android.file;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class StorageMgr {
    /**
     * When several volumes share the same removability, the last one listed wins its key.
     */
    private final Map<String, File> volumes = new HashMap<>(2);
    private StorageMgr(Application app) {
        volumes.clear();
        volumes.putAll(getVolumes(app));
        volumes.put("temp", app.getExternalCacheDir());
    }

    /**
     * Counts bytes usable by the app. getFreeBytes also counts blocks the system reserves, so the
     * available figure never exceeds the free one.
     */
    public static long getAvailableBytes() {
        StatFs statFs = new StatFs(StorageMgr.getExternalStorageDir().getAbsolutePath());
        return statFs.getAvailableBytes();
    }

    public static File getExternalStorageDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static long getFreeBytes() {
        StatFs statFs = new StatFs(StorageMgr.getExternalStorageDir().getAbsolutePath());
        return statFs.getFreeBytes();
    }

    private static Map<String, File> getVolumes(@NonNull Application app) {
        final Map<String, File> volumes = new HashMap<>(2);
        final ArrayList<StorageInfo> list = new ArrayList<>();
        final StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);

        try {
            // getVolumeList, getPath, isRemovable and getVolumeState are looked up by name at
            // runtime. If any lookup or call throws, the loop ends and the volumes gathered so far
            // are still used.
            final Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] volumeList = (Object[]) getVolumeList.invoke(sm);

            if (volumeList != null) for (int i = 0; i < volumeList.length; i++) {
                Object volume = volumeList[i];
                Method getPath = volume.getClass().getMethod("getPath");
                String path = (String) getPath.invoke(volume);
                StorageInfo info = new StorageInfo(path);
                File file = new File(info.path);
                if (file.exists() && file.isDirectory()) {
                    Method isRemovable = volume.getClass().getMethod("isRemovable");
                    Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                    info.state = (String) getVolumeState.invoke(sm, info.path);

                    // Only the state "mounted" qualifies, and removability is read only for
                    // mounted volumes.
                    if (info.isMounted()) {
                        info.removable = (Boolean) isRemovable.invoke(volume);
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.trimToSize();
        for (StorageInfo storageInfo : list) {
            if (!storageInfo.removable) {
                volumes.put("internal", new File(storageInfo.path));
            } else {
                volumes.put("external", new File(storageInfo.path));
            }
        }
        // Falls back to the Environment external storage directory when no mounted non-removable
        // volume was found, so "internal" is always present while "external" may be absent.
        if (!volumes.containsKey("internal")) {
            volumes.put("internal", getExternalStorageDir());
        }
        return volumes;
    }

    public static long getTotalBytes() {
        StatFs statFs = new StatFs(StorageMgr.getExternalStorageDir().getAbsolutePath());
        return statFs.getTotalBytes();
    }

    /**
     * Subtracts free rather than available bytes, so reserved blocks do not count as used: a 64 GB
     * total with 10 GB free gives 54 GB.
     */
    public static long getUsedBytes() {
        return getTotalBytes() - getFreeBytes();
    }

    private static final class StorageInfo {
        String path;
        String state;
        boolean removable;

        StorageInfo(String path) {
            this.path = path;
        }

        boolean isMounted() {
            return "mounted".equals(state);
        }
    }
}
