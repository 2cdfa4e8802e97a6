/*
 * Prepares drawing data for a removable watermark: the delete icon with its full and inset bounds,
 * and the watermark bitmap with its bounds.
 */
package com.prilanor.android.media.ui.modul.edit.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import selnelio.medialib.R;
import selnelio.medialib.media.controller.WatermakerKits;

public class EditWatermarkContext {
    private EditWatermakerCallback callback;

    public EditWatermarkContext(Context context, EditWatermakerCallback callback) {
        this.callback = callback;
        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_watermark_del);
        // insetBounds is the icon rectangle shrunk by 10 on every side; for example, a 48×48 icon
        // gives 10,10 to 38,38.
        bounds.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        insetBounds.set(bounds);
        insetBounds.inset(10.0F, 10.0F);
        watermark = WatermakerKits.loadWatermark();
        // With no watermark loaded, watermarkBounds stays empty at 0,0,0,0.
        if(watermark != null) {
            watermarkBounds.set(0,0, watermark.getWidth(), watermark.getHeight());
        }
    }

    private Bitmap watermark, deleteIcon;
    /**
     * Field initializers run before the constructor body, so these rectangles already exist when
     * the constructor fills them.
     */
    private final Rect bounds = new Rect(), watermarkBounds = new Rect();
    private RectF insetBounds = new RectF();
    private RectF watermarkRegion = new RectF();
    private PointF targetScale = new PointF(1F, 1F);
    public interface EditWatermakerCallback {

    }

}
