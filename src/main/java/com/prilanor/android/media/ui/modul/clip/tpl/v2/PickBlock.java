/*
 * Holds and draws a draggable selection window over a horizontal track, and turns touch events
 * into either moves of the whole window or resizes from either edge. handleTouch sends each event
 * through handleDrag, which measures the finger's shift from the previous touch X (touchAnchor)
 * and uses updateDragAnchor's bounds to change startPosition or selectedWidth. handleTouch then
 * picks a drag mode once the finger has moved more than 5 px, and reports each step to the
 * BlockListener. draw reads the same startPosition and selectedWidth, so a redraw after
 * handleTouch shows the new window. updateLayout must supply totalWidth before any touch arrives,
 * because every reported ratio divides by it.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.selnelio.tools.ViewKits;

import selnelio.medialib.R;

final class PickBlock {

    interface BlockListener {
        /**
         * state is 2, 4 or 8 as set in handleTouch, and operation is the drag mode (1, 2 or 4).
         * The two middle values are the raw startPosition and selectedWidth in track units, not
         * fractions. ratio is the dragged edge's position divided by totalWidth.
         */
        void onBlockChanged(int state, int operation, float startPercent, float widthPercent, float ratio);
    }

    private Context context;
    private BlockListener listener;

    private float leftPadding;
    private float totalWidth;
    /**
     * Extra horizontal shift of the track inside the view. It is added to leftPadding to get the
     * track's on-screen start.
     */
    private float startOffset;

    private float minWidth = 150;
    private float maxWidth = 150;
    /**
     * Current window width in track units. It stays between minWidth and maxWidth in the normal
     * resize branches, and it is pinned so the window never passes either end of the track.
     */
    private float selectedWidth;

    private float viewHeight;
    private float ratio;
    // 1 idle, 2 drag started, 4 dragging, 8 released
    private int state = 1;

    private boolean enabled = true;

    private float strokeWidth;
    private Paint strokePaint;
    private RectF borderRect;
    private Paint bitmapPaint;

    private Paint rightBitmapPaint;

    private Rect srcRect;
    private Rect dstRect;

    private RectF leftHandleRect;
    private RectF rightHandleRect;

    private Bitmap leftHandleBitmap;
    private Bitmap rightHandleBitmap;

    private float handleWidth;
    private float handleHeight;

    /**
     * Left edge of the window, measured from the track start. clampPosition keeps it within
     * 0..totalWidth - selectedWidth when the whole window moves.
     */
    private float startPosition;

    // 0 none, 1 whole block, 2 left handle, 4 right handle
    private int dragMode = 0x0;
    /**
     * Set by updateDragAnchor when the finger is outside the range the current drag mode allows.
     * While it is true, handleTouch stores 0 as the anchor, so the anchor is taken again from the
     * next event.
     */
    private boolean outOfBounds;
    /**
     * Set to the X of the first event of a gesture. 0 means no gesture is in progress.
     */
    private float downX;
    /**
     * X of the previous event. Each drag step is the current X minus this value.
     */
    private float touchAnchor;

    /**
     * When set, a resize that would go under minWidth moves the window instead of holding the
     * opposite edge fixed.
     */
    private boolean clampOnResize = false;

    // 是否禁用把手的响应
    private final boolean[] handleDisabled = new boolean[3];

    private Bitmap leftDisabledBitmap;
    private Bitmap rightDisabledBitmap;

    PickBlock(@NonNull Context context, BlockListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        initResources();
    }

    /**
     * The handle flags must be stored before initResources runs, because it reads flag 0 to choose
     * the bitmap that sets the handle size.
     */
    PickBlock(@NonNull Context context, BlockListener listener, boolean lManual, boolean cManual, boolean rManual) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        handleDisabled[0] = lManual;
        handleDisabled[1] = cManual;
        handleDisabled[2] = rManual;
        initResources();
    }

    float getSelectedWidth() {
        return selectedWidth;
    }

    /**
     * -1 means "keep the current value" for every argument. width is applied only while
     * selectedWidth is still 0, so later layout passes do not undo a resize the user made.
     */
    void updateLayout(float leftPadding, float totalWidth, float offset, float width, int minWidth, float maxWidth) {
        if (-1f != leftPadding) this.leftPadding = leftPadding;
        if (-1f != totalWidth) this.totalWidth = totalWidth;
        if (-1 != offset) this.startOffset = offset;
        if (-1f != width && 0f == this.selectedWidth) this.selectedWidth = width;
        if (-1f != minWidth) this.minWidth = minWidth;
        if (-1f != maxWidth) this.maxWidth = maxWidth;
    }

    /**
     * The border is inset by half the stroke width so that the whole stroke falls inside the
     * window. The stroke width is also used as the corner radius.
     */
    void draw(@NonNull Canvas canvas) {
        final float startX = leftPadding + startOffset + startPosition;
        final float stopX = startX + selectedWidth;

        borderRect.set(startX, 0, stopX, viewHeight);
        borderRect.inset(strokeWidth / 2, strokeWidth / 2);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(borderRect, strokeWidth, strokeWidth, strokePaint);

        // When the block is disabled, only the outline is drawn and no handles appear.
        if (!enabled) return;

        // The left handle sits with its left side on the border's left edge. The unpick bitmap
        // replaces it when that handle is disabled.
        if (!handleDisabled[0]) {
            leftHandleRect.offsetTo(borderRect.left, 0f);
            leftHandleRect.bottom = borderRect.height();
            canvas.drawBitmap(leftHandleBitmap, srcRect, leftHandleRect, bitmapPaint);
        } else {
            leftHandleRect.offsetTo(borderRect.left, 0f);
            leftHandleRect.bottom = borderRect.height();
            canvas.drawBitmap(leftDisabledBitmap, srcRect, leftHandleRect, bitmapPaint);
        }

        // The right handle is shifted left by handleWidth so that its right side lines up with the
        // border's right edge.
        if (!handleDisabled[2]) {
            rightHandleRect.offsetTo(borderRect.right - handleWidth, 0f);
            rightHandleRect.bottom = borderRect.height();
            canvas.drawBitmap(rightHandleBitmap, dstRect, rightHandleRect, rightBitmapPaint);
        } else {
            rightHandleRect.offsetTo(borderRect.right - handleWidth, 0f);
            rightHandleRect.bottom = borderRect.height();
            canvas.drawBitmap(rightDisabledBitmap, dstRect, rightHandleRect, rightBitmapPaint);
        }
    }

    /**
     * Runs handleDrag before the action switch. This means the event that first selects a drag
     * mode does not itself move the window, and the drag starts with the following event.
     */
    boolean handleTouch(@NonNull MotionEvent event) {
        if (!enabled) return false;

        // With no gesture in progress, the anchor is cleared. After an out-of-bounds step has
        // zeroed it, the current X becomes the anchor so that no jump is applied.
        if (0f == downX) {
            touchAnchor = 0f;
        } else if (0f == touchAnchor && 0f != downX) {
            touchAnchor = event.getX();
        }

        handleDrag(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                if (0f == downX) {
                    downX = event.getX();
                }

                // The mode is chosen only after a horizontal move of more than 5 px from downX. If
                // hitTestHandle finds nothing, the mode stays 0 and no callback fires.
                if (0x0 == dragMode && 5 < Math.abs(event.getX() - downX)) {
                    int operation = hitTestHandle(event);
                    dragMode = operation;
                    state = 2;
                    // The right handle reports its right edge and every other mode reports the
                    // left edge. For example, start 100, width 200, total 1000 with the right
                    // handle gives ratio 0.3.
                    ratio = (4 == operation ? startPosition + selectedWidth : startPosition) / totalWidth;
                } else {
                    ratio = (4 == dragMode ? startPosition + selectedWidth : startPosition) / totalWidth;
                    state = 4;
                }
                if (0x0 != dragMode && null != listener) {
                    listener.onBlockChanged(state, dragMode, startPosition, selectedWidth, ratio);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release and cancel both report state 8 once, then reset state, downX and the
                // mode so the next gesture starts clean.
                ratio = (4 == dragMode ? startPosition + selectedWidth : startPosition) / totalWidth;
                state = 8;
                if (0x0 != dragMode && null != listener) {
                    listener.onBlockChanged(8, dragMode, startPosition, selectedWidth, ratio);
                }
                state = 1;
                downX = 0;
                dragMode = 0x0;
                break;
            default:
                break;
        }

        touchAnchor = outOfBounds ? 0f : event.getX();
        return dragMode != 0x0;
    }

    /**
     * Keeps the window fully on the track. For example, with total 1000 and width 200, a position
     * of 900 becomes 800 and -10 becomes 0.
     */
    private float clampPosition(float positionX) {
        if (positionX < 0f) {
            positionX = 0f;
        } else if (positionX > totalWidth - selectedWidth) {
            positionX = totalWidth - selectedWidth;
        }
        return positionX;
    }

    void setViewHeight(int width, int height) {
        this.viewHeight = height;
    }

    /**
     * Each hit zone reaches 30 px beyond half a handle width around that handle's centre. The left
     * handle is tested first, so where both zones overlap the left one wins. A touch strictly
     * inside the window moves it. Disabled parts are skipped, and if nothing is hit the current
     * mode (0) is returned.
     */
    private int hitTestHandle(@NonNull MotionEvent event) {
        int op = dragMode;
        final float touchX = event.getX();
        final float startX = leftPadding + startOffset + startPosition;
        final float leftHandleX = startX - handleWidth / 2;
        final float rightHandleX = startX + selectedWidth + handleWidth / 2;

        if (Math.abs(leftHandleX - touchX) < handleWidth / 2 + 30 && !handleDisabled[0]) {
            op = 2;
        } else if (Math.abs(rightHandleX - touchX) < handleWidth / 2 + 30 && !handleDisabled[2]) {
            op = 4;
        } else if (touchX > startX && touchX < startX + selectedWidth && !handleDisabled[1]) {
            op = 1;
        }

        return op;
    }

    /**
     * Sets the range the finger may occupy for the current mode. A move covers the whole track,
     * the left handle runs from the track start to minWidth short of the right edge, and the right
     * handle runs from minWidth past the left edge to the track end. Outside that range, the
     * anchor is replaced by a bound, so the step is measured from the bound.
     */
    private boolean updateDragAnchor(@NonNull MotionEvent event) {
        float touchX = event.getX();
        final float startX = leftPadding + startOffset;
        final float stopX = startX + totalWidth;
        final float moveStartX = startPosition + startX + minWidth;
        final float moveStopX = startPosition + startX + (selectedWidth - minWidth);

        switch (dragMode) {
            case 1:
                touchAnchor = touchX < startX ? startX + selectedWidth / 2 : touchX > stopX ? stopX - selectedWidth / 2 : touchAnchor;
                outOfBounds = touchX < startX || touchX > stopX;
                break;

            case 2:
                touchAnchor = touchX < startX ? startX : touchX > moveStopX ? moveStopX : touchAnchor;
                outOfBounds = touchX < startX || touchX > moveStopX;
                break;

            case 4:
                touchAnchor = touchX < moveStartX ? moveStartX : touchX > stopX ? stopX : touchAnchor;
                outOfBounds = touchX < moveStartX || touchX > stopX;
                break;

            default:
                break;
        }

        return outOfBounds;
    }

    /**
     * Applies the step between the anchor and the current X according to the drag mode. Each
     * resize branch keeps the edge that is not being dragged fixed, unless clampOnResize is set.
     */
    private void handleDrag(@NonNull MotionEvent event) {
        if (0x0 == dragMode) return;
        outOfBounds = updateDragAnchor(event);
        float xOffset = event.getX() - touchAnchor;

        switch (dragMode) {
            case 1://中间点击
                startPosition += xOffset;
                startPosition = clampPosition(startPosition);
                break;

            case 2://左边拖拽
                // The edge is pinned at 0 and the width grows by the old start, so the right edge
                // stays put. For example, start 30 and width 200 become start 0 and width 230.
                if (startPosition + xOffset < 0) {
                    selectedWidth -= -startPosition;
                    startPosition = 0;
                } else if (selectedWidth - xOffset < minWidth) {
                    if (clampOnResize) {
                        startPosition += xOffset;
                        selectedWidth = minWidth;
                        startPosition = clampPosition(startPosition);
                    } else {
                        // For example, start 100, width 200, min 150 and step 80 give start 250
                        // and width 150, so the right edge stays at 400.
                        startPosition += selectedWidth - minWidth;
                        selectedWidth = minWidth;
                    }
                } else if (selectedWidth - xOffset > maxWidth) {
                    // For example, start 100, width 200, max 250 and step -80 give start 50 and
                    // width 250, so the right edge stays at 300.
                    startPosition += selectedWidth - maxWidth;
                    selectedWidth = maxWidth;
                } else {
                    startPosition += xOffset;
                    selectedWidth -= xOffset;
                }
                break;

            case 4://右边拖拽
                // The right edge is pinned to the end of the track.
                if (startPosition + selectedWidth + xOffset > totalWidth) {
                    selectedWidth = totalWidth - startPosition;
                } else if (selectedWidth + xOffset < minWidth) {
                    if (clampOnResize) {
                        startPosition += xOffset;
                        startPosition = clampPosition(startPosition);
                    }
                    selectedWidth = minWidth;
                } else if (selectedWidth + xOffset > maxWidth) {
                    selectedWidth = maxWidth;
                } else {
                    selectedWidth += xOffset;
                }
                break;

            default:
                break;
        }
    }

    private void initResources() {
        final Resources resources = context.getResources();
        leftHandleBitmap = BitmapFactory.decodeResource(resources, R.mipmap.media_clip_handle_left_normal);
        rightHandleBitmap = BitmapFactory.decodeResource(resources, R.mipmap.media_clip_handle_right_normal);

        leftDisabledBitmap = BitmapFactory.decodeResource(resources, R.mipmap.media_clip_unpick_left);
        rightDisabledBitmap = BitmapFactory.decodeResource(resources, R.mipmap.media_clip_unpick_right);

        // Both handles use the size of the left bitmap that will be drawn, so the right bitmaps
        // are assumed to match it.
        handleWidth = (!handleDisabled[0] ? leftHandleBitmap : leftDisabledBitmap).getWidth();
        handleHeight = (!handleDisabled[0] ? leftHandleBitmap : leftDisabledBitmap).getHeight();

        strokeWidth = ViewKits.scaleDp(context, 2);

        strokePaint = new Paint();
        strokePaint.setColor(0xffffffff);
        strokePaint.setAntiAlias(true);

        borderRect = new RectF();

        // One Paint object serves both handles.
        rightBitmapPaint = bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        // srcRect and dstRect are the same object, covering the handle bitmap at its own size. The
        // handle rects start at that size and are moved in draw.
        dstRect = srcRect = new Rect(0, 0, (int) handleWidth, (int) handleHeight);

        leftHandleRect = new RectF(srcRect);
        rightHandleRect = new RectF(dstRect);
    }
}
