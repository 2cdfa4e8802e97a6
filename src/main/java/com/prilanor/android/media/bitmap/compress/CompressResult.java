/*
 * Holds the encoded output of one compression run and per-stage statistics: compressStats holds
 * time in ms and bytes saved, while the other two hold a pass count and bytes saved.
 * isWithinBaseDimension checks the result against the byte and dimension limits.
 */
package com.prilanor.android.media.bitmap.compress;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * 图形压缩结果
 *
 */
public class CompressResult {

    InputStream stream;//最终图形数据流

    /**
     * 首次压缩统计
     */
    public final int[] compressStats = new int[2];

    /**
     * 缩放统计
     */
    public final int[] resizeStats = new int[2];

    /**
     * 质量控制统计
     */
    public final int[] recodeStats = new int[2];

    /**
     * @return 数据流
     */
    public InputStream getStream() {
        return stream;
    }

    public boolean isWithinBaseDimension(CompressParams params) {
        if (stream == null) {
            return false;
        }

        try {
            // For the ByteArrayInputStream set by ImageCompressor, available() is the full encoded
            // size; an IOException is only printed and the check goes on.
            if (stream.available() >= params.compressedBytes) {
                return false;//超出目标大小
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Mark and reset let the bounds-only decode read the header and leave the stream readable
        // from the start; ByteArrayInputStream ignores the mark limit, so 0 is enough.
        stream.mark(0);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(stream, null, options);

        try {
            stream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        final int area = options.outWidth * options.outHeight;
        // E.g. an 800x600 result with baseDimension 1024 passes, because the longer side 800 is
        // within it.
        return area > 0 && Math.max(options.outWidth, options.outHeight) <= params.baseDimension;
    }
}
