/*
 * Holds a handle to a native image marker. One of three static factories builds it from a bitmap,
 * a file path or an asset. Native calls then show or hide it, fade it, place it and transform it,
 * and read back its image size and time range. Every operation except destroy goes straight to
 * native code.
 */
package selnelio.venus.vision;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.TimeRange;
import selnelio.venus.venus.NativeObject;

public final class PhotoMarker extends NativeObject {

    /*
     ****************************************************************************
     * memalloc native object functions
     ****************************************************************************
     */
    PhotoMarker() {
    }

    /**
     * The constructor is package-private, so code outside this package gets instances only from
     * these factories. enableAntialias is passed through to native creation.
     */
    public static native PhotoMarker createWithBitmap(final @NonNull Bitmap image, boolean enableAntialias);

    public static native PhotoMarker createWithPath(final @NonNull String path, boolean enableAntialias);

    public static native PhotoMarker createWithAsset(@NonNull AssetManager manager, @NonNull String name, boolean enableAntialias);

    /*
     ****************************************************************************
     * native set meta data
     ****************************************************************************
     */
    public native void setVisible(final boolean visible);

    public native void setOpacity(final float opacity);

    /**
     * Sets position, output size and angle in one call, unlike the relative scale, rotate and
     * translate calls below.
     */
    public native void setLocation(float x, float y, float outWidth, float outHeight, float angle);

    /*
     ****************************************************************************
     * native system support trans-x-form
     ****************************************************************************
     */
    public native void scale(float ratioW, float ratioH);

    public native void rotate(float degrees);

    public native void rotateScale(float degrees, float ratioW, float ratioH);

    public native void translate(float deltaX, float deltaY);

    public native void restore();

    public native void save();

    public native Size2i getImageSize();

    public native TimeRange getTimeRange();

    /**
     * The override has an empty body, so calling destroy does nothing on the Java side.
     */
    @Override
    public void destroy() {
    }
}
