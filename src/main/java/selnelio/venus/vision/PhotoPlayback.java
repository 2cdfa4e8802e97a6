/*
 * Drives a native playback renderer for one collage on its own handler thread. The constructor
 * creates the native instance from the collage id. When a surface arrives, createGLRenderer builds
 * the renderer on that thread, runs the client, and then tears everything down.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Surface;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.venus.NativeObject;

public final class PhotoPlayback extends NativeObject implements VideoRenderer {

    /*
     ****************************************************************************
     * thread
     ****************************************************************************
     */
    private Handler handler;
    private Runnable client;

    /*
     ****************************************************************************
     * ctor
     ****************************************************************************
     */
    public PhotoPlayback(final Runnable client, final long collageId) {
        this.client = client;
        handler = Hand.newHandler("PhotoPlayback");
        createInstance(collageId);
    }

    @Override
    public void createGLRenderer(Surface surface) {
        // These steps run in order on the handler thread, so the client sees a ready renderer and
        // can call drawFrame, addNextImage and hasNextFrame there. Once run returns, the native
        // object is destroyed and the looper quits, so each instance renders only once.
        handler.post(() -> {
            createRenderer(surface, Hand.isRecordable());
            client.run();
            destroy();
            handler.getLooper().quitSafely();
        });
    }

    private native void createInstance(final long collageId);

    private native void createRenderer(Surface surface, boolean isVideoEncodeUsage);

    public native void drawFrame();

    public native void addNextImage(Bitmap image);

    public native boolean hasNextFrame();

    /*
     ****************************************************************************
     * native object destroy
     ****************************************************************************
     */
    @Override
    public native void destroy();
}
