/*
 * Describes one filter asset: its id, the directory holding its files, a thumbnail location and
 * the config.json path inside that directory. One constructor builds the directory from a filter
 * record under the filter workspace and takes the thumbnail from the record's image URL. The other
 * accepts a ready directory and points the thumbnail at cover.png inside it. needsDownload reports
 * whether that directory is absent.
 */
package selnelio.medialib.effect.edit.filter;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.prilanor.android.media.ui.common.file.WorkSpace;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.security.EncryptKits;

import selnelio.medialib.media.meta.FilterData;

import java.io.File;

public class FilterInfo {

    public final String id;

    /**
     * 素材存储目录(直接定位到文件)
     */
    public final String uri;

    /**
     * 缩略图url - 用于列表需要展示
     */
    public String thumbnail;

    public final String config;

    public FilterInfo(@NonNull FilterData entity) {

        id = entity.getId();
        entity.getName();

        // The directory name is EncryptKits.encrypt applied to the id concatenated with the
        // footage hash, e.g. id "a" with hash "b" encrypts "ab", so the id and the hash both
        // decide the directory.
        uri = MediaPrepare.getBasePath() + File.separator + WorkSpace.FILTER + File.separator +
                EncryptKits.encrypt(id + entity.getFootageHash(), false);

        entity.getFootageUrl();

        thumbnail = entity.getImageUrl();
        config = uri + File.separator + "config.json";
    }

    public FilterInfo(@NonNull String uri, @NonNull String id) {
        this.id = id;
        this.uri = uri;
        config = uri + File.separator + "config.json";
        thumbnail = uri + File.separator + "cover.png";
    }

    public boolean needsDownload() {
        // True when nothing exists at uri; config.json and the thumbnail are not checked.
        return !FileUtils.exists(uri);
    }

    @Override
    public String toString() {
        return "FilterInfo{" +
                "uri='" + uri + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", config='" + config + '\'' +
                '}';
    }
}
