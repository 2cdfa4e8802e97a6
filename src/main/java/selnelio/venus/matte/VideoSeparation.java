/*
 * Java handle to a native video object, built like the image one. The constructor runs the native
 * createInstance with a cache directory. All further methods, including frame input and surface
 * control, are native calls.
 */
package selnelio.venus.matte;

import android.content.res.AssetManager;
import android.view.Surface;

import selnelio.venus.venus.NativeObject;

import java.nio.ByteBuffer;

public final class VideoSeparation extends NativeObject {

    public VideoSeparation(String cacheDir) {
        createInstance(cacheDir);
    }

    @Override
    public native void destroy();

    private native void createInstance(String cacheDir);

    public native boolean hasRenderContext();

    public native void setBackgroundImage(AssetManager am, String imageName);

    public native void setBackgroundColor(int color);

    public native void setSurface(Surface surface);

    public native void refresh();

    public native void suspend();

    public native void resume(Surface surface);

    public native long getConsuming();

    public native void calculate();

    /**
     * Frame bytes travel as a ByteBuffer together with a format code, width, height and row
     * stride.
     */
    public native void setVideoFrame(ByteBuffer frame, int format, int width, int height, int srcStride);

    public native void setVideoSize(int width, int height, int rotation);

    public native void updateTexture();
}
