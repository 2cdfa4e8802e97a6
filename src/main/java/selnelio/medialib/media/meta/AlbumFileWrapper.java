/*
 * Pairs a display name with a MediaFile for an album list.
 */
package selnelio.medialib.media.meta;

import com.selnelio.tools.content.MediaFile;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class AlbumFileWrapper {
    private String name;
    private MediaFile file;

    public String getName() {
        return name;
    }

    public MediaFile getFile() {
        return file;
    }

    public AlbumFileWrapper(int type, String name, MediaFile file) {
        this.name = name;
        this.file = file;
    }

    /**
     * SOURCE retention means this member-less marker exists only in source code and is absent from
     * class files and at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface AlbumItemType {
    }
}
