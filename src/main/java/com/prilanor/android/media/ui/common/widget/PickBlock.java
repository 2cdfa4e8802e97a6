/*
 * Draws a selection block over a horizontal track that can be dragged and resized. A host view
 * forwards its onDraw and onTouchEvent calls here. The state is an offset and a length in track
 * units; the screen x is offset plus startPadding and marginStart. Each touch event first applies
 * the drag for the mode chosen earlier. Then its action updates the mode: a move of more than 5
 * pixels resolves the left handle, right handle or body, and an up or cancel with no move phase
 * counts as a click. The listener gets ENTER, MOVE, EXIT or CLICK with offset, length and a
 * progress ratio.
 */
package com.prilanor.android.media.ui.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

public class PickBlock {

    /**
     * These bounds on length apply only while resizing with a handle; updateConfig can replace
     * them.
     */
    private float minLength = 150;
    private float maxLength = 150;

    private boolean enabled = true;

    /**
     * 0 means no part is grabbed; otherwise it holds one of the HANDLER_ values for the current
     * gesture.
     */
    private int touchMode = 0;

    private int actionState = ACTION_SLIDE;

    /**
     * When true, reaching minLength with a handle shifts the whole block by the drag delta instead
     * of keeping the opposite edge fixed.
     */
    private boolean lockEdges = false;

    private float offset;
    // The progress ratio
    private float progressRatio;

    private float length;
    // Content length
    private float trackLength;
    private float marginStart;

    // Handle width
    private float handleWidth;
    private float strokeWidth;
    private float barHeight;
    /**
     * A downX of 0 marks that no gesture is in progress. lastX is the previous x used to compute
     * drag deltas, and 0 means it must be re-read from the next event.
     */
    private float downX, lastX;
    /**
     * Set when the last drag went past the allowed x range. It makes onTouchEvent reset lastX to
     * 0.
     */
    private boolean overflow;
    private boolean movingRight = true;
    private Bitmap bitmap;
    private Rect srcBounds = new Rect();
    private RectF dstBounds = new RectF();
    private RectF bounds;
    private Bitmap handleBitmap;
    private Paint borderPaint;
    private Paint leftHandlePaint;
    private Paint rightHandlePaint;
    private RectF leftHandleDst;
    private RectF rightHandleDst;
    private Rect leftHandleSrc;
    private Rect rightHandleSrc;

    private Context context;
    private BlockListener listener;

    /**
     * Single-bit values, so 0 stays free to mean no grabbed part.
     */
    static final int HANDLER_LEFT = 0x02;
    static public final int HANDLER_BODY = 1 << 0;
    static final int HANDLER_RIGHT = 0x04;

    static public final int ACTION_SLIDE = 1;
    static public final int ACTION_ENTER = 1 << 1;
    static public final int ACTION_MOVE = 1 << 2;
    static public final int ACTION_EXIT = 1 << 3;
    static public final int ACTION_CLICK = 1 << 4;

    /**
     * Index 0 is the left handle, 1 the body and 2 the right handle. A disabled handle is neither
     * hit-tested nor drawn.
     */
    private final boolean[] disabledHandles = new boolean[3];

    public interface BlockListener {
        void onBlockChanged(int action, int mode, float scrollX, float length, float progress, boolean moveRightward);
    }

    public PickBlock(@NonNull Context context, BlockListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        initResources();
    }

    private float clampOffset(float xOffset) {
        // Keeps offset within 0 to trackLength - length. For example, with a track of 500 and a
        // length of 150, 400 becomes 350 and -10 becomes 0.
        return (xOffset < 0.0F) ? 0.0F : ((xOffset > this.trackLength - this.length) ? (this.trackLength - this.length) : xOffset);
    }

    public float getOffset() {
        return offset;
    }

    public float getLength() {
        return length;
    }

