/*
 * Java handle to a native renderer that draws video into a surface, with an optional circular clip
 * set at creation. Touch gestures come in through the down, up, one-pointer and two-pointer move
 * calls. As with the other native objects here, destroy frees the native instance.
 */
package selnelio.venus.vision;

import android.view.Surface;

import selnelio.venus.venus.NativeObject;

public final class VideoScissors extends NativeObject {
    /**
     * Package-private; the native instance is created at once with the clip choice and must later
     * be destroyed.
     */
    VideoScissors(boolean circleClip) {
        createInstance(circleClip);
    }

    private native void createInstance(boolean circleClip);

    public native void setVideoSize(int videoRotation, int videoWidth, int videoHeight);

    public native void setBackground(int argb);

    public native void setSurface(Surface surface, boolean preserveContext);

    public native void resume(Surface surface, boolean preserveContext);

    public native void suspend();

    public native void setBufferSize(int width, int height);

    public native void setScaleMode(int mode);

    public native void refresh();

    public native void prepare();

    public native void drawFrame(long presentationTimeUs);

    public native boolean hasRenderSurface();

    public native boolean hasRenderContext();

    public native void doActionDown(float x, float y);

    public native void doActionUp();

    public native void doMovePointer1(float dx, float dy);

    /**
     * The two-pointer call takes both pointers' coordinates, while the one-pointer move takes
     * deltas.
     */
    public native void doMovePointer2(float x1, float y1, float x2, float y2);

    @Override
    public native void destroy();
}
