/*
 * Provides a selection window on a horizontal strip that can be moved or resized by touch. The
 * window is kept as selectStart and selectWidth in strip pixels, drawn shifted by leftPadding +
 * leftMargin. onTouchEvent hit-tests through resolveDragMode, then applies each move through
 * updateLastX and moveSelection. Every claimed drag is reported to BlockListener as begin, update
 * and end, with start, width and an edge-to-strip ratio. updateConfig must supply totalWidth and
 * the width limits before a drag, and setHeight must run before draw.
 */
package com.prilanor.android.media.ui.modul.clip.tpl.v1;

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

import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

final class PickBlock {
    // drag modes
    private static final int TYPE_NONE = 0;
    /**
     * These values are passed as the mode argument of onBlockChanged. TYPE_NONE means no part has
     * been grabbed yet, and moveSelection ignores events in that mode.
     */
    private static final int TYPE_BODY = 1;
    private static final int TYPE_LEFT_HAND = 2;
    private static final int TYPE_RIGHT_HAND = 4;

    // listener states
    private static final int STATE_IDLE = 1;
    /**
     * These are sent as the state argument: BEGIN once when a drag is claimed, UPDATE on each
     * later move, and END on up or cancel. After END the field goes back to IDLE.
     */
    private static final int STATE_BEGIN = 2;
    private static final int STATE_UPDATE = 4;
    private static final int STATE_END = 8;

    private Context context;

    private Paint linePaint;

    private RectF bounds;

    private Paint handPaint;

    private Paint mirrorHandPaint;

    private Bitmap handBitmap;

    private float handWidth;
    private float strokeWidth;

    private Rect srcRect;

    private Rect srcRectFlipped;

    private RectF leftHandRect;

    private RectF rightHandRect;

    /**
     * A true entry removes that part from hit testing in resolveDragMode, and a locked handle is
     * not drawn.
     */
    private final boolean[] lockFlags = new boolean[3];

    /**
     * Width and start are in strip pixels from the strip's left edge, so the window's view x is
     * selectStart + leftPadding + leftMargin.
     */
    private float selectWidth;

    private float selectStart;

    private BlockListener listener;

    /**
     * totalWidth bounds the window and divides the progress ratio, so it must be set before a drag
     * begins.
     */
    private float totalWidth, progressRatio;

    private float minWidth = 150, maxWidth = 150;

    /**
     * Holds the pointer x of the previous event, from which moveSelection takes its delta; 0 means
     * there is no reference point yet.
     */
    private float lastX;

    /**
     * Holds the x of the gesture's first event, and 0 doubles as the marker for no gesture in
     * progress.
     */
    private float downX;

    private float height;

    private boolean enabled = true;

    private int dragMode = TYPE_NONE;

    private int state = STATE_IDLE;

    private float leftPadding;

    private float leftMargin;

    /**
     * When true, a handle pushed below minWidth moves the whole window along instead of stopping
     * at the minimum.
     */
    private boolean restrictToBounds = false;

    /**
     * Set when the pointer has passed the range the current drag may use, so the next event
     * re-anchors lastX.
     */
    private boolean atEdge;

    interface BlockListener {
        void onBlockChanged(int state, int mode, float start, float selectWidth, float progress);
    }

    PickBlock(@NonNull Context context, BlockListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        init();
    }

