package selnelio.medialib.tpl;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Bitmaps of the open template by cache key (a built key or a file path). flush drops what the
 * template's cleaner no longer keeps; release drops everything and forgets the template.
 */
public final class TplCacheManager {

    private static volatile TplCacheManager instance;

    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private TplEnvironment environment;

    private TplCacheManager() {
    }

    public static TplCacheManager getInstance() {
        if (instance == null) {
            synchronized (TplCacheManager.class) {
                if (instance == null) instance = new TplCacheManager();
            }
        }
        return instance;
    }

    /**
     * Binds the cache to the template now open; what an earlier template cached is dropped.
     */
    public static void init(@NonNull Context context, @NonNull TplEnvironment environment) {
        TplCacheManager manager = getInstance();
        synchronized (manager) {
            manager.recycleAll();
            manager.environment = environment;
        }
    }

    public static void clear() {
        TplCacheManager manager = getInstance();
        synchronized (manager) {
            manager.recycleAll();
        }
    }

    public static void release() {
        TplCacheManager manager = getInstance();
        synchronized (manager) {
            manager.recycleAll();
            manager.environment = null;
        }
    }

    @Nullable
    synchronized Bitmap get(@NonNull String key) {
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            bitmaps.remove(key);
            return null;
        }
        return bitmap;
    }

    synchronized void put(@NonNull String key, @NonNull Bitmap bitmap) {
        Bitmap old = bitmaps.put(key, bitmap);
        if (old != null && old != bitmap && !old.isRecycled()) old.recycle();
    }

    synchronized boolean contains(@NonNull String key) {
        return get(key) != null;
    }

    /**
     * Drops and recycles every entry the cleaner does not keep. Without an open template nothing
     * is dropped.
     */
    public void flush() {
        TplCleaner cleaner;
        ArrayList<Bitmap> dropped = new ArrayList<>();
        synchronized (this) {
            if (environment == null) return;
            cleaner = environment.cleaner;
            Set<String> keep = cleaner.getKeepSet();
            Iterator<Map.Entry<String, Bitmap>> it = bitmaps.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, Bitmap> entry = it.next();
                if (!keep.contains(entry.getKey()) && !cleaner.isKept(entry.getKey())) {
                    dropped.add(entry.getValue());
                    it.remove();
                }
            }
        }
        for (Bitmap bitmap : dropped) {
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
        cleaner.onClean();
    }

    private void recycleAll() {
        for (Bitmap bitmap : bitmaps.values()) {
            if (!bitmap.isRecycled()) bitmap.recycle();
        }
        bitmaps.clear();
    }
}
