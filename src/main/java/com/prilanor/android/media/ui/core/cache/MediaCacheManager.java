/*
 * Keeps one lazily created, process-wide BitmapCache rooted at the external cache directory, with
 * two icons stored at construction under "null-placeholder" and "play-icon". getBitmapCache builds
 * that instance from MediaActionContext's application context when init has not run yet, and
 * returns null when no context is available. getBitmap reads from that cache's memory layer and,
 * on a miss, rebuilds an icon before reading again. clear empties the cache and drops the
 * instance, so the next access builds a new one.
 */
package com.prilanor.android.media.ui.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.media.bitmap.cache.BitmapCache;
import com.prilanor.android.media.bitmap.cache.RecyclingEnvironment;
import com.prilanor.android.media.ui.common.dispatch.MediaActionContext;
import com.prilanor.android.view.common.ViewKits;
import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;

import java.util.Collections;
import java.util.Set;

public final class MediaCacheManager extends RecyclingEnvironment {

    private Logcat logcat = Logcat.forObject(this);

    private BitmapCache bitmapCache;
    /**
     * Guarded by the class monitor in clear and getBitmapCache; init checks it once without the
     * lock and again inside it.
     */
    private static MediaCacheManager instance;

    /**
     * Private, so the only way to create an instance is through init.
     */
    private MediaCacheManager(@NonNull Context context) {
        bitmapCache = new BitmapCache(context.getExternalCacheDir(), this);
        bitmapCache.cacheBitmap("null-placeholder", BitmapUtil.drawableToBitmapWithCopy(null, context.getResources().getDrawable(R.drawable.media_default_icon), true));
        bitmapCache.cacheBitmap("play-icon", BitmapUtil.drawableToBitmapWithCopy(null, context.getResources().getDrawable(R.drawable.media_player_play_btn), true));
    }

    @Override
    public Set<String> getKeys() {
        // This environment reports no keys of its own and evictAll does nothing; the bitmaps live
        // in bitmapCache.
        return Collections.emptySet();
    }

    @Override
    public void evictAll() {

    }

    public synchronized static void clear() {
        if (MediaCacheManager.instance != null) {
            instance.logcat.error("clear()...");
            instance.bitmapCache.clearAll();
            // Nulling the instance lets the next getBitmapCache or init call build a fresh cache
            // and its preloaded icons.
            instance = null;
        }
    }

    public static synchronized BitmapCache getBitmapCache() {
        if (instance == null) {
            // Falls back to the application context so the cache does not hold an Activity.
            if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getContext() != null) {
                init(MediaActionContext.getInstance().getContext().getApplicationContext());
            } else {
                if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getContext() != null) {
                    MediaActionContext.getInstance().exitWithResult(null, true);
                }
                // Reached only when no context is available; the method then returns null.
                Log.e("MediaCacheManager", "getCore: Please call MediaCacheManager.init(Context) first.");
            }
        }
        if (instance != null) {
            return instance.bitmapCache;
        } else {
            return null;
        }
    }

    public static synchronized Bitmap getBitmap(@NonNull Context context, String key) {
        if (getBitmapCache() == null) {
            if (MediaActionContext.getInstance() != null && MediaActionContext.getInstance().getContext() != null) {
                MediaActionContext.getInstance().exitWithResult(null, true);
            }
            return null;
        }
        // Each getBitmapCache call re-enters the synchronized method; the lock is reentrant, so
        // this is fine while getBitmap holds it.
        if (getBitmapCache().getMemoryBitmap(key) == null) {
            if ("null-placeholder".equals(key)) {
                getBitmapCache().cacheBitmap("null-placeholder", BitmapUtil.drawableToBitmap(null, context.getResources().getDrawable(R.drawable.media_default_icon)));
            } else if ("text_drag_icon".equals(key)) {
                // The drag icon is decoded mutable in ARGB_8888 and scaled down to 18dp in pixels
                // before caching.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_ic_tpl_v2_text_drag_edit, options);
                getBitmapCache().cacheBitmap("text_drag_icon", BitmapKits.scaleDown(bitmap, ViewKits.dipToPx(context, 18.0F)));
            } else {
                getBitmapCache().cacheBitmap("play-icon", BitmapUtil.drawableToBitmap(null, context.getResources().getDrawable(R.drawable.media_player_play_btn)));
            }
        }
        return getBitmapCache().getMemoryBitmap(key);
    }

    /**
     * Only the first call creates the instance; later calls, even with another context, are
     * ignored.
     */
    public static void init(@NonNull Context context) {
        if (instance == null) {
            synchronized (MediaCacheManager.class) {
                if (instance == null) {
                    instance = new MediaCacheManager(context);
                }
            }
        }
    }

}
