/*
 * Java handle to a native preview renderer; apart from the constructor, which calls
 * createInstance, every method is native.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.annotation.NonNull;

public final class PosterViewer extends NativeObject {

    public PosterViewer(int width, int height) {
        createInstance(width, height);
    }

    @Override
    public native void destroy();

    /**
     * @param texId     GL_TEXTURE_EXTERNAL_OES
     * @param timestamp ns
     */
    public native void drawFrame(int texId, long timestamp);

    /**
     * PosterEditor checks this to choose between resuming on a new surface and first-time setup.
     */
    public native boolean hasRenderContext();

    /**
     * PosterEditor sizes the video only when this is true.
     */
    public native boolean hasRenderSurface();

    /**
     * 重新开始
     */
    public native void resume(@NonNull Surface surface, boolean reuseContext);

    /**
     * 通知底层手动更新相应的transform值
     */
    public native void setAdobeTransform(int layerIndex, int drawableIndex, float offX, float offY, float degrees, float scale);

    public native void setSurface(@NonNull Surface surface);

    public native void setVideoDecoration(@NonNull Bitmap texture);

    /**
     * PosterEditor passes the source media's width, height and rotation here.
     */
    public native void setVideoSize(int surfaceWidth, int surfaceHeight, int videoRotation);

    public native void setVideoTransform(float offX, float offY, float degrees, float scaleX, float scaleY);

    public native void suspend();

    private native void createInstance(int width, int height);
}
