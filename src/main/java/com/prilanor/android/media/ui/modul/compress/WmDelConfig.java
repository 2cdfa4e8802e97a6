/*
 * Loads a delete icon and tests touches against an area sized from it until disabled.
 */
package com.prilanor.android.media.ui.modul.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import selnelio.medialib.R;

final class WmDelConfig {

    private final Bitmap deleteIcon;

    private final Rect bounds = new Rect(); // Rect 图标边界
    private RectF touchArea = new RectF(); // RectF 命中区域

    private boolean enabled = true; // boolean 是否启用

    WmDelConfig(@NonNull Context context) {
        deleteIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.media_watermark_del);
        bounds.set(0, 0, deleteIcon.getWidth(), deleteIcon.getHeight());
        // The area sits at the origin, so raw event coordinates are compared with icon-local
        // positions.
        touchArea.set(bounds);

        int inflate = 10;
        // A positive inset shrinks the area, so a 48x48 icon hits from 10 to 38.
        touchArea.inset(inflate, inflate);
    }

    boolean isHit(@NonNull MotionEvent event) {
        // After disable, every event misses.
        return enabled && touchArea.contains(event.getX(), event.getY());
    }

    void disable() {
        enabled = false;
    }
}
