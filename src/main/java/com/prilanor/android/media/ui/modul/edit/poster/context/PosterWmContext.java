/*
 * Loads a delete icon and a watermark bitmap, then on each layout computes hit rectangles that put
 * the watermark near the bottom-right corner, scaled to a fraction of the view's shorter side. If
 * the watermark fails to load, layout keeps the initial delete-icon hit area.
 */
package com.prilanor.android.media.ui.modul.edit.poster.context;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;

import selnelio.medialib.R;
import selnelio.medialib.media.controller.WatermakerKits;

/**
 * describe ：水印编辑上下文
 */
public class PosterWmContext {

    private PosterWmCallback callback;
    /**
     * 删除图标
     */
    private Bitmap deleteIcon;
    /**
     * 水印
     */
    private Bitmap watermark;

    private final Rect deleteIconRect = new Rect();
    private final Rect watermarkRect = new Rect();

    private RectF deleteIconHitRect = new RectF();
    private RectF watermarkHitRect = new RectF();


    public PosterWmContext(Context context, PosterWmCallback callback) {
        this.callback = callback;
        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_watermark_del);
        deleteIconRect.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        deleteIconHitRect.set(deleteIconRect);
        // Before any layout, the delete hit area is the icon's bounds shrunk by 10 px on each
        // side.
        deleteIconHitRect.inset(10, 10);
        // May be null, in which case layout returns early.
        watermark = WatermakerKits.loadWatermark();
        if (watermark != null) {
            watermarkRect.set(0, 0, watermark.getWidth(), watermark.getHeight());
        }
    }

    /**
     * 水印或删除点的布局的重新调整
     */
    public void layout(int width, int height) {
        if (watermark == null || deleteIcon == null) {
            return;
        }
        // The shorter side is divided by 8 for square views and by 7 otherwise. For 1080x1920 and
        // a 200x100 watermark: 1080/7 ≈ 154.3, scale ≈ 0.771, size ≈ 154x77, right ≈ 926, bottom ≈
        // 1843.
        float offset = width == height ? 8F : 7F;
        float scale = (1f * Math.min(width, height) / offset) / watermark.getWidth();
        float wmWidth = watermark.getWidth() * scale;
        float wmHeight = watermark.getHeight() * scale;
        float right = width - wmWidth;
        float bottom = height - wmHeight;

        // The watermark hit box is shifted 10 px up and left, with its corner truncated to whole
        // pixels.
        watermarkHitRect.set((int) (right - 10), (int) (bottom - 10), (int) (right - 10) + wmWidth, (int) (bottom - 10) + wmHeight);
        // The delete hit box starts 30 px up and left of the watermark corner and spans the icon's
        // size divided by 1.3.
        deleteIconHitRect.set((int) (right - 30), (int) (bottom - 30), (int) (right - 30) + (deleteIcon.getWidth() / 1.3f), (int) (bottom - 30) + deleteIcon.getHeight() / 1.3f);
    }

    interface PosterWmCallback {
    }
}
