/*
 * Draws a sticker's time range as a translucent bar between two vertical insets. When the block is
 * active, it adds the handle bitmap at each end. The constructor takes the layer id and cover flag
 * from the sticker info.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import selnelio.medialib.effect.edit.sticker.StickerInfo;

/**
 * 贴图块
 */
public final class StickerBlock extends SliderBlock<StickerInfo> {

    public StickerBlock(@NonNull Context context, @NonNull StickerInfo data, @NonNull SliderBlockListener listener) {
        super(context, data.layerId, listener);
        cover = data.isCover;
        setData(data);
    }

    public void drawBlock(@NonNull Canvas canvas, int h) {
        if (cover) {
            return;
        }
        // Screen x is the seek bar origin plus the scroll margin plus the block's offset.
        float left = origin + leftMargin + offset;
        // h insets the bar from the top and bottom of the view height.
        blockRect.set(left, h, (left + blockWidth), viewHeight - h);
        canvas.drawRect(blockRect, linePaint);

        if (active) {
            // 画左边手柄
            leftHandleRect.set(0, blockRect.top, bitmapRect.width(), blockRect.bottom);
            // The left handle sits just outside the block, ending at its left edge, which matches
            // the hit test in detectMode.
            leftHandleRect.offset(blockRect.left - handleWidth, 0);
            canvas.drawBitmap(
                    handleBitmap,
                    sourceRect,
                    leftHandleRect,
                    handlePaint
            );

            // 画右边手柄
            rightHandleRect.set(0, blockRect.top, bitmapRect.width(), blockRect.bottom);
            // The right handle starts at the block's right edge and extends outward.
            rightHandleRect.offset(blockRect.right, 0);
            canvas.drawBitmap(
                    handleBitmap,
                    bitmapRect,
                    rightHandleRect,
                    highlightPaint
            );
        }
    }
}
