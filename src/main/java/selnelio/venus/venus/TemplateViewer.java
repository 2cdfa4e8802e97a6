/*
 * Declares the native preview editor: the constructor creates the native instance for a template
 * directory and key, and every other member is a native call for adding images and text, paging,
 * gesture steps and surface lifecycle. TemplateEditor forwards to it, mostly from its handler
 * thread.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.Feedback;

/**
 * Description: 模板视频预览编辑器，基于{@link NativeObject}
 */
public final class TemplateViewer extends NativeObject {
    private native void createInstance(String dir, String key);

    TemplateViewer(String dir, String key) {
        this.createInstance(dir, key);
    }

    public native void addImage(String srcId, String path);

    public native void addText(String srcId, Bitmap bitmap);

    public native void analyze();

    public native String beginScaleRotate(float x1, float y1, float x2, float y2);

    public native void cancelTranslate(float tx, float ty);

    public native Feedback clickAction(float vx, float vy);

    @Override
    public native void destroy();

    public native void finishScaleRotate(float tx, float ty, float dx, float dy);

    public native void finishTranslate(float dx, float dy);

    /**
     * TemplateEditor uses this to choose between resume and first-time surface setup.
     */
    public native boolean hasRenderContext();

    public native boolean hasRenderSurface();

    public native void refresh();

    public native void resume(Surface surface);

    public native void setPage(int pageId);

    public native void setSurface(Surface surface);

    public native void submitScaleRotate(float tx, float ty, float dx, float dy);

    public native void submitTranslate(float dx, float dy);

    public native void suspend();
}