    /**
     * Returns the current mode when nothing matches. Each handle zone is centred half a handle
     * width outside its window edge and reaches handWidth/2 + 30 px either way. For example, with
     * window start 100 in view x and handWidth 20, the left zone is x in (50, 130). The body needs
     * x strictly inside the window.
     */
    private int resolveDragMode(@NonNull MotionEvent event) {
        int dragMode = this.dragMode;

        float currentStart = event.getX();

        // 1.手势捕捉优先级 左手柄 > 右手柄 > 中间平移
        // 2.左右手柄触摸有效范围为左右扩散30像素
        float sw = selectStart + leftPadding + leftMargin;
        { // left hand
            float y1 = Math.abs(sw - handWidth / 2 - currentStart);
            if (y1 < handWidth / 2 + 30 && !lockFlags[0]) {
                // 左手柄
                dragMode = TYPE_LEFT_HAND;
            }
            // right hand
            else if (Math.abs(sw + selectWidth + handWidth / 2 - currentStart) < handWidth / 2 + 30
                    && !lockFlags[2]) {
                // 右手柄
                dragMode = TYPE_RIGHT_HAND;
            }
            // body
            else if (currentStart > sw && currentStart < sw + selectWidth && !lockFlags[1]) {
                dragMode = TYPE_BODY;
            }
        }

        return dragMode;
    }

    private void init() {
        handBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_clip_seek_bar_hand);
        // The handle width is the decoded bitmap's pixel width, and the stroke is 2 dp converted
        // to pixels.
        handWidth = handBitmap.getWidth();
        strokeWidth = ScreenUtils.dp2px(context, 2.0F);

