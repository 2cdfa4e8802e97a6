/*
 * Java-side controller for one sticker shown by a VideoViewer, addressed there by a native handle.
 * Touch gestures run as beginTransform, then translate or scale calls, then finishTransform, and
 * each step forwards to the viewer and asks the VideoEditor to redraw. An optional VectorSticker
 * draws the sticker bitmap; whenever it redraws, the new image is pushed to the viewer with
 * setStickerSource. The action code set by setTouchAction decides which gestures are allowed,
 * whether the sticker can be deleted and whether its image is re-rendered after a gesture.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.TimeRange;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.sticker.VectorSticker;

public final class VideoSticker {
    private final long handle;
    /**
     * Touch action code: 1 to 3 allow a transform, 3 also re-renders the image at its new size,
     * and 4 marks the sticker deletable.
     */
    private int action = 0;
    /**
     * inTransforming is true only between beginTransform and finishTransform; isAvailable turns
     * false for good in destroy.
     */
    private boolean inTransforming, isAvailable = true;

    private final VideoViewer viewer;
    private final VideoEditor engine;
    private final VectorSticker drawer;

    VideoSticker(long handle,
                 VideoEditor engine,
                 VideoViewer viewer,
                 VectorSticker drawer) {
        this.handle = handle;
        this.engine = engine;
        this.viewer = viewer;
        this.drawer = drawer;
    }

    /**
     * After a gesture, the bitmap is re-rendered at the size the viewer now shows, so a scaled
     * sticker stays sharp; it is skipped when the size is unchanged.
     */
    private void resizeImage() {
        if (drawer != null && action == 3) {
            Size2i scaledSize = viewer.getScaledSize(handle);

            if (drawer.isImageSizeChanged(scaledSize))
                engine.invoke(() -> {
                    drawer.resize(scaledSize);
                    drawer.drawCache();
                    viewer.setStickerSource(handle, drawer.getImage());
                });
        }
    }

    public void beginTransform(float x, float y) {
        if (isAvailable && action > 0 && action < 4) {
            inTransforming = true;
            // Reading the sticker each frame is turned off for the whole gesture and turned back
            // on only in finishTransform.
            viewer.setCanReadStickNextFrame(false);
            viewer.beginTransform(handle, x, y);
        }
    }

    void destroy() {
        isAvailable = false;
        viewer.deleteSticker(handle);
        if (drawer != null) {
            drawer.destroy();
        }
    }

    /**
     * The native transform is finished first, so the scaled size read by resizeImage is final;
     * redraw and re-enabling frame reads come last.
     */
    public void finishTransform(float x, float y) {
        if (isAvailable && inTransforming) {
            inTransforming = false;
            viewer.finishTransform(handle, x, y);
            resizeImage();
            engine.update();
            viewer.setCanReadStickNextFrame(true);
        }
    }

    public long getHandle() {
        return handle;
    }

    public float getOpacity() {
        return viewer.getStickerAlpha(handle);
    }

    /**
     * Builds a fresh snapshot from the viewer's current values; text, color and font are filled
     * only for an editable drawer and are left at their defaults otherwise.
     */
    public VideoStickerState getStickerState() {
        VideoStickerState state = new VideoStickerState();
        TimeRange timeRange = viewer.getTimeRange(handle);
        Size2i size = viewer.getScaledSize(handle);
        Vec2f scalar = viewer.getStickerScalar(handle);
        Vec2f offset = viewer.getStickerPosition(handle);
        state.alpha = viewer.getStickerAlpha(handle);
        state.angle = viewer.getStickerRotation(handle);
        state.inPoint = timeRange.inPoint;
        state.outPoint = timeRange.outPoint;
        state.scaledWidth = size.width;
        state.scaledHeight = size.height;
        state.offsetX = offset.x;
        state.offsetY = offset.y;
        state.scaleX = scalar.x;
        state.scaleY = scalar.y;
        if (isEditable()) {
            state.text = drawer.getText(1);
            state.color = drawer.getTextColor();
            state.fontName = drawer.getFontName();
        }
        return state;
    }

    public TimeRange getTimeRange() {
        return viewer.getTimeRange(handle);
    }

    public VectorSticker getVectorSticker() {
        return drawer;
    }

    public boolean isActivatedState() {
        return viewer.isActivated(handle);
    }

    boolean isDeletable() {
        return action == 4;
    }

    public boolean isEditable() {
        return drawer != null && drawer.isEditable();
    }

    public boolean isLogoMarker() {
        return drawer != null && drawer.isLogoMarker();
    }

    /**
     * Unlike resizeImage, these run on the calling thread and do not request an engine update.
     */
    void resize(float ratio) {
        if (drawer != null) {
            drawer.resize(ratio);
            drawer.drawCache();
            viewer.setStickerSource(handle, drawer.getImage());
        }
    }

    void restore() {
        if (drawer != null) {
            drawer.restore();
            drawer.drawCache();
            viewer.setStickerSource(handle, drawer.getImage());
        }
    }

    /**
     * Like translate and scaleRotate, this does nothing outside a begin/finish pair or after
     * destroy.
     */
    public void scaleAndRotate(float delta, float x, float y) {
        if (isAvailable && inTransforming) {
            viewer.scaleAndRotateSticker(handle, delta, x, y);
            engine.update();
        }
    }

    public void scaleRotate(float delta, float degree) {
        if (isAvailable && inTransforming) {
            viewer.scaleRotateSticker(handle, delta, degree);
            engine.update();
        }
    }

    /**
     * The opacity, time and transform setters work whether or not a gesture is running and do not
     * check isAvailable.
     */
    public void setOpacity(float alpha) {
        viewer.setStickerAlpha(handle, alpha);
        engine.update();
    }

    public void setTimeInPoint(long timeInPoint) {
        viewer.setStickerTimeIn(handle, timeInPoint);
    }

    public void setTimeOutPoint(long timeOutPoint) {
        viewer.setStickerTimeOut(handle, timeOutPoint);
    }

    void setTouchAction(int actionInt) {
        action = actionInt;
    }

    public void setTransform(float x, float y,
                             float sx, float sy, float r) {
        viewer.setStickerTransform(handle, x, y, sx, sy, r);
        engine.update();
    }

    public void translate(float x, float y) {
        if (isAvailable && inTransforming) {
            viewer.translateSticker(handle, x, y);
            engine.update();
        }
    }

    /**
     * Redraws only when the drawer reports a changed image; the draw, the source swap and the
     * engine update all run inside engine.invoke.
     */
    public void update() {
        if (isAvailable && drawer != null) {
            if (drawer.isImageChanged()) {
                engine.invoke(() -> {
                    drawer.drawImage();
                    viewer.setStickerSource(handle, drawer.getImage());
                    engine.update();
                });
            }
        }
    }
}
