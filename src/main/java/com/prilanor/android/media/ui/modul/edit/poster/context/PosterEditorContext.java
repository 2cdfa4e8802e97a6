/*
 * Coordinates poster editing by building the watermark, sticker and main-photo contexts with
 * itself as their callback, then routing into them the drawing, measuring and touch calls that
 * arrive from the container's view panel after bindContainer. Touch goes to the sticker context
 * first, and the photo context only sees events the sticker context leaves unhandled. A measured
 * size is stored here and pushed to all three contexts in turn. Sticker state changes and panel
 * events become calls on PosterEditorCallback, and each one ends with refreshView, which does
 * nothing until a container is bound.
 */
package com.prilanor.android.media.ui.modul.edit.poster.context;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.widget.panel.MediaTypePanel;
import com.prilanor.android.media.ui.common.widget.panel.TypeCallbackHelper;
import com.prilanor.android.media.ui.modul.edit.cwatermark.PosterOnWatermarkDiyFragment;
import com.prilanor.android.media.ui.modul.edit.poster.config.PosterPhotoState;
import com.prilanor.android.ui.container.SurfaceContainer;
import com.prilanor.android.ui.custom.PanelView;

import selnelio.medialib.effect.edit.sticker.StickerContext;
import selnelio.medialib.effect.edit.sticker.StickerInfo;

/**
 * describe ：海报编辑
 */