        linePaint = new Paint();
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);

        bounds = new RectF();

        // Both paint fields refer to one Paint, and both source rectangles to one Rect covering
        // the whole bitmap. The two destination RectFs are separate copies that draw repositions
        // independently.
        handPaint = mirrorHandPaint = new Paint();
        handPaint.setAntiAlias(true);

        srcRect = srcRectFlipped = new Rect(0, 0, (int) handWidth, handBitmap.getHeight());
        leftHandRect = new RectF(srcRect);
        rightHandRect = new RectF(srcRectFlipped);
    }

    /**
     * Keeps the start in [0, totalWidth - selectWidth]. For example, totalWidth 1000, selectWidth
     * 300 and start 820 give 700.
     */
    private float clampStart(float start) {
        if (start < 0) {
            start = 0;
        } else if (start > totalWidth - selectWidth) {
            start = totalWidth - selectWidth;
        }
        return start;
    }

    /**
     * Applies the pointer travel since lastX to the window according to dragMode. updateLastX runs
     * first, so a pointer beyond the allowed range is measured from a pinned anchor rather than
     * its raw position.
     */
    private void moveSelection(@NonNull MotionEvent event) {
        if (this.dragMode == TYPE_NONE)
            return;

        atEdge = updateLastX(event);

        float currentStart = event.getX();
        float delta = currentStart - lastX;
        float newWidth;

        switch (dragMode) {
            case TYPE_BODY: { // move selector
                this.selectStart += delta;
                this.selectStart = clampStart(this.selectStart);
            }
            break;
            case TYPE_LEFT_HAND: { // drag left
                // Past the strip start, the width grows by the old start and the start snaps to 0,
                // leaving the right edge fixed. Start 40 and width 200 become start 0 and width
                // 240.
                if (selectStart + delta < 0) {
                    newWidth = -selectStart;
                    selectWidth -= newWidth;
                    selectStart = 0;
                } else {
                    // In the normal case the right edge stays fixed: the width shrinks by delta
                    // while the start grows by it.
                    newWidth = (selectWidth - delta);
                    if (newWidth < minWidth) {
                        if (restrictToBounds) {
                            selectWidth = minWidth;
                            selectStart += delta;
                            selectStart = clampStart(selectStart);
                        } else {
                            // This snaps to the minimum with the right edge fixed. Width 200, min
                            // 150 and delta 80 give newWidth 120, so the start moves by 50 and the
                            // width becomes 150.
                            selectStart += (selectWidth - minWidth);
                            selectWidth = minWidth;
                        }
                    } else if (newWidth > maxWidth) {
                        // The maximum is handled the same way: the start moves by the excess so
                        // the right edge stays where it was.
                        selectStart += (selectWidth - maxWidth);
                        selectWidth = maxWidth;
                    } else {
                        selectWidth = newWidth;
                        selectStart += delta;
                    }
                }
            }
            break;
            case TYPE_RIGHT_HAND: { // drag right
                if (selectStart + selectWidth + delta > totalWidth) {
                    // The right edge stops at the strip end, because the width is trimmed to
                    // whatever remains after the start.
                    selectWidth = totalWidth - selectStart;
                } else if (selectWidth + delta < minWidth) {
                    // Below the minimum the width is pinned, and only with restrictToBounds does
                    // the start follow the pointer.
                    if (restrictToBounds) {
                        selectStart += delta;
                        selectStart = clampStart(selectStart);
                    }
                    selectWidth = minWidth;
                } else if (selectWidth + delta > maxWidth) {
                    selectWidth = maxWidth;
                } else {
                    selectWidth += delta;
                }
            }
            break;
        }
    }

    /**
     * While the pointer is outside the range the mode may use, lastX is pinned to a boundary, and
     * the method reports whether that happened. The strip spans sw..rw in view x. The left handle
     * may go from sw to end, the furthest left edge that still leaves minWidth. The right handle
     * may go from middle to rw. For example, in a body drag with the pointer left of sw, lastX
     * becomes sw + selectWidth/2, so delta is negative and clampStart stops the window at 0.
     */
    private boolean updateLastX(@NonNull MotionEvent event) {
        float currentStart = event.getX();
        float sw = leftPadding + leftMargin;
        float rw = totalWidth + sw;
        float middle = sw + selectStart + minWidth;
        float end = sw + selectStart + (selectWidth - minWidth);
        switch (dragMode) {
            case TYPE_BODY: {
                if (currentStart < sw) {
                    lastX = sw + selectWidth / 2;
                } else if (currentStart > rw) {
                    lastX = rw - selectWidth / 2;
                }
                atEdge = currentStart < sw || currentStart > rw;
            }
            break;
            case TYPE_LEFT_HAND: {
                if (currentStart < sw) {
                    lastX = sw;
                } else if (currentStart > end) {
                    lastX = end;
                }
                atEdge = currentStart < sw || currentStart > end;
            }
            break;
            case TYPE_RIGHT_HAND: {
                if (currentStart < middle) {
                    lastX = middle;
                } else if (currentStart > rw) {
                    lastX = rw;
                }
                atEdge = currentStart < middle || currentStart > rw;
            }
            break;
        }

        return atEdge;
    }

    float getSelectWidth() {
        return selectWidth;
    }

    void updateConfig(float leftPadding, float totalWidth, float leftMargin, float selectWidth, int minClipDuration, float perGridWidth) {
        // A value of -1 in any of the first four arguments leaves that setting unchanged.
        if (-1 != leftPadding) {
            this.leftPadding = leftPadding;
        }

        if (-1 != totalWidth) {
            this.totalWidth = totalWidth;
        }

        if (-1 != leftMargin) {
            this.leftMargin = leftMargin;
        }

        // The incoming width is taken only while the current width is 0, so it sets the first
        // window and later calls keep a user's resize.
        if (-1 != selectWidth && 0 == this.selectWidth) {
            // 设置初始窗口宽度
            this.selectWidth = selectWidth;
        }

        if (-1 != minWidth) {
            // 最小选择时长
            minWidth = minClipDuration;
        }

        if (-1 != maxWidth) {
            // 最长选择时长
            maxWidth = perGridWidth;
        }
    }

    // lockFlags[0] -> left hand; lockFlags[1] -> drag move; lockFlags[2] -> right hand
    synchronized void setLockFlags(boolean left, boolean middle, boolean right) {
        // The flags are read only by hit testing and draw, so a part locked in the middle of a
        // drag keeps following the pointer until the gesture ends.
        lockFlags[0] = left;
        lockFlags[1] = middle;
        lockFlags[2] = right;
    }

    void draw(@NonNull Canvas canvas) {
        final float offset = leftPadding + leftMargin;

        // The outline spans the height given to setHeight. The half-stroke inset keeps the line
        // inside the window instead of straddling its edges.
        bounds.set(offset + selectStart, 0, offset + selectStart + selectWidth, height);
        bounds.inset(strokeWidth / 2, strokeWidth / 2);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(bounds, strokeWidth, strokeWidth, linePaint);

        if (enabled) {
            {
                // left hand
                if (!lockFlags[0]) {
                    // Handles are placed inside the outline at its ends and stretched to the inset
                    // height. offsetTo moves the top to 0 first, then the bottom is set.
                    leftHandRect.offsetTo(bounds.left, 0);
                    leftHandRect.bottom = bounds.height();
                    canvas.drawBitmap(handBitmap, srcRect, leftHandRect, handPaint);
                }
            }

            {
                // right hand
                if (!lockFlags[2]) {
                    rightHandRect.offsetTo(bounds.right - handWidth, 0);
                    rightHandRect.bottom = bounds.height();
                    canvas.drawBitmap(handBitmap, srcRectFlipped, rightHandRect, mirrorHandPaint);
                }
            }
        }
    }

    /**
     * Order matters here: lastX is reconciled first, then moveSelection applies movement from the
     * previous reference, and only then does the action decide begin, update or end. The result is
     * true while a part is grabbed, so a parent can keep or release the gesture.
     */
    boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!enabled) {
            return false;
        }

        // compute last x
        if (0 == downX) {
            lastX = 0;
        }
        // If lastX was cleared at an edge during a gesture, the current x becomes the reference,
        // so this event moves nothing unless updateLastX pins it again.
        if (0 == lastX && 0 != downX) {
            lastX = event.getX();
        }

        // compute select start x affect dragMode
        moveSelection(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // On a down event dragMode is still NONE, so moveSelection above did nothing and
                // only the start point is recorded.
                downX = event.getX();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (0 == downX) {
                    downX = event.getX();
                }

                // A drag is claimed only after more than 5 px of travel from downX. That event
                // sends BEGIN but applies no movement.
                if (dragMode == TYPE_NONE && 5 < Math.abs(event.getX() - downX)) {
                    dragMode = resolveDragMode(event);

                    state = STATE_BEGIN;
                    // Progress uses the right edge for right-handle drags and the start otherwise.
                    // Start 200, width 300 and totalWidth 1000 give 0.5 or 0.2.
                    progressRatio = (dragMode == TYPE_RIGHT_HAND ? (selectStart + selectWidth) : selectStart) / totalWidth;
                    if (dragMode != TYPE_NONE && listener != null) {
                        listener.onBlockChanged(state, dragMode, selectStart, selectWidth, progressRatio);
                    }

                    lastX = atEdge ? 0 : event.getX();

                    return dragMode != TYPE_NONE;
                }

                progressRatio = (dragMode == TYPE_RIGHT_HAND ? (selectStart + selectWidth) : selectStart) / totalWidth;
                state = STATE_UPDATE;
                if (dragMode != TYPE_NONE && listener != null) {
                    listener.onBlockChanged(state, dragMode, selectStart, selectWidth, progressRatio);
                }

                lastX = atEdge ? 0 : event.getX();
                return dragMode != TYPE_NONE;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                progressRatio = (dragMode == TYPE_RIGHT_HAND ? (selectStart + selectWidth) : selectStart) / totalWidth;
                state = STATE_END;

                if (dragMode != TYPE_NONE && listener != null) {
                    listener.onBlockChanged(state, dragMode, selectStart, selectWidth, progressRatio);
                }
                // After END everything returns to the idle markers, so this event returns false.
                state = STATE_IDLE;
                downX = 0;
                dragMode = TYPE_NONE;
            }
            break;
        }

        lastX = atEdge ? 0 : event.getX();
        return dragMode != TYPE_NONE;
    }

    /**
     * Only the height is kept, and draw uses it as the outline height.
     */
    void setHeight(int width, int height) {
        this.height = height;
    }
}
