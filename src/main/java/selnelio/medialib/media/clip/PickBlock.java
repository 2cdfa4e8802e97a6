/*
 * Draws and moves the two-handle range block of the clip seek bar. A touch-down on a handle
 * records which side is pressed, moveHandle() calls moveBy for the left side or adjustLength for
 * the right and notifies listeners, and drawBlock() paints the track border lines and the handle
 * bitmaps. Handle sizes come from loadHandleBitmap() and are scaled to the track height in
 * layoutBlock(), so the bitmaps must be loaded before layout.
 */
package selnelio.medialib.media.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnelio.tools.media.BitmapUtil;

import selnelio.medialib.R;

final class PickBlock extends SliderBlock<Void> {

    /**
     * 2 means the left handle and 4 the right; it starts at 2 and changes on each touch-down that
     * lands on a handle.
     */
    private int pressedSide;
    private Bitmap leftHandleNormal;
    private Bitmap leftHandlePressed;

    private Bitmap rightHandleNormal;
    private Bitmap rightHandlePressed;
    private float trackOffsetY, trackHeight;
    /**
     * Cleared at the start of every touch event and set by moveHandle(), so it is true only if a
     * move happened after the latest event.
     */
    boolean moved;

    PickBlock(@NonNull Context context, @NonNull String tag, @NonNull SliderBlockListener listener) {
        super(context, tag, listener);
        pressedSide = 2;
        enabled = true;
        // Flags 0 and 2 are false, so both handles are drawn; drawBlock() hides a handle whose
        // flag is set.
        setFlags(false, true, false);
    }

    @Override
    boolean onTouchEvent(@NonNull MotionEvent event) {
        moved = false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            final int mode = detectTouchMode(event);
            // Only presses that land on a handle (mode 2 or 4) change the active side; other modes
            // keep the previous one.
            if (2 == mode || 4 == mode) {
                defaultTouchMode = mode;
                pressedSide = mode;
            }
        } else if (MotionEvent.ACTION_UP != event.getActionMasked()) {
            event.getActionMasked();
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void loadHandleBitmap() {
        leftHandleNormal = BitmapUtil.decodeResource(context.getResources(), R.mipmap.media_clip_handle_left_normal, 50);
        leftHandlePressed = BitmapUtil.decodeResource(context.getResources(), R.mipmap.media_clip_handle_left_normal, 50);

        rightHandleNormal = BitmapUtil.decodeResource(context.getResources(), R.mipmap.media_clip_handle_right_normal, 50);
        rightHandlePressed = BitmapUtil.decodeResource(context.getResources(), R.mipmap.media_clip_handle_right_normal, 50);

        // Block size starts as the left handle's decoded size and is scaled later in
        // layoutBlock().
        blockWidth = leftHandleNormal.getWidth();
        blockHeight = leftHandleNormal.getHeight();
    }

    void resetState() {
        notifyListener(8);
    }

    /**
     * 绘制选取块
     */
    void drawBlock(@NonNull Canvas canvas, int index) {
        // 变换原点，对齐进度条的逻辑坐标，以正确绘制滑块的相对位置
        // save & restore, translate 操作是栈操作,不影响绘制的改变
        final int saveCount = canvas.save();
        {
            // Shifts down by trackOffsetY so y = 0 is the track's top edge; restoreToCount later
            // undoes it.
            canvas.translate(0, trackOffsetY);
            // 进度条的x坐标 + 进度条内容的偏移量 + 滑块的坐标 + 滑块的偏移量
            final float left = trackStart + trackOffset + position + index;
            pathRect.set(left, 0, left + length, trackHeight);

            shadowPaint.setColor(0xaf000000);
            shadowPaint.setStyle(Paint.Style.FILL);
            // Draws 1 px white lines along the track's top and bottom edges, from half a
            // left-handle width past the range start toward the right handle.
            canvas.drawRect(pathRect.left + leftHandleNormal.getWidth() / 2f, 0, pathRect.right + blockWidth * 2f - rightHandleNormal.getWidth() / 2f, 1, whitePaint);
            canvas.drawRect(pathRect.left + leftHandleNormal.getWidth() / 2f, trackHeight - 1, pathRect.right + blockWidth * 2f - rightHandleNormal.getWidth() / 2f, trackHeight, whitePaint);

            if (enabled) {
                // A handle is drawn only when its flag is false; the pressed bitmap shows for the
                // active side unless the opposite side is being touched.
                if (!flags[0]) {
                    handleRect.offsetTo(pathRect.left, 0);
                    canvas.drawBitmap((2 == pressedSide && 4 != touchMode) ? leftHandlePressed : leftHandleNormal,
                            bounds, handleRect, borderPaint);
                }

                if (!flags[2]) {
                    // The right handle sits one block width past the range end.
                    rangeRect.offsetTo(pathRect.right + blockWidth, 0);
                    canvas.drawBitmap((4 == pressedSide && 2 != touchMode) ? rightHandlePressed : rightHandleNormal,
                            boundsCopy, rangeRect, fillPaint);
                }
            }
        }
        canvas.restoreToCount(saveCount);
    }

    /**
     * 按父控件尺寸布局滑块
     */
    void layoutBlock(int parentWidth, int parentHeight, float trackOffsetY) {
        super.onSizeChanged(parentWidth, parentHeight);
        this.trackOffsetY = trackOffsetY;
        // Track height is the parent height minus equal top and bottom margins, e.g. 100 px with a
        // 10 px offset gives 80.
        this.trackHeight = parentHeight - trackOffsetY * 2;
        // Handles are scaled uniformly to the track height, so a 40x60 px bitmap on an 80 px track
        // becomes about 53x80.
        float ratio = trackHeight / blockHeight;
        blockWidth *= ratio;
        blockHeight *= ratio;
        handleRect.set(0, 0, blockWidth, blockHeight);
        rangeRect.set(handleRect);
    }

    void moveHandle(float offset) {
        // The side comes from pressedSide or defaultTouchMode, and a move is skipped when
        // touchMode is already the opposite side.
        if ((2 == pressedSide || 2 == defaultTouchMode) && 4 != touchMode) {
            moveBy(offset);
        } else if ((4 == pressedSide || 4 == defaultTouchMode) && 2 != touchMode) {
            adjustLength(offset);
        }
        // Listeners are told the pressed side even when neither branch ran.
        moved = true;
        notifyStateChanged(pressedSide);
    }
}
