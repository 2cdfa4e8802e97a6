/*
 * Java handle to a native image object. The constructor calls the native createInstance with a
 * cache directory path. Every other method is a native call, so all behaviour lives on the native
 * side. Surface, image source, background and pointer coordinates are passed straight through.
 */
package selnelio.venus.matte;

import android.content.res.AssetManager;
import android.view.Surface;

import selnelio.venus.venus.NativeObject;

public final class ImageSeparation extends NativeObject {

    /**
     * Creation happens in the constructor, and destroy is its public native counterpart.
     */
    public ImageSeparation(String cacheDir) {
        createInstance(cacheDir);
    }

    @Override
    public native void destroy();

    private native void createInstance(String cacheDir);

    public native boolean hasRenderContext();

    public native void setSurface(Surface surface);

    public native void refresh();

    public native void suspend();

    public native void resume(Surface surface);

    public native void setOriginal(boolean original);

    public native void setImageWithAssets(AssetManager am, String imageName);

    public native void setImageWithPath(String path);

    public native void setBackgroundImage(AssetManager am, String imageName);

    public native void setBackgroundColor(int color);

    public native long getConsuming();

    public native void doActionDown(float x, float y);

    public native void doMovePointer1(float x, float y);

    public native void doMovePointer2(float x1, float y1, float x2, float y2);

    public native void doActionUp();
}
