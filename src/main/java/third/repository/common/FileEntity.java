/*
 * Describes one file to upload: its local path, an optional tag, a normalized media type, an
 * extension chosen from that type, and a generated id. The id and the extension together form the
 * remote file name. Instances come only from the two static factories, which differ only in the
 * tag.
 */
package third.repository.common;

import androidx.annotation.NonNull;

import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.media.bitmap.BitmapKits;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * 上传文件实体，对接 OSS 的一些信息
 * </p>
 */
public class FileEntity {

    public final String path;
    public final String tag;
    public final String extension;
    public final String mediaType;
    public final String uniqueId;

    private FileEntity(@NonNull String path, @NonNull String mediaType, @NonNull String tag) {
        this.path = path;
        this.tag = tag;
        StringBuilder fileId = new StringBuilder();
        fileId.append("A");
        // The id is "A" followed by an MD5 of the current System.nanoTime() value, so it changes
        // with every construction and does not depend on the file's contents.
        fileId.append(Md5Kits.md5(String.valueOf(System.nanoTime()), true));
        uniqueId = fileId.toString();

        // Media types compare case-insensitively and are stored lowercase; a null or unrecognized
        // type reaches the final branch and gives file with txt.
        if ("image".equalsIgnoreCase(mediaType)) {
            this.mediaType = "image";
            // For images the extension comes from the detected image type of the file at path, not
            // from the path's suffix; undetected types default to jpg.
            String imageType = BitmapKits.getImageType(path);
            if ("jpg".equalsIgnoreCase(imageType)) {
                extension = "jpg";
            } else if ("png".equalsIgnoreCase(imageType)) {
                extension = "png";
            } else if ("gif".equalsIgnoreCase(imageType)) {
                extension = "gif";
            } else if ("webp".equalsIgnoreCase(imageType)) {
                extension = "webp";
            } else {
                extension = "jpg";
            }
        } else if ("video".equalsIgnoreCase(mediaType)) {
            this.mediaType = "video";
            extension = "mp4";
        } else if ("file".equalsIgnoreCase(mediaType)) {
            this.mediaType = "file";
            extension = "log";
        } else if ("file".equalsIgnoreCase(mediaType)) {
            this.mediaType = "file";
            extension = "acv";
        } else {
            this.mediaType = "file";
            extension = "txt";
        }
    }

    public static FileEntity create(@NonNull String path, @FileType String mediaType) {
        return new FileEntity(path, mediaType, "");
    }

    public static FileEntity createWithTag(@NonNull String path, @FileType String mediaType, String tag) {
        return new FileEntity(path, mediaType, tag);
    }

    /**
     * 获取文件名
     *
     * @return a {@link String} object.
     */
    public String getFileName() {
        // The result is the id, a dot and the extension, for example the id plus ".png";
        // RepositoryEngine.upload uses it as the config key when none is set.
        StringBuilder builder = new StringBuilder();
        builder.append(uniqueId);
        builder.append(".");
        builder.append(extension);
        return builder.toString();
    }

    /**
     * Both annotations are source-retained markers with no members, so the compiler discards them
     * and they constrain no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface FileType {}

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface FileScene {}

}
