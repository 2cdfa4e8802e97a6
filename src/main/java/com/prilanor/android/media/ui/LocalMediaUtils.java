/*
 * Computes rotation-aware sizes for local media and loads a scaled video thumbnail; every helper
 * treats a rotation that is not a multiple of 180 degrees as swapping width and height, decided by
 * isRotated.
 */
package com.prilanor.android.media.ui;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.mediakits.thumb.ThumbConfig;
import com.prilanor.android.mediakits.thumb.VideoThumbLoader;
import com.selnelio.tools.FormatUtils;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.motion.Size2D;

import selnelio.venus.helper.Size2i;

/**
 * 尺寸工具
 */
public final class LocalMediaUtils {

    static {
        Logcat.forClass(LocalMediaUtils.class);
    }

    private LocalMediaUtils() {
    }

    /**
     * 适配预览区域的默认画幅大小
     */
    public static Size2D getDefaultSize(@NonNull MediaFile metaMedia, Size2D output) {
        final int width, height;
        // For rotations such as 90 or 270 the stored width and height are swapped, so width here
        // is the displayed width.
        if (isRotated(metaMedia.getRotation())) {
            height = metaMedia.getWidth();
            width = metaMedia.getHeight();
        }
        else {
            height = metaMedia.getHeight();
            width = metaMedia.getWidth();
        }

        // A caller-supplied output is returned unchanged; the computed size only builds a new one.
        // Example: 1080x1920 after swapping gives ratio 0.5625 and 1080 / 0.5625 = 1920, then
        // passed through FormatUtils.adjustToEven.
        if (output == null) {
            float ratio = width / (float)height;
            output = new Size2D(width, FormatUtils.adjustToEven((int)((float)width / ratio), false));
        }
        return output;
    }

    public static Bitmap loadVideoThumb(@NonNull String filePath, int frameTimeMs) {
        VideoThumbLoader loader = new VideoThumbLoader();
        ThumbConfig config = new ThumbConfig(filePath);
        Size2D size = MediaUtils.getVideoSize(filePath);
        Size2i size2i = new Size2i(size.getWidth(), size.getHeight());
        // Caps the longer side at 480: a 1920x1080 video gives war = 0.25 and 480x270, while a
        // video whose longer side is 480 or less keeps its size.
        final float war = 480f / size2i.max();
        if (war < 1) {
            size2i = new Size2i(size2i.width * war, size2i.height * war);
        }

        // When the config's rotation is 90 or 270, the target size is handed to update with width
        // and height swapped.
        if (isRotated((int) config.getRotate())) {
            config.update(frameTimeMs, size2i.height, size2i.width, 0);
        } else {
            config.update(frameTimeMs, size2i.width, size2i.height, 0);
        }
        loader.setConfig(config);
        return loader.shootAt(frameTimeMs, false, null);
    }

    /**
     * 对应当前旋转角度的素材尺寸
     */
    public static Size2D getRotatedSize(@NonNull MediaFile metaMedia) {
        if (isRotated(metaMedia.getRotation()))
            return new Size2D(metaMedia.getHeight(), metaMedia.getWidth());
        else
            return new Size2D(metaMedia.getWidth(), metaMedia.getHeight());
    }

    /**
     * 检测是否为相同的画幅比例
     */
    public static boolean isSameRatio(@NonNull MediaFile metaMedia, @NonNull Size2D size) {
        // Compares aspect ratios with exact float equality, using the media size after rotation.
        return getRotatedSize(metaMedia).getAspectRatio() == size.getAspectRatio();
    }

    /**
     * Uses the remainder, so 90, 270 and -90 count as rotated while 0, 180 and -180 do not.
     */
    public static boolean isRotated(int rotation) {
        return rotation % 180 != 0;
    }
}