    public void updateConfig(float paddingStart, float trackLength, float marginStart, float length, int minLength, float maxLength) {
        // -1 means keep the current value for any parameter.
        if (-1 != paddingStart)
            this.startPadding = paddingStart;
        if (-1 != trackLength)
            this.trackLength = trackLength;
        if (-1 != marginStart)
            this.marginStart = marginStart;
        // A new length is taken only while the current length is still 0, so later calls cannot
        // resize a block that already has a length.
        if (-1 != length && 0 == this.length)
            this.length = length;
        if (-1 != minLength)
            this.minLength = minLength;
        if (-1 != maxLength)
            this.maxLength = maxLength;

        // Seeds offset from a previously set ratio. For example, 0.2 times a track of 500 gives an
        // offset of 100. This happens only while offset is 0 and the track length is known.
        if (0 == offset && 0 != this.trackLength)
            offset = progressRatio * this.trackLength;
    }

    public boolean isMovingRight() {
        return movingRight;
    }

    /**
     * Indicates whether to disable the left handle, the body, the right handle
     */
    public synchronized void setDisabledHandles(boolean disableLeft, boolean disableBody, boolean disableRight) {
        disabledHandles[0] = disableLeft;
        disabledHandles[1] = disableBody;
        disabledHandles[2] = disableRight;
    }

    private float startPadding;

    private int resolveTouchMode(@NonNull MotionEvent event) {
        int touchMode = this.touchMode;
        float currentX = event.getX();
        // A worked case: startPadding 20, marginStart 10, offset 50 and handleWidth 40 put
        // realOffset at 80. The left zone is centered at 60 and extends 120 either side, so x from
        // -60 to 180 hits it. The left handle is tested first and wins where the zones overlap. If
        // nothing matches, the incoming mode, 0 at the only call site, is returned.
        float realOffset = startPadding + marginStart + offset;
        float offsetMinusX = realOffset - handleWidth / 2f - currentX;
        if (Math.abs(offsetMinusX) < handleWidth / 2f + 100 && !disabledHandles[0]) {
            touchMode = HANDLER_LEFT;
        } else if (Math.abs(realOffset + length - handleWidth - currentX) < handleWidth / 2f + 100 && !disabledHandles[2])
        {
            touchMode = HANDLER_RIGHT;
        } else if (currentX > realOffset && currentX < realOffset + this.length && !disabledHandles[1]) {
            touchMode = HANDLER_BODY;
        }
        return touchMode;
    }

