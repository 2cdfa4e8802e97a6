/*
 * Reads width, height and orientation from EXIF data and turns the orientation tag into a rotation
 * of 0, 90, 180 or 270 degrees.
 */
package com.prilanor.android.mediakits.entity;

import android.media.ExifInterface;

public final class ExifInfo {

    public int width;

    public int height;

    public int degree;

    private int orientation;

    /**
     * A missing tag reads as 0, so an image without size tags gives 0x0.
     */
    public ExifInfo(ExifInterface exif) {
        width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
        height = exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
        orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

        // Mirrored cases keep only their rotation part: transverse counts as 270, transpose as 90,
        // and plain flips as 0. A missing tag (read as 0) or any other value falls to default and
        // leaves degree at its initial 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                degree = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                degree = 0;
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                degree = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        return "width: " + width + ", height: " + height + ", orientation: " + orientation + ", degree: " + degree;
    }
}
