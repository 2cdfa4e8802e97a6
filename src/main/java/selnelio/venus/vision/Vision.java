/*
 * Static helpers for image and media files, mostly native: remuxing, compression, decryption,
 * media probing, corner-pin data and saving bitmaps. There are also two Java helpers that copy the
 * next ImageReader frame into a bitmap.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.venus.Venus;

public final class Vision {

    /**
     * Reads only the first plane together with its row stride, so the reader must produce a
     * single-plane format such as RGBA. The image is closed after the copy so the reader can reuse
     * its slot.
     */
    public static void image2bitmap(ImageReader reader, Bitmap bitmap) {
        Image image = reader.acquireNextImage();
        Image.Plane plane = image.getPlanes()[0];
        Venus.image2bitmap(bitmap, plane.getBuffer(),
                image.getWidth(), image.getHeight(), plane.getRowStride());
        image.close();
    }

    /**
     * Same as image2bitmap, but into a new bitmap sized to the frame; unlike it, this is an
     * instance method.
     */
    public Bitmap takeBitmap(ImageReader reader) {
        Image image = reader.acquireNextImage();
        int width = image.getWidth();
        int height = image.getHeight();
        Bitmap targetBitmap = Hand.createBitmap(width, height);
        Image.Plane plane = image.getPlanes()[0];
        Venus.image2bitmap(targetBitmap, plane.getBuffer(), width, height, plane.getRowStride());
        image.close();
        return targetBitmap;
    }

    public static native void avRemux(@NonNull String inputPath,
                                      @NonNull String format,
                                      @NonNull String outputPath);

    public static native void compress(String inputPath, String outputPath, int keepDelta);

    public static native void decompress(String inputPath, String outputPath, int keepDelta);

    @Nullable
    public static native String decrypt(@NonNull String inputPath);

    @NonNull
    public static native MediaInfo getMediaInfo(@NonNull String inputPath);

    public static native float[] makeCornerPin(@NonNull String inputPath, int videoWidth, int videoHeight);

    public static native void saveImage(@NonNull Bitmap bitmap, @NonNull String outputPath);
}
