/*
 * Wraps a native template preview editor and serialises most calls onto one handler thread, so
 * edits, gesture steps, paging and surface changes run in the order they were posted.
 * beginScaleRotate and clickAction instead call the viewer directly on the caller's thread so they
 * can return their results. setSurface either resumes an existing render context or, the first
 * time, attaches the surface, runs analyze and creates a texture. destroy queues the native
 * teardown and then quits the handler's looper.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Surface;

import androidx.annotation.NonNull;

import selnelio.venus.helper.Feedback;
import selnelio.venus.helper.Hand;

/**
 * Description: 模板视频交互编辑器，基于{@link TemplateViewer}，绘制到Surface
 */
final public class TemplateEditor {
    private TemplateViewer viewer;
    private Handler handler;
    /**
     * One-element array filled by Hand.createAndroidTexture the first time a surface is attached.
     */
    private int[] textures = new int[1];

    public TemplateEditor(@NonNull String dir, @NonNull String key) {
        viewer = new TemplateViewer(dir, key);
        handler = Hand.newHandler("TemplateEditor");
    }

    public void addImage(@NonNull String srcId, @NonNull String filepath) {
        handler.post(() -> viewer.addImage(srcId, filepath));
    }

    public void addText(@NonNull String srcId, @NonNull Bitmap text) {
        handler.post(() -> viewer.addText(srcId, text));
    }

    public String beginScaleRotate(float x1, float y1, float x2, float y2) {
        // Not posted: the viewer is called on the caller's thread so the returned string is
        // available at once, ahead of any edits still waiting in the handler queue.
        return viewer.beginScaleRotate(x1, y1, x2, y2);
    }

    public void cancelTranslate(float dx, float dy) {
        handler.post(() -> viewer.cancelTranslate(dx, dy));
    }

    public Feedback clickAction(float vx, float vy) {
        // Also called directly on the caller's thread, so the feedback reflects only edits the
        // handler has already run.
        return viewer.clickAction(vx, vy);
    }

    public void destroy() {
        handler.post(() -> viewer.destroy());
        // quitSafely lets messages already queued, including the destroy just posted, run before
        // the looper stops; anything posted afterwards is dropped.
        handler.getLooper().quitSafely();
    }

    public void finishScaleRotate(float degree, float scale, float tx, float ty) {
        handler.post(() -> viewer.finishScaleRotate(degree, scale, tx, ty));
    }

    public void finishTranslate(float tx, float ty) {
        handler.post(() -> viewer.finishTranslate(tx, ty));
    }

    public void setPage(final int page) {
        handler.post(() -> viewer.setPage(page));
    }

    public void setSurface(@NonNull Surface surface) {
        handler.post(() -> {
            // An existing render context only needs the new surface; otherwise this is first
            // setup, which attaches the surface, analyzes and creates the texture.
            if (viewer.hasRenderContext()) {
                viewer.resume(surface);
            } else {
                viewer.setSurface(surface);
                viewer.analyze();
                Hand.createAndroidTexture(textures);
            }
        });
    }

    public void submitScaleRotate(float degree, float scale, float tx, float ty) {
        handler.post(() -> viewer.submitScaleRotate(degree, scale, tx, ty));
    }

    public void submitTranslate(float cx, float cy) {
        handler.post(() -> viewer.submitTranslate(cx, cy));
    }

    public void suspend() {
        handler.post(() -> viewer.suspend());
    }
}
