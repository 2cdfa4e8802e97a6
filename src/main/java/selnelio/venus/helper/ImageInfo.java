/*
 * Reads an image file's EXIF width, height and orientation once, at construction, and keeps them
 * as immutable fields. The orientation tag is reduced to a rotation of 0, 90, 180 or 270 degrees.
 * showSize then swaps width and height for quarter turns, so callers get the size as displayed
 * rather than as stored.
 */
package selnelio.venus.helper;

import android.media.ExifInterface;

import java.io.IOException;

public final class ImageInfo {

    private static final String KEY_IMAGE_WIDTH = "ImageWidth";
    private static final String KEY_IMAGE_HEIGHT = "ImageLength";
    private static final String KEY_ORIENTATION = "Orientation";

    /**
     * 图像原始宽度,未旋转前
     */
    public final int width;

    /**
     * 图像原始高度,未旋转前
     */
    public final int height;

    /**
     * 图像路径
     */
    public final String filepath;

    /**
     * 图像角度
     */
    public final int rotation;

    public ImageInfo(String filepath) throws IOException {
        ExifInterface exif = new ExifInterface(filepath);
        // A missing tag falls back to 0, so a file without these EXIF fields yields a 0 x 0 size
        // rather than an exception.
        this.width = exif.getAttributeInt(KEY_IMAGE_WIDTH, 0);
        this.height = exif.getAttributeInt(KEY_IMAGE_HEIGHT, 0);
        this.filepath = filepath;

        // Only the three pure-rotation orientation values map to an angle; mirrored orientations
        // and a missing tag (default 0) all end up as rotation 0.
        switch (exif.getAttributeInt(KEY_ORIENTATION, 0)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
                break;
        }
    }

    public Size2i showSize() {
        // Example: a 4000 x 3000 image with rotation 90 or 270 reports 3000 x 4000, while rotation
        // 0 or 180 keeps 4000 x 3000.
        return rotation % 180 == 0 ? new Size2i(this.width, this.height) : new Size2i(this.height, this.width);
    }

    @Override
    public String toString() {
        return ("ImageInfo ["
                + "\nwidth  = " + width
                + "\nheight = " + height
                + "\nrotation = " + rotation
                + "\n]");
    }
}
