package selnelio.medialib.tpl;

import androidx.annotation.NonNull;

import java.util.Set;

/**
 * Tells the template cache which entries the open template still uses.
 */
public interface TplCleaner {

    /**
     * Whether the cache entry (a cache key or a file path) is still used.
     */
    boolean isKept(@NonNull String path);

    /**
     * Every entry still used; the rest may be dropped.
     */
    Set<String> getKeepSet();

    /**
     * Called after the cache dropped what is not kept.
     */
    void onClean();
}
