/*
 * Ties a multi-page photo editing screen together. It owns a PhotoEditor for the current page's
 * image and a PhotoStickerContext for that page's sticker list, both fed from the PhotoManager
 * singleton by pageIndex. attachSurface registers it as the panel's callback: draw paints the
 * image and then the stickers, touches go to the stickers first and to the photo editor otherwise,
 * and measure passes view sizes down. The page methods move pageIndex, swap in that page's state
 * and notify PhotoEditorCallback; sticker state changes invalidate the page so its cached render
 * is regenerated.
 */
package com.prilanor.android.media.ui.modul.mv.context;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.modul.mv.PhotoEditor;
import com.prilanor.android.media.ui.modul.mv.PhotoManager;
import com.prilanor.android.media.ui.modul.mv.PhotoState;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;

import selnelio.medialib.effect.edit.sticker.StickerContext;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

/**
 * 照片编辑
 */
public final class PhotoEditorContext implements MediaTypePanel.TypeCallback
        , StickerContext.StickerCallback
        , PanelView.PanelCallback
        , PhotoEditor.PhotoCallback {
    private Logcat logcat = Logcat.forObject(this);
    private SurfaceContainer surfaceContainer;
    private PhotoManager photoManager;
    private PhotoStickerContext stickerContext;
    private PhotoEditor photoEditor;
    private Context context;
    /**
     * Starts at 0 and indexes PhotoManager's photo list; goToPage does not range-check it.
     */
    private int pageIndex;
    private PhotoEditorCallback callback;

    public PhotoEditorContext(@NonNull Context context, @NonNull PhotoEditorCallback callback) {
        this.context = context;
        this.callback = callback;
        photoManager = PhotoManager.getInstance();
        stickerContext = new PhotoStickerContext(this.context, photoManager, this);
        photoEditor = new PhotoEditor(context,this);
    }

    /**
     * Uses postInvalidate so it works from any thread; it does nothing before attachSurface.
     */
    private void refreshView() {
        if (null != surfaceContainer) surfaceContainer.getViewPanel().postInvalidate();
    }

    private void applyCurrentState() {
        // Clears the selection before the list swap, so no selection carries over into another
        // page's stickers.
        stickerContext.removeCurrent();
        PhotoState photoState = photoManager.getPhoto(pageIndex);
        photoEditor.setPhotoState(photoState);
        callback.onPageChanged(pageIndex, photoManager.getPhotoCount());
        // Hands over the page's own list, which the sticker context edits in place.
        stickerContext.setLayers(photoState.getLayers());
    }

    @Override
    public void onPhotoChanged() {
        refreshView();
    }

    public boolean applyColor(int color) {
        stickerContext.applyColorToAll(color);
        refreshView();
        return true;
    }

    public boolean applySticker(@NonNull StickerInfo layer) {
        // Invalid layers are logged and rejected without changing anything.
        if (layer.verify()) {
            stickerContext.apply(layer);
            return true;
        } else {
            logcat.error("Failed to applySticker--> " + "info: " + layer);
            return false;
        }
    }

    public synchronized void attachSurface(@NonNull SurfaceContainer surfaceContainer) {
        this.surfaceContainer = surfaceContainer;
        // The view and surface ratios follow PhotoManager's aspect ratio; addCallback routes draw,
        // touch and measure events here.
        this.surfaceContainer.setFillMode(1);
        this.surfaceContainer.resetViewRatio(photoManager.getAspectRatio());
        this.surfaceContainer.resetSurfaceRatio(photoManager.getAspectRatio());
        this.surfaceContainer.getViewPanel().addCallback(this);
    }

    public void setupTypePanel(@NonNull MediaTypePanel panelType, boolean showEdits) {
        panelType.prepare(this, true);
        panelType.setFeatures(false, true, showEdits, true, false, true);
        panelType.setSelectAllOnFocus(true);
    }

    public boolean hasSelection() {
        return stickerContext.canClose();
    }

    public boolean hasEdits() {
        return stickerContext.removeCurrent();
    }

    @Override
    public int getStrokeColor() {
        return TypeCallbackHelper.defaultType(this);
    }

    @Override
    public int getContentColor() {
        return 0xFFFFFF;
    }

    @Override
    public void onEvent(int subStyle, boolean isPattern, String pattern, int fillColor, String path, String content, int strokeColor, int textSize, int strokeWidth) {
        // subStyle doubles as the action code: 1 sets content from pattern, 2 sets the fill
        // colour, 4 sets the font from path; other values change nothing.
        stickerContext.updateStickerProperty(subStyle, pattern, fillColor, path);
        // Style 16 also opens the edit UI with pattern as its content.
        if (16 == subStyle) {
            callback.onStickerEditRequested(false, pattern, true);
        }
        refreshView();
    }

    @Override
    public void onEditableSelected(StickerInfo info) {}

    @Override
    public void onTextAlignChanged(int align) {}

    @Override
    public void draw(@NonNull Canvas canvas) {
        photoEditor.draw(canvas);
        stickerContext.draw(canvas);
    }

    public synchronized boolean nextPage() {
        // With 3 photos and pageIndex 2, the test fails and pageIndex is pinned to 2; an
        // out-of-range index is pulled back the same way, without reapplying state.
        if (photoManager.getPhotoCount() - 1 > pageIndex) {
            pageIndex += 1;
            applyCurrentState();
            refreshView();
            return true;
        } else {
            pageIndex = photoManager.getPhotoCount() - 1;
            return false;
        }
    }

    public synchronized boolean goToPage(int pageIndex) {
        // The caller must pass a valid index; applyCurrentState reads the photo at it directly.
        this.pageIndex = pageIndex;

        applyCurrentState();
        refreshView();
        return true;
    }

    public synchronized boolean previousPage() {
        // At page 0 it returns false and leaves the index at 0.
        if (pageIndex > 0) {
            pageIndex -= 1;
            applyCurrentState();
            refreshView();
            return true;
        } else {
            pageIndex = 0;
            return false;
        }
    }

    @Override
    public void onStateChanged(int state, StickerInfo layer) {
        // States 2 and 64 request the edit UI for an editable layer; state 32 opens text editing
        // with the edited text, or the localized placeholder when one exists, or an empty string.
        switch (state) {
            case 2:
                if (layer.editable()) {
                    callback.onStickerEditRequested(false, null, true);
                }
                break;
            case 32:
                if (layer.editable()) {
                    String content = "";
                    if (layer.modified()) {
                        content = layer.getText()[0];
                    } else if (null != layer.getTextHolder()) {
                        content = layer.getTextHolderI18n();
                    }
                    callback.onStickerEditRequested(true, content, false);
                }

                break;
            case 64:
                if (layer.editable()) {
                    callback.onStickerEditRequested(false, null, true);
                }
                break;
        }

        // Each state change, handled or not, marks the page dirty so its next render is
        // regenerated.
        photoManager.getPhoto(pageIndex).invalidate();
        refreshView();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The photo editor sees only touches the sticker layer did not take; every event is
        // reported as consumed.
        if (!stickerContext.onTouch(event)) {
            photoEditor.handleTouch(event);
        }
        return true;
    }

    public boolean removePage() {
        photoManager.removePhotos(pageIndex);
        // Falls back to the previous page, or to page 0 when the first page was removed.
        goToPage(pageIndex > 0 ? pageIndex - 1 : 0);
        return true;
    }

    public boolean clearEdits() {
        photoEditor.flipHorizontal();
        return true;
    }

    public boolean setZoom(float angle) {
        photoEditor.rotate(angle);
        return true;
    }

    @Override
    public void onMeasured(int viewWidth, int viewHeight) {
        // The arguments arrive as MeasureSpecs; only their size parts are passed on.
        viewWidth = View.MeasureSpec.getSize(viewWidth);
        viewHeight = View.MeasureSpec.getSize(viewHeight);
        photoManager.setSize(viewWidth, viewHeight);
        photoEditor.setViewSize(viewWidth,viewHeight);
        stickerContext.onSizeChanged(viewWidth,viewHeight);
    }

    // call back section----------

    public interface PhotoEditorCallback {
        @UiThread
        void onStickerEditRequested(boolean isEditing, String content, boolean visible);

        void onPageChanged(int pageIndex, int countPages);
    }
}
