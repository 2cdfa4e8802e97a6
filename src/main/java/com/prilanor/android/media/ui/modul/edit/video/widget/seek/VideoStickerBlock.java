/*
 * Draws one sticker's time range on the slider track as a rectangle and, while the block is
 * active, adds handle bitmaps just outside its left and right edges. Nothing is drawn while the
 * block is covered.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.prilanor.android.media.ui.modul.edit.common.entity.EditStickerInfoEntity;

import selnelio.medialib.effect.edit.seek.SliderBlock;

/**
 * description：贴纸视图
 */
public final class VideoStickerBlock extends SliderBlock<EditStickerInfoEntity> {

    public VideoStickerBlock(@NonNull Context context, @NonNull EditStickerInfoEntity entity, @NonNull SliderBlockListener slideCallback) {
        super(context, entity.getId(), slideCallback);
        setData(entity);
    }

    public void drawBlock(@NonNull Canvas canvas, int offsetY) {
        if (cover) return;

        // Uses the same origin plus scroll offset as the seek bar thumbnails, so the block moves
        // with them.
        final float left = origin + leftMargin + offset;
        final RectF blockRect = this.blockRect;
        // The rectangle is inset by offsetY at both the top and the bottom of the view.
        blockRect.set(left, offsetY, left + blockWidth, viewHeight - offsetY);
        //画区域
        canvas.drawRect(blockRect, linePaint);
        if (active) {
            //画左把手
            leftHandleRect.set(0, blockRect.top, bitmapRect.width(), blockRect.bottom);
            // Shifted left by the handle width so the left handle sits just outside the left edge,
            // while the right handle starts at the right edge.
            leftHandleRect.offset(blockRect.left - handleWidth, 0);
            canvas.drawBitmap(handleBitmap, sourceRect, leftHandleRect, handlePaint);

            //画右把手
            rightHandleRect.set(0, blockRect.top, bitmapRect.width(), blockRect.bottom);
            rightHandleRect.offset(blockRect.right, 0);
            canvas.drawBitmap(handleBitmap, bitmapRect, rightHandleRect, highlightPaint);
        }
    }
}
