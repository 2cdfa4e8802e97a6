/*
 * Tracks a draft's format version and token and persists them as a serialized object in a
 * ".version" file inside the draft's work directory. save stamps VERSION_CODE and writes the file.
 * restore reads the version back, or falls back to 0 when no file can be read.
 */
package selnelio.medialib.media.draft;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.common.file.MediaPrepare;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.ObjectUtils;

import java.io.File;
import java.io.Serializable;

final class DraftMeta implements Serializable {

    private static final long serialVersionUID = -6337828094497677162L;

    DraftMeta(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * The format version that every save writes; MediaDraft.needUpgrade compares the stored
     * version against it.
     */
    public final static int VERSION_CODE = 1;

    /**
     * 版本
     */
    private int currentVersion;
    private int token;
    /**
     * 当前保存路径
     */
    private String savePath;

    int getCurrentVersion() {
        return currentVersion;
    }

    int getToken() {
        return token;
    }

    /**
     * Only currentVersion is taken from the stored copy; token and savePath in memory are left
     * unchanged.
     */
    boolean restore(@NonNull String id) {
        DraftMeta meta = ObjectUtils.readObjectFromFile(
                MediaPrepare.getWorkDir(id) + File.separator + ".version"
                , DraftMeta.class);
        if (meta != null) {
            currentVersion = meta.currentVersion;
            return true;
        } else {
            currentVersion = 0;
            return false;
        }
    }

    boolean save(@NonNull String id) {
        String metaFile = MediaPrepare.getWorkDir(id) + File.separator + ".version";
        // Forced to VERSION_CODE before writing, so any save moves an old draft to the current
        // version.
        currentVersion = VERSION_CODE;
        savePath = metaFile;
        ObjectUtils.writeObjectToFile(savePath, this);
        // Success is judged by whether the file exists after the write.
        return FileUtils.isFileExist(metaFile);
    }

    void setToken(int token) {
        this.token = token;
    }
}
