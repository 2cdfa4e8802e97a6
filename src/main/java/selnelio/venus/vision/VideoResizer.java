/*
 * Java handle to a native renderer that draws a video texture into an output surface, with scale
 * mode, video size, rotation, transform and output size all set through native calls. In the
 * merger and samplers, the order is: construct, setSurface, setTextureId, setVideoSize and
 * setVideoTransform, submit, then drawFrame for each frame, and destroy at the end.
 */
package selnelio.venus.vision;

import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class VideoResizer extends NativeObject {
    /**
     * The native instance is created at once, so every VideoResizer must later be passed to
     * destroy.
     */
    public VideoResizer(int videoScaleMode) {
        createInstance(videoScaleMode);
    }

    private native void createInstance(int videoScaleMode);

    public native void setBufferSize(int width, int height);

    public native void setBackground(int color);

    public native void setSurface(@NonNull Surface surface, boolean preserveContext, boolean swapRedBlue);

    public native void resume(@NonNull Surface surface, boolean preserveContext);

    public native void suspend();

    public native void reset();

    public native boolean canCreateSurface();

    public native boolean outSurfaceBounds();

    public native void setCoordinate(int width, int height);

    public native void setTextureId(int textureId);

    public native void setScaleMode(int scaleMode);

    public native void setAdobeTransform(int dx, int dy, int width, int height, float scaleWidth, float scaleHeight);

    public native void setVideoSize(int width, int height, int rotation);

    public native void setVideoTransform(float translateX, float translateY, float scaleWidth, float scaleHeight, float angle);

    public native void translate(float dx, float dy);

    public native void rotateScale(float degrees, float deltaX, float deltaY);

    public native void rotate(float degrees);

    public native void scale(float sizeX, float sizeY);

    public native void refresh();

    /**
     * In the callers, submit follows the batch of setters, applying them before frames are drawn.
     */
    public native void submit();

    /**
     * The timestamp passed here is what the merger and samplers compute as each frame's output
     * presentation time.
     */
    public native void drawFrame(long presentationTimeUs);

    public native void saveFrame(GifMaker processor);

    public native void saveThumb(String filepath);

    public native void readFrame(ByteBuffer byteBuffer);

    @Override
    public native void destroy();
}
