package com.prilanor.android.media.bitmap.compress;

import java.io.Serializable;

/**
 * One image that was compressed: its source path and the path of the compressed copy (the same
 * path when no copy was made).
 */
public final class CompressFile implements Serializable {

    private final String resPath;
    private final String compressPath;

    public CompressFile(String resPath, String compressPath) {
        this.resPath = resPath;
        this.compressPath = compressPath;
    }

    public String getResPath() {
        return resPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /**
     * The file to use: the compressed copy.
     */
    public String getPath() {
        return compressPath;
    }
}
