/*
 * Finds storage directories once at init and caches them under the keys "internal", "external" and
 * "temp", which the getters then read. Mounted volumes are listed through hidden StorageManager
 * methods called by reflection. Each volume is sorted by whether it is removable and whether it is
 * the primary external storage directory. Every getter returns null until init has run.
 */
package com.selnelio.tools;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LocalStorageManager {
    private static final Map<String, File> cache = new HashMap<>(2);

    private LocalStorageManager() {
    }

    public static File getExternalStorageRoot() {
        return Environment.getExternalStorageDirectory();
    }

    public static File getExternalDir() {
        return cache.get("external");
    }

    public static File getInternalDir() {
        return cache.get("internal");
    }

    private static Map<String, File> queryStorageDirs(@NonNull Application context) {
        Map<String, File> requires = new HashMap<>(2);
        ArrayList<StorageInfo> targets = new ArrayList<>();
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // Any reflection failure stops the scan, but the volumes collected before it are still
            // classified.
            Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
            getVolumeList.setAccessible(true);
            Object[] volumes = (Object[]) getVolumeList.invoke(manager);

            if (volumes != null) {
                for (int i = 0; i <
                        volumes.length; i++) {
                    Object object = volumes[i];
                    Method getPath = object.getClass().getMethod("getPath");
                    String path = (String) getPath.invoke(object);
                    StorageInfo info = new StorageInfo(path);

                    File file = new File(info.path);
                    // Only existing directories are checked, and only those whose volume state is
                    // MEDIA_MOUNTED are kept, so read-only mounts are left out.
                    if (file.exists() && file.isDirectory()) {
                        Method isRemovable = object.getClass().getMethod("isRemovable");

                        info.state = (String) StorageManager.class
                                .getMethod("getVolumeState", String.class)
                                .invoke(manager, info.path);

                        if (info.isMounted()) {
                            info.removable = (Boolean) isRemovable.invoke(object);
                            targets.add(info);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        targets.trimToSize();
        // A non-removable volume other than the primary external directory becomes "internal"; the
        // primary directory and removable volumes become "external". Later volumes overwrite
        // earlier ones with the same key, so with the primary directory followed by a removable
        // card, "external" ends up as the card.
        for (StorageInfo temp : targets) {
            if ((!temp.removable)
                    && !TextUtils.isEmpty(temp.path)
                    && !temp.path.equalsIgnoreCase(Environment.getExternalStorageDirectory().getAbsolutePath())
            ) {
                requires.put("internal", new File(temp.path));
            } else {
                requires.put("external", new File(temp.path));
            }
        }

        // 理想状态下两种存储皆备,否则使用默认存储
        if (!requires.containsKey("internal")) {
            // With no internal candidate, the primary external storage root stands in.
            requires.put("internal", getExternalStorageRoot());
        }

        return requires;
    }

    public static File getTempDir() {
        return cache.get("temp");
    }

    public static boolean hasExternalDir() {
        return getExternalDir() != null;
    }

    public static boolean hasInternalDir() {
        return getInternalDir() != null;
    }

    public static void init(@NonNull Application context) {
        // Clearing first drops entries from an earlier init, such as an external volume that has
        // since been removed.
        cache.clear();
        cache.putAll(queryStorageDirs(context));
        // getExternalCacheDir can be null when shared storage is unavailable, and getTempDir then
        // returns null.
        cache.put("temp", context.getExternalCacheDir());
    }

    private static final class StorageInfo {
        String path;
        boolean removable;
        String state;

        StorageInfo(String path) {
            this.path = path;
        }

        boolean isMounted() {
            return Environment.MEDIA_MOUNTED.equals(state);
        }
    }
}
