/*
 * Keeps the editable state of one media slot: its original and current paths, a type code (1
 * image, 2 video), video metadata, an applied flag, a transform matrix with a Transformer, and a
 * display rectangle. setSource replaces the current file, forcing the image type when the file is
 * missing, and for videos reads duration and audio presence through MediaCoreKits. resetState
 * either clears only the transform state or reverts to the original file, deriving the type again
 * from the file name's MIME type.
 */
package selnelio.medialib.tpl.v2.source;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.mediakits.MediaCoreKits;
import com.prilanor.android.mediakits.entity.MetaData;
import com.prilanor.android.mediakits.entity.Transformer;
import com.selnelio.tools.FileUtils;

import java.io.File;
import java.net.URLConnection;

public class MediaEditHolder {
    /**
     * Fixed at construction; resetState restores currentPath to it.
     */
    private final String originalPath;

    private String currentPath;

    // 1: 图片, 2: 视频
    private int mediaType = 1;

    /**
     * Written only while the type is video; switching to an image leaves the last video's duration
     * and audio flag in place.
     */
    private int duration;

    private boolean hasAudio;

    private boolean applied;

    private final Matrix transformMatrix = new Matrix();
    private final Transformer transformer = new Transformer(-1f, -1f);

    public final RectF displayRect = new RectF();

    public MediaEditHolder(String originalPath) {
        if (!TextUtils.isEmpty(originalPath) && originalPath.endsWith(".mp4")) {
            mediaType = 2;
        }
        this.originalPath = originalPath;
        this.currentPath = originalPath;
    }

    /**
     * 是否已应用
     */
    public void setApplied(boolean state) {
        this.applied = state;
    }

    public String getPath() {
        return currentPath;
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    /**
     * Returns the same instance as getTransformMatrix, so edits through either are shared.
     */
    public Matrix getMatrix() {
        return transformMatrix;
    }

    /**
     * An applied edit fixes the media in its slot: it is no longer moved by touch.
     */
    public boolean isLocked() {
        return applied;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(currentPath);
    }

    public Transformer getTransformer() {
        return transformer;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getDuration() {
        return duration;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean fileExists() {
        return FileUtils.isFileExists(currentPath);
    }

    public MediaEditHolder setSource(@NonNull String path, int type) {
        this.currentPath = path;
        // A missing file forces the image type whatever type was requested, which also skips the
        // metadata read.
        if (!FileUtils.isFileExists(currentPath)) {
            mediaType = 1;
        } else {
            mediaType = type;
        }
        if (2 == mediaType) {
            // The metadata is read again on every call, and its result is used without a null
            // check.
            MetaData metaData = MediaCoreKits.readMetaData(currentPath);
            hasAudio = metaData.hasAudio();
            duration = metaData.durationMs;
        }
        return this;
    }

    public boolean isApplied() {
        return applied;
    }

    public boolean isImage() {
        return 1 == mediaType;
    }

    public boolean isVideo() {
        return 2 == mediaType;
    }

    public MediaEditHolder refreshMetaData() {
        if (2 == mediaType) {
            MetaData metaData = MediaCoreKits.readMetaData(currentPath);
            hasAudio = metaData.hasAudio();
            duration = metaData.durationMs;
        }
        return this;
    }

    /**
     * 还原修改
     */
    void resetState(boolean clearAuthorization) {
        // With true, only the matrix, the applied flag and the Transformer are reset; the path and
        // type are kept and the method returns early.
        if (clearAuthorization) {
            transformMatrix.reset();
            applied = false;
            transformer.reset();
            return;
        }

        currentPath = originalPath;
        // The original path must name an existing regular file; otherwise currentPath still
        // reverts but the type falls back to image without reading metadata.
        if (FileKits.pathExists(currentPath) && new File(currentPath).isFile()) {
            String contentType = URLConnection.getFileNameMap().getContentTypeFor
                    (FileKits.getFileName(currentPath));
            // A name whose MIME type is, for example, "video/mp4" gives 2, and setSource then
            // reloads duration and audio.
            mediaType = contentType != null && contentType.contains("video") ? 2 : 1;
            setSource(currentPath, mediaType);
        } else {
            mediaType = 1;
        }
    }
}
