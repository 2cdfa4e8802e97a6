/*
 * Keeps a static map of built-in filters keyed by id, filled once when the class loads with two
 * entries whose directories sit under the filter work directory. getNormalFilterPath rebuilds the
 * normal entry's path directly instead of reading the map.
 */
package selnelio.medialib.effect.edit.filter;

import androidx.collection.ArrayMap;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;

import java.io.File;

final public class FilterManager {

    //全局缓存特效的主题根目录
    private static final ArrayMap<String, FilterInfo> filters;

    static {
        filters = new ArrayMap<>();
        // Each key equals the id given to its FilterInfo, and the directory name repeats it too.
        filters.put("normal_disaplay_filter", new FilterInfo(
                MediaPrepare.getWorkDir(WorkSpace.FILTER) + File.separator + "normal_disaplay_filter",
                "normal_disaplay_filter"));
        filters.put("skin_beauty_max_filter", new FilterInfo(
                MediaPrepare.getWorkDir(WorkSpace.FILTER) + File.separator + "skin_beauty_max_filter",
                "skin_beauty_max_filter"));
    }

    public static String getNormalFilterPath() {
        return MediaPrepare.getWorkDir(WorkSpace.FILTER) + File.separator + "normal_disaplay_filter";
    }
}