    private void initResources() {
        handleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_clip_seek_bar_hand);
        handleWidth = handleBitmap.getWidth();
        strokeWidth = ScreenUtils.dpToPx(context, 3);
        borderPaint = new Paint();
        borderPaint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        borderPaint.setAntiAlias(true);
        bounds = new RectF();
        // Both handle paints point to one Paint object, so the blue color applies to both. Both
        // handles also share the same source rectangle.
        leftHandlePaint = rightHandlePaint = new Paint();
        leftHandlePaint.setColor(Color.BLUE);
        leftHandlePaint.setAntiAlias(true);
        leftHandleSrc = rightHandleSrc = new Rect(0, 0, (int) handleWidth, handleBitmap.getHeight());
        leftHandleDst = new RectF(leftHandleSrc);
        rightHandleDst = new RectF(rightHandleSrc);
    }

    // touch//

    private void applyDrag(float currentX) {
        // HANDLER_BODY - 1 is 0, so no drag is applied until a mode has been resolved.
        if (HANDLER_BODY - 1 == touchMode)
            // Nothing to do.
            return;

        // This runs before deltaX is computed because it may move lastX to a clamp point. For a
        // body drag with paddingStart 30 and length 150, a finger at x 10 sets lastX to 105.
        overflow = updateDragState(currentX);

        float deltaX = currentX - lastX;
        switch (touchMode) {
            case HANDLER_BODY:
                offset = clampOffset(offset + deltaX);
                break;
            case HANDLER_LEFT:
                if ((offset + deltaX) < 0) {
                    this.length -= -offset;
                    this.offset = 0;
                } else if ((this.length - deltaX) < minLength) {
                    if (lockEdges) {
                        this.offset = offset + deltaX;
                        this.length = minLength;
                        this.offset = clampOffset(offset);
                    } else {
                        // Shifts offset by the excess, so the right edge stays where it was and
                        // length becomes minLength.
                        offset = offset + (length - minLength);
                        length = minLength;
                    }
                } else if ((length - deltaX) > maxLength) {
                    // As with the minimum, the right edge stays fixed while length is capped at
                    // maxLength.
                    offset += length - maxLength;
                    this.length = maxLength;
                } else {
                    // For example, offset 100, length 200 and a delta of 30 give offset 130 and
                    // length 170, leaving the right edge at 300.
                    offset += deltaX;
                    this.length -= deltaX;
                }
                break;
            case HANDLER_RIGHT:
                if ((offset + length + deltaX) > trackLength) {
                    // Stops the right edge at the track end. For example, a track of 500 and an
                    // offset of 300 give a length of 200.
                    this.length = trackLength - offset;
                } else if ((this.length + deltaX) < minLength) {
                    if (lockEdges) {
                        this.offset = offset + deltaX;
                        this.offset = clampOffset(offset);
                    }
                    this.length = minLength;
                } else if ((length + deltaX) > maxLength) {
                    this.length = maxLength;
                } else {
                    this.length += deltaX;
                }
                break;
        }
    }

    private boolean updateDragState(float currentX) {
        // Converts track bounds into view x. limitX is the farthest left the right handle may go,
        // and limitW is the farthest right the left handle may go, each keeping minLength.
        float paddingStart = startPadding + marginStart;
        float paddingEnd = paddingStart + trackLength;
        float limitX = paddingStart + offset + minLength;
        float limitW = paddingStart + offset + length - minLength;

        switch (touchMode) {
            case HANDLER_BODY:
                // Inside the track lastX is kept. Outside it, lastX snaps to where the body's
                // center would sit at that edge.
                lastX = currentX < paddingStart ? (paddingStart + length / 2f) :
                        (currentX > paddingEnd ? (paddingEnd - length / 2f) : lastX);
                overflow = currentX < paddingStart || currentX > paddingEnd;
                break;
            case HANDLER_LEFT:
                lastX = currentX < paddingStart ? paddingStart :
                        (currentX > limitW ? limitW : lastX);
                overflow = (currentX < paddingStart || currentX > limitW);
                break;
            case HANDLER_RIGHT:
                lastX = currentX < limitX ? limitX :
                        (currentX > paddingEnd ? paddingEnd : lastX);
                overflow = currentX < limitX || currentX > paddingEnd;
                break;
        }
        return overflow;
    }

    public void onDraw(@NonNull Canvas canvas) {
        final float offsetX = startPadding + marginStart + offset;
        // The block spans from its screen x across length and the full bar height.
        bounds.set(offsetX, 0f, offsetX + length, barHeight);

        // draw of bitmap//
        if (null != bitmap && !bitmap.isRecycled()) {
            dstBounds.set(bounds);
            // The whole bitmap, per srcBounds, is stretched into the block's rectangle.
            canvas.drawBitmap(bitmap, srcBounds, dstBounds, null);
        }

        // draw view borders//
        bounds.inset(strokeWidth / 2f, strokeWidth / 2f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(bounds, borderPaint);

        if (!enabled) {
            return;
        }

        // draw two drag handles//
        if(!disabledHandles[0]) {
            // Each handle is drawn from y 0 to the inset height, at the inside edge of its end of
            // the border.
            leftHandleDst.offsetTo(bounds.left, 0);
            leftHandleDst.bottom = bounds.height();
            canvas.drawBitmap(handleBitmap, leftHandleSrc, leftHandleDst, leftHandlePaint);
        }
        if(!disabledHandles[2]) {
            rightHandleDst.offsetTo(bounds.right - handleWidth, 0);
            rightHandleDst.bottom = bounds.height();
            canvas.drawBitmap(handleBitmap, rightHandleSrc, rightHandleDst, rightHandlePaint);
        }
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!enabled) {
            return false;
        }

        // With no gesture in progress, lastX is cleared. It is re-read on the next event, after
        // ACTION_DOWN has set downX.
        if (0 == downX) {
            lastX = 0;
        }
        if (0 == lastX && 0 != downX) {
            lastX = event.getX();
        }
        // The drag uses the touchMode left by earlier events, so the event that resolves a mode
        // moves nothing itself.
        applyDrag(event.getX());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (0 == downX)
                    downX = event.getX();

                movingRight = event.getX() > lastX;
                // A mode is resolved only once per gesture, after the finger has travelled more
                // than 5 pixels from downX.
                if (0 == touchMode && 5f < Math.abs(event.getX() - downX)) {
                    // Resolve the area where the touch occurred
                    touchMode = resolveTouchMode(event);
                    actionState = ACTION_ENTER;
                    float ratioOffset = offset;
                    if (HANDLER_RIGHT == touchMode) {
                        // Right-handle events report the right edge's ratio. For example, offset
                        // 100 plus length 150 over a track of 500 gives 0.5.
                        ratioOffset = offset + length;
                    }
                    progressRatio = ratioOffset / trackLength;
                    ratioOffset = progressRatio;
                    if (0 != touchMode && null != listener) {
                        listener.onBlockChanged(ACTION_ENTER, touchMode, offset, length, ratioOffset, movingRight);
                    }
                } else {
                    float ratioOffset = offset;
                    if (HANDLER_RIGHT == touchMode) {
                        ratioOffset = offset + length;
                    }
                    progressRatio = ratioOffset / trackLength;
                    ratioOffset = progressRatio;
                    if (0 != touchMode) {
                        actionState = ACTION_MOVE;
                        if (null != listener) {
                            listener.onBlockChanged(ACTION_MOVE, touchMode, offset, length, ratioOffset, movingRight);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Without a move phase the gesture counts as a click. offset is set from the touch
                // x less startPadding and marginStart, clamped, and reported with HANDLER_LEFT as the mode.
                if (ACTION_MOVE != actionState) {
                    // No drag happened: move the block to the touch position
                    actionState = ACTION_CLICK;
                    offset = clampOffset(event.getX() - startPadding - marginStart);
                    // For example, a touch at x 250 with startPadding 20 and marginStart 10 gives
                    // an offset of 220, within 0 to 350 for a track of 500 and a length of 150.
                    // The reported ratio is then 0.44.
                    progressRatio = offset / trackLength;
                    touchMode = HANDLER_LEFT;
                    if (null != listener)
                        listener.onBlockChanged(actionState, touchMode, offset, length, progressRatio, movingRight);
                } else {
                    float ratioOffset = offset;
                    if (HANDLER_RIGHT == touchMode) {
                        ratioOffset = offset + length;
                    }
                    progressRatio = ratioOffset / trackLength;
                    ratioOffset = progressRatio;
                    actionState = ACTION_EXIT;
                    if (0 != touchMode && null != listener) {
                        listener.onBlockChanged(ACTION_EXIT, touchMode, offset, length, ratioOffset, movingRight);
                    }
                }
                // Resetting these ends the gesture, so the next event starts with no mode and a
                // fresh downX.
                actionState = ACTION_SLIDE;
                downX = 0;
                touchMode = 0;
                break;
            }
            default:
                break;
        }
        lastX = overflow ? 0 : event.getX();
        // After up or cancel touchMode has just been reset, so this returns false for those
        // events.
        return 0 != touchMode;
    }

    public void setBarHeight(int barWidth, int barHeight) {
        this.barHeight = barHeight;
    }

    public void setProgressRatio(float progressRatio) {
        this.progressRatio = progressRatio;
    }

    public void setBitmap(@NonNull Bitmap bitmap) {
        this.bitmap = bitmap;
        // The source rectangle covers the entire bitmap, so onDraw stretches all of it into the
        // block.
        srcBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }
}