public final class PosterEditorContext implements MediaTypePanel.TypeCallback, StickerContext.StickerCallback, PanelView.PanelCallback,
        PosterMajorContext.PhotoCallback, PosterOnWatermarkDiyFragment.WaterInfoCallBack, PosterWmContext.PosterWmCallback {

    private Context context;
    private Logcat logger = Logcat.forObject(this);
    private PosterEditorCallback callback;
    private PosterWmContext wmContext;
    private PosterStickerContext stickerContext;
    private PosterMajorContext majorContext;

    /**
     * Stays null until bindContainer, so refreshView is a no-op before then.
     */
    private SurfaceContainer container;
    /**
     * Measured sizes, zero until the first onMeasured; they are also what getMaxWidth and
     * getMaxHeight report.
     */
    private int viewWidth;
    private int viewHeight;

    public PosterEditorContext(@NonNull Context context, @NonNull PosterEditorCallback callback) {
        this.context = context;
        this.callback = callback;
        // Each sub-context gets this object as its callback, so photo changes and sticker events
        // all come back through the methods below.
        wmContext = new PosterWmContext(context, this);
        stickerContext = new PosterStickerContext(this.context, this);
        majorContext = new PosterMajorContext(context, this);
    }

    public void setLocked(boolean locked) {

    }

    @Override
    public void onPhotoChanged() {
        refreshView();
    }

    @Override
    public StickerInfo getOriginalSticker() {
        return stickerContext.findWater();
    }

    @Override
    public StickerInfo getStickerTemplate() {
        // Returns the sticker most recently stored through onSaved, or null if none has been saved
        // yet.
        return stickerContext.getSelectedSticker();
    }


    @Override
    public int getMaxWidth() {
        return viewWidth;
    }

    @Override
    public void onSaved(StickerInfo stickerInfo) {
        // Stores the saved sticker so that later getStickerTemplate calls hand it out.
        stickerContext.setSelectedSticker(stickerInfo);
    }

    @Override
    public int getMaxHeight() {
        return viewHeight;
    }

    public boolean applySticker(@NonNull StickerInfo sticker) {
        // A sticker that fails verify is logged and rejected, and the sticker context is left
        // unchanged.
        if (sticker.verify()) {
            stickerContext.apply(sticker);
            return true;
        } else {
            logger.error("Failed to applySticker--> info: " + sticker);
            return false;
        }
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
    public void onEditableSelected(StickerInfo info) {
    }

    @Override
    public void onEvent(int eventId, boolean drawChanged, String text, int fontColor, String fontPack, String fontAlign, int strokeColor, int contentColor, int layerIntent) {
        // The property goes to the current sticker first; event 16 then also asks the host for a
        // cancelable edit carrying the new text.
        stickerContext.applyProperty(eventId, text, fontColor, fontPack);
        if (eventId == 16) {
            callback.onEditRequested(false, text, true);
        }
        refreshView();
    }

    @Override
    public void onTextAlignChanged(int textAlign) {

    }

    /**
     * Drawing the photo first leaves the stickers painted on top of it.
     */
    @Override
    public void draw(@NonNull Canvas canvas) {
        majorContext.draw(canvas);
        stickerContext.draw(canvas);
    }

    public synchronized void bindContainer(@NonNull SurfaceContainer container) {
        this.container = container;
        // Registering here is what routes the panel's draw, measure and touch calls into this
        // object.
        container.getViewPanel().addCallback(this);
    }

    public void bindPanel(@NonNull MediaTypePanel panel, boolean cannotEdit) {
        // The panel takes this object as its type callback; cannotEdit is passed through as the
        // third feature flag.
        panel.prepare(this, true);
        panel.setFeatures(false, true, cannotEdit, true, false, false);
        panel.setSelectAllOnFocus(true);
    }


    public PosterStickerContext getStickerContext() {
        return stickerContext;
    }

    public void refreshView() {
        if (container != null) {
            // postInvalidate may be called from any thread; layout is requested on both the panel
            // and its container.
            container.getViewPanel().postInvalidate();
            container.getViewPanel().requestLayout();
            container.requestLayout();
        }
    }

    public void setPhoto(String path, int width, int height, boolean editable) {
        // The current sticker is cleared before the photo is replaced.
        stickerContext.removeCurrent();
        PosterPhotoState photoState = new PosterPhotoState(path, true);
        photoState.setSize(width, height);
        // The editable flag is handed on as setPhotoState's second argument.
        majorContext.setPhotoState(photoState, editable);
    }

    /**
     * 页面点击效果
     */
    @Override
    public void onStateChanged(int event, StickerInfo info) {

        switch (event) {
            // For event 2 the three checks are independent, so one sticker that is editable, a
            // watermark and a QR code would fire all three callbacks.
            case 2:
                if (info.editable()) {
                    callback.onEditRequested(false, null, true);
                }

                if (info.isWater()) {
                    callback.onWaterSelected(info);
                }
                if (info.isQRCode) {
                    callback.onQRCodeSelected(info);
                }
                break;
            case 32:
                // Watermarks that are not custom go to onWaterEdit; any other editable sticker
                // asks for an aspect-locked, non-cancelable edit.
                if (info.isWater() && !info.isCustomWM) {
                    callback.onWaterEdit(info);
                } else if (info.editable()) {
                    // Text choice: a modified sticker uses its first text entry, otherwise the
                    // i18n holder when a holder exists, else "". For example, an unmodified
                    // sticker with no holder opens the editor empty.
                    String text = info.modified() ? info.getText()[0] : info.getTextHolder() != null ? info.getTextHolderI18n() : "";
                    callback.onEditRequested(true, text, false);
                }
                break;
            case 64:
                if (info.editable()) {
                    callback.onEditRequested(false, null, true);
                }
                break;
        }
        // Runs for every event, including codes that no case handles.
        refreshView();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!stickerContext.onTouch(event)) {
            majorContext.handleTouch(event);
        }
        // Always reports the event as consumed, whichever context handled it.
        return true;
    }

    @Override
    public void onMeasured(int width, int height) {
        // The arguments are measure specs, so getSize strips the mode bits before the size is
        // stored.
        int viewWidth = View.MeasureSpec.getSize(width);
        int viewHeight = View.MeasureSpec.getSize(height);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // Order: photo size, then sticker layout, then watermark placement, then a single refresh.
        majorContext.setViewSize(viewWidth, viewHeight);
        stickerContext.onSizeChanged(viewWidth, viewHeight);
        wmContext.layout(viewWidth, viewHeight);
        refreshView();
    }

    public void removeSticker(StickerInfo info) {
        if (info == null) return;
        // Deletes the layer, drops the sticker from the list, then reports event 2 so the host
        // gets the same callbacks as a tap, and only then clears the current sticker.
        stickerContext.deleteLayer(info);
        stickerContext.stickers.remove(info);
        onStateChanged(2, info);
        stickerContext.current = null;
    }

    public void setScaleRatio(float ratio) {
        // Guards against a null sticker context before setting the ratio.
        if (stickerContext != null) {
            stickerContext.setScaleRatio(ratio);
        }
    }

    public void setBaseVisible(boolean visible) {
        stickerContext.setBaseVisible(visible);
    }

    /**
     * Host-side hooks that receive the edit, watermark and QR-code requests raised by onEvent and
     * onStateChanged.
     */
    public interface PosterEditorCallback {

        @UiThread
        void onEditRequested(boolean aspectLocked, String text, boolean cancelable);

        void onWaterSelected(StickerInfo info);

        void onWaterEdit(StickerInfo info);

        void onQRCodeSelected(StickerInfo info);
    }
}
