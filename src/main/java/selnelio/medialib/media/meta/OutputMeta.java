/*
 * Serializable description of an output video: path, size and meta fields, with the .mp4 extension
 * as a constant.
 */
package selnelio.medialib.media.meta;

import java.io.Serializable;

public class OutputMeta implements Serializable,Cloneable {

    private static final long serialVersionUID = -980280486631935953L;
    public static final String extension = ".mp4";
    public String path;
    public int width;
    public int height;
    public String metaInfo;
    public String metaId;

    /**
     * Shallow copy via Object.clone, which is allowed because the class implements Cloneable.
     */
    @Override
    protected OutputMeta clone() throws CloneNotSupportedException {
        return (OutputMeta) super.clone();
    }
}
