/*
 * Java binding to a native video preview renderer created with a LUT image, a mask image and a
 * mask animation id. Almost every method is native. Stickers on the preview are identified by long
 * handles returned from the createSticker methods, and every per-sticker call takes one of them;
 * VideoSticker wraps a handle with these calls. Other calls manage the output surface, lyric
 * overlay, watermark, seeking and frame capture.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.view.Surface;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.TimeRange;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.venus.NativeObject;

public final class VideoViewer extends NativeObject {
    VideoViewer(Bitmap lutImage, Bitmap maskImage, int maskAnimId) {
        this.createInstance(lutImage, maskImage, maskAnimId);
    }

    private native void createInstance(Bitmap lutImage, Bitmap maskImage, int maskAnimId);

    /**
     * Refreshes only while isAvailable reports true, so calls that arrive after destroy are
     * ignored.
     */
    public void update(boolean updateSticker) {
        if (isAvailable()) {
            refresh(updateSticker);
        }
    }

    //<editor-fold desc="set_stickers">

    public native long createStickerWithImage(Bitmap image, boolean isLogoMarker,
                                              boolean canLocalTransform);

    /**
     * Returns the handle used by all per-sticker methods below.
     */
    public native long createStickerWithPath(String filepath, boolean canLocalTransform);

    /**
     * VideoSticker.destroy calls this and then never uses the handle again.
     */
    public native void deleteSticker(long handle);

    public native void deselectSticker();

    public native boolean hasRenderContext();

    public native boolean hasRenderSurface();

    public native boolean isActivated(long handle);

    public native void refresh(boolean updateSticker);

    public native void setStickerAlpha(long handle, float alpha);

    public native float getStickerAlpha(long handle);

    public native void setVideoSize(int width, int height, int rotation);

    public native void setVideoCover(Bitmap videoCover);

    public native void clearVideoCover();

    public native void setStickerTimeIn(long handle, long timeIn);

    public native void setStickerTimeOut(long handle, long timeOut);

    /**
     * VideoSticker calls this after each drawer redraw to replace the sticker's bitmap.
     */
    public native void setStickerSource(long handle, Bitmap stickerImage);

    public native void setStickerTransform(long handle,
                                           float anchorX, float anchorY,
                                           float scaleX, float scaleY,
                                           float rotation);

    public native void translateSticker(long handle, float x, float y);

    public native void scaleRotateSticker(long handle, float deltaScale, float deltaAngle);

    /**
     * VideoSticker.scaleAndRotate passes its delta, x and y as scale, degree and factor, in that
     * order.
     */
    public native void scaleAndRotateSticker(long handle, float scale, float degree, float factor);

    /**
     * beginTransform and finishTransform bracket the translate and scale calls of one gesture in
     * VideoSticker.
     */
    public native void beginTransform(long handle, float x, float y);

    public native void finishTransform(long handle, float x, float y);

    /**
     * The mainAxle array is passed to the native side together with the touch position, and a long
     * is returned.
     */
    public native long doTouchAction(float posX, float posY, int[] mainAxle);

    public native Vec2f getStickerScalar(long handle);

    public native Vec2f getStickerPosition(long handle);

    public native float getStickerRotation(long handle);

    public native Size2i getSurfaceSize();

    public native TimeRange getTimeRange(long handle);
    //</editor-fold>

    //<editor-fold desc="set_surface">

    public native void setPixelSize(int width, int height);

    public native Size2i getSavedSize();

    public native Size2i getLyricSize();

    public native void setLyricTime(long startTime, long endTime);

    public native void setLyricLine(Bitmap image, long startTime, long endTime);

    public native void resume(Surface surface, boolean renderOffscreen);

    public native void setSurface(Surface surface, boolean async);

    public native void suspend();
    //</editor-fold>

    //<editor-fold desc="set_surface_params">
    public native void setWatermark(Bitmap image, float ratio, float margin);

    public native void setFrameAsCover(boolean enable);

    public native void seekTo(long timestamp);

    public native void setVideoTime(long timestamp);
    //</editor-fold>

    //<editor-fold desc="draw_sticker">

    public native void setCanReadStickNextFrame(boolean canRead);

    /**
     * VideoSticker compares this size with its drawer image to decide whether to re-render, and
     * copies it into VideoStickerState.
     */
    public native Size2i getScaledSize(long handle);
    //</editor-fold>

    public native void takeCurrFrame(Bitmap bitmap, boolean isFlipH, boolean isFlipV);

    public native void drawNextFrame(int timeIntervalMs, long tag, boolean rgbFormat);

    public native void drawFirstFrame(int timeIntervalMs, long tag, boolean rgbFormat);

    @Override
    public native void destroy();
}
