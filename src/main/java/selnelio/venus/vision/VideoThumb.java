/*
 * Native-backed reader of a video's size, duration, frame count and frames at given timestamps,
 * scaled to thumbnails of fixed even width and height.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.Size2i;
import selnelio.venus.venus.NativeObject;

public final class VideoThumb extends NativeObject {
    /**
     * Both sizes must be even; for example 320 by 181 is rejected on the height before any native
     * object is created.
     */
    public VideoThumb(String filepath, int thumbWidth, int thumbHeight) {
        if (Hand.isOdd(thumbWidth))
            throw new IllegalArgumentException("thumbWidth must be even number");

        if (Hand.isOdd(thumbHeight))
            throw new IllegalArgumentException("thumbHeight must be even number");

        // The path is passed through Hand.pathAt before the native side sees it.
        native_create(Hand.pathAt(filepath), thumbWidth, thumbHeight);
    }

    private native void native_create(String filepath, int thumbWidth, int thumbHeight);

    public native Size2i getVideoSize();

    public native long getDuration();

    public native int getFrameCount();

    /**
     * The frame at timestamp is drawn into the caller's bitmap.
     */
    public native void readFrame(@NonNull Bitmap bitmap, long timestamp);

    @Override
    public native void destroy();
}
