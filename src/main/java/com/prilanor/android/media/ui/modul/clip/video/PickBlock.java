/*
 * Draws and drags a trim window over a thumbnail track: a framed rectangle with a handle bitmap at
 * each side and a dimmed area outside it. Block geometry is held in track pixels (blockStart,
 * blockLength inside trackWidth) and drawn at origin + offset + padding on screen. onTouch picks a
 * part with hitTest once the finger has moved more than 5 px. The hand codes are 1 for the body, 2
 * for the left edge and 4 for the right edge. onDrag applies each move to that part, and
 * BlockListener receives action 2 on pick, 4 on move and 8 on release. draw also clamps the block
 * and writes its geometry into seekStore, which restore reads back.
 */
package com.prilanor.android.media.ui.modul.clip.video;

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

import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.ScreenUtils;

import selnelio.medialib.R;

final class PickBlock {
    private Context context;
    private BlockListener listener;
    private ClipSeekBar.Store seekStore = new ClipSeekBar.Store();

    private final Logcat logger = Logcat.forObject(this);
    /**
     * Replaced in loadResources by 10 dp; it widens the handle hit zones in hitTest.
     */
    private float touchSlop = 50;

    private float origin;
    private float trackWidth;
    private float offset;
    /**
     * Always -offset, recomputed in configure; the left handle ignores moves that would take
     * blockStart below it.
     */
    private float negativeOffset;

    // 滑块起点与长度
    private float blockStart;
    /**
     * Zero means unset: configure supplies an initial length only while it is 0.
     */
    private float blockLength;

    /**
     * Bounds on block length; maxLength also caps the block's right screen edge in onDrag and
     * draw.
     */
    private float minLength = 150, maxLength = 150;

    private float padding;
    private float strokeWidth;
    private float blockHeight, trackHeight; //轨道高度
    /**
     * negativeOffset + maxLength; right-handle moves whose end would pass it are ignored.
     */
    private float upperBound;
    /**
     * Only stored and copied into seekStore.e.
     */
    float minSpan;

    private boolean enabled = true;
    private float handWidth;

    private Rect rightHandSrc, leftHandSrc;
    private RectF blockRect, rightHandDst, leftHandDst;

    private Bitmap rightHandBitmap, leftHandBitmap, rightHandPressedBitmap, leftHandPressedBitmap;
    private Paint framePaint, rightHandPaint, leftHandPaint;
    protected int rightBound;

    /**
     * 0 none, 1 body, 2 left edge, 4 right edge; chosen by hitTest after the slop and reset to 0
     * on up or cancel.
     */
    private int activeHand = 0;
    private int touchState = 1;
    /**
     * When true, shrinking to minLength moves the block instead of holding its far edge.
     */
    private boolean clampPosition = false;
    /**
     * Track position of the playhead marker; draw shows a 6 px bar only when it falls inside the
     * block.
     */
    protected int hintPosition = -1;
    private boolean suppressHint = false;

    /**
     * Index 0 left handle, 1 body, 2 right handle; locked parts are skipped by hitTest, and locked
     * handles are not drawn.
     */
    private final boolean[] lockedFlags = new boolean[3];

    private float lastX, downX, progressRatio;
    /**
     * Chooses which handle shows its pressed bitmap: true for the one at the block's left edge,
     * false for the right; draw updates it from activeHand.
     */
    private boolean outOfBounds, rightPressed = true;

    PickBlock(@NonNull Context context, BlockListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        loadResources();
    }

    private void loadResources() {
        rightHandBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_clip_hand_right);
        leftHandBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_clip_hand_left);
        rightHandPressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_clip_hand_right_pressed);
        leftHandPressedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.media_clip_hand_left_pressed);

        // Both hit zones and both drawn handles use the right bitmap's width.
        handWidth = rightHandBitmap.getWidth();
        strokeWidth = 1.f;
        touchSlop = ScreenUtils.dpToPx(context, 10.f);

        framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        framePaint.setAntiAlias(true);
        blockRect = new RectF();

        // Both handles share one Paint object.
        leftHandPaint = rightHandPaint = new Paint();
        rightHandPaint.setColor(Color.BLUE);
        rightHandPaint.setAntiAlias(true);

        // Both sources share one Rect sized from the right bitmap; the destination rects are
        // separate copies.
        rightHandSrc = leftHandSrc = new Rect(0, 0, (int) handWidth, rightHandBitmap.getHeight());
        rightHandDst = new RectF(rightHandSrc);
        leftHandDst = new RectF(leftHandSrc);
    }

    boolean onTouch(@NonNull MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // downX of 0 means no gesture is in progress, so lastX is cleared too.
        if (0 == downX) {
            lastX = 0;
        }
        // After lastX was cleared for an out-of-bounds pointer, it is re-seeded here so the next
        // delta starts near zero unless updatePointer pins it.
        if (0 == lastX && 0 != downX) {
            lastX = event.getX();
        }
        // Runs before the switch, so the move is measured against the previous lastX.
        onDrag(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                int i = activeHand;
                // The right edge (4) reports its end as a ratio, any other part its start, e.g.
                // start 100, length 200, width 1000 gives 0.3 or 0.1.
                progressRatio = (4 == i ? blockStart + blockLength : blockStart) / trackWidth;
                touchState = 8;
                if (i != 0 && null != listener) {
                    listener.onBlockChanged(8, i, blockStart, blockLength, progressRatio);
                }

                // State 8 is only reported; the block then returns to idle.
                touchState = 1;
                downX = 0;
                activeHand = 0;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (downX == 0) {
                    downX = event.getX();
                }

                // Until the finger has moved more than 5 px from downX nothing is picked, and
                // moves fall to the else branch with no callback.
                if (0 == activeHand && 5 < Math.abs(event.getX() - downX)) {
                    activeHand = hitTest(event);
                    touchState = 2;
                    int i = activeHand;

                    progressRatio = (4 == i ? blockStart + blockLength : blockStart) / trackWidth;
                    if (i != 0 && null != listener) {
                        listener.onBlockChanged(2, i, blockStart, blockLength, progressRatio);
                    }
                    lastX = outOfBounds ? 0 : event.getX();
                    return activeHand != 0;
                } else {
                    int i = activeHand;
                    progressRatio = (4 == i ? blockStart + blockLength : blockStart) / trackWidth;
                    touchState = 4;
                    if (i != 0 && null != listener) {
                        listener.onBlockChanged(4, i, blockStart, blockLength, progressRatio);
                    }
                }
                break;
        }

        // Zero marks an out-of-bounds pointer so the next event re-seeds lastX.
        lastX = outOfBounds ? 0 : event.getX();
        // True only while a part is held, so the caller can decide whether to consume the event.
        return activeHand != 0;
    }

    float getLeftEdge() {
        return origin + blockStart + offset;
    }

    /**
     * Keeps start within 0..trackWidth-blockLength, e.g. width 1000, length 300, start 750 becomes
     * 700.
     */
    private float clamp(float start) {
        if (start < 0) {
            start = 0;
        } else if (start > trackWidth - blockLength) {
            start = trackWidth - blockLength;
        }
        return start;
    }

    private void onDrag(@NonNull MotionEvent event) {
        logger.debug("### coor-" + activeHand);
        if (0 == activeHand) {
            return;
        }
        outOfBounds = updatePointer(event);
        float offsetX = event.getX() - lastX;
        switch (activeHand) {
            case 1:
                blockStart = clamp(blockStart + offsetX);
                break;
            case 2:
                // Snapping start to 0 grows the length by the old start, so the end stays put,
                // e.g. start 40, length 200 becomes 0 and 240.
                if (blockStart + offsetX < 0.f) {
                    blockLength -= -blockStart;
                    blockStart = 0.f;
                } else if (blockStart + offsetX < negativeOffset) {
                    // nothing..
                } else if (blockLength - offsetX < minLength) {
                    if (clampPosition) {
                        blockStart += offsetX;
                        blockLength = minLength;
                        blockStart = clamp(blockStart);
                    } else {
                        // Holds the end fixed, e.g. start 100, length 200, min 150, offsetX 80
                        // gives start 150, length 150, end 300.
                        blockStart += blockLength - minLength;
                        blockLength = minLength;
                    }
                } else if (blockLength - offsetX > maxLength) {
                    // Same end-preserving clamp at the maximum length.
                    blockStart += blockLength - maxLength;
                    blockLength = maxLength;
                } else {
                    blockStart += offsetX;
                    blockLength -= offsetX;
                }
                break;
            case 4:
                if (blockStart + blockLength + offsetX > upperBound) {
                    // nothing..
                } else if (blockStart + blockLength + offsetX > trackWidth) {
                    // An end past the track snaps to the track end.
                    blockLength = trackWidth - blockStart;
                } else if (blockLength + offsetX < minLength) {
                    if (clampPosition) {
                        blockStart += offsetX;
                        blockStart = clamp(blockStart);
                    }
                    blockLength = minLength;
                } else if (blockLength + offsetX > maxLength) {
                    blockLength = maxLength;
                } else {
                    blockLength += offsetX;
                }
                // Padding cancels out; e.g. left edge 120 and length 450 with maxLength 500 cuts
                // the length to 380.
                if (getLeftEdge() + blockLength + padding > padding + maxLength) {
                    blockLength = maxLength - getLeftEdge();
                }
                break;
        }
    }

    /**
     * Tests the left, right and body zones in that order; the first match wins, else the current
     * activeHand is kept.
     */
    private int hitTest(@NonNull MotionEvent event) {
        int state = activeHand;
        float x = event.getX();
        float handLeft = origin + offset + blockStart;
        // 左手
        if (!lockedFlags[0] && Math.abs(padding / 2 + handLeft - x) < handWidth / 2 + touchSlop) {
            state = 2;
        }
        // 右手
        else if (!lockedFlags[2] && Math.abs(handLeft + blockLength + padding + padding / 2 - x) < handWidth + touchSlop) {
            state = 4;
        }
        // 中间
        else if (!lockedFlags[1]
                && x > handLeft + padding && x < handLeft + blockLength - padding
                && event.getY() < trackHeight) {
            state = 1;
        }
        return state;
    }

    /**
     * Inside the allowed range lastX is left alone; outside it lastX is pinned to a boundary so
     * onDrag measures from there. The right edge cannot come nearer than minLength to the start,
     * nor the left edge nearer than minLength to the end, and rightBoundary is the smaller of the
     * track end and maxLength.
     */
    private boolean updatePointer(@NonNull MotionEvent event) {
        float baseLine = origin + offset;
        float rightBoundary = Math.min(baseLine + trackWidth, maxLength);
        float leftTicket = baseLine + blockStart + minLength;
        float rightTicket = baseLine + blockStart + (blockLength - minLength);
        float x = event.getX();

        switch (activeHand) {
            case 1: {
                lastX = x < baseLine ? baseLine + blockLength / 2 : x > rightBoundary ? rightBoundary - blockLength / 2 : lastX;
                outOfBounds = x < baseLine || x > rightBoundary;
            }
            break;
            case 4: {
                lastX = x < leftTicket ? leftTicket + blockStart : x > rightBoundary ? rightBoundary : lastX;
                outOfBounds = x < leftTicket || x > rightBoundary;
            }
            break;
            case 2: {
                lastX = x < baseLine ? baseLine : x > rightTicket ? rightTicket : lastX;
                outOfBounds = x < baseLine || x > rightTicket;
            }
            break;
        }
        return outOfBounds;
    }

    float getBlockLength() {
        return blockLength;
    }

    public float getHandWidth() {
        return handWidth;
    }

    float getBlockStart() {
        return blockStart;
    }

    /**
     * Each argument of -1 keeps the current value; the derived bounds are recomputed from the
     * final offset and maxLength, e.g. offset 30, maxLength 500 gives -30 and 470.
     */
    void configure(float originX, float maxWidth, float leftOffset, float startX, int start, float maxClamp) {
        if (-1 != originX) {
            origin = originX;
        }

        if (-1 != maxWidth) {
            trackWidth = maxWidth;
        }

        if (-1 != leftOffset) {
            offset = leftOffset;
        }

        if (-1 != startX && 0 == blockLength) {
            blockLength = startX;
        }

        if (-1 != start) {
            minLength = start;
        }

        if (-1 != maxClamp) {
            maxLength = maxClamp;
        }

        negativeOffset = -offset;
        upperBound = negativeOffset + maxLength;
    }

    synchronized void setLocked(boolean leftLock, boolean centerLock, boolean rightLock) {
        lockedFlags[0] = leftLock;
        lockedFlags[1] = centerLock;
        lockedFlags[2] = rightLock;
    }

    void draw(@NonNull Canvas canvas) {
        // Sets blockStart to -(origin + offset), which puts the left edge exactly at screen x 0.
        if (getLeftEdge() < 0) {
            float extra = 0 - origin - offset;
            blockStart = extra;
        }

        if (getLeftEdge() + blockLength + padding > padding + maxLength) {
            blockLength = maxLength - getLeftEdge();
        }

        float blockX = origin + offset + blockStart + padding;
        blockRect.set(blockX, 0, blockX + blockLength, trackHeight);
        // Insetting by half the stroke keeps the frame line inside the block.
        blockRect.inset(strokeWidth / 2, strokeWidth / 2);

        framePaint.setColor(0xAF000000);
        framePaint.setStyle(Paint.Style.FILL);
        // Dims the track from padding up to the block and from the block to rightBound.
        canvas.drawRect(padding, 0, blockRect.left, trackHeight, framePaint);
        canvas.drawRect(blockRect.right, 0, rightBound, trackHeight, framePaint);

        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(strokeWidth);
        canvas.drawRect(blockRect, framePaint);
        if (enabled) {
            if (!lockedFlags[0]) {
                rightHandDst.offsetTo(blockRect.left - padding + 1, 0.f);
                // offsetTo keeps the bitmap size; setting bottom then stretches the handle to
                // blockHeight.
                rightHandDst.bottom = blockHeight;
                canvas.drawBitmap(
                        rightPressed ? rightHandPressedBitmap : rightHandBitmap,
                        rightHandSrc, rightHandDst, rightHandPaint);
            }
            if (!lockedFlags[2]) {
                leftHandDst.offsetTo(blockRect.right - 1, 0.f);
                leftHandDst.bottom = blockHeight;
                canvas.drawBitmap(
                        !rightPressed ? leftHandPressedBitmap : leftHandBitmap,
                        leftHandSrc, leftHandDst, leftHandPaint);
            }
        }

        // Updated after drawing, so the pressed look changes on the next frame.
        if (activeHand == 2) {
            rightPressed = true;
        } else if (activeHand == 4) {
            rightPressed = false;
        }

        // Returning here also skips the seekStore write, so the store keeps older values while the
        // hint is suppressed.
        if (suppressHint) {
            return;
        }

        int hint = (int) (hintPosition + offset + padding);
        if (hint > blockX && hint < blockX + blockLength) {
            framePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(hint, 0, hint + 6, 0 + trackHeight, framePaint);
        }

        seekStore.a = this.origin;
        seekStore.b = this.offset;
        // c carries blockStart, and restore reads it back; d is the length, which ClipSeekBar
        // hands back to configure as the block's starting length.
        seekStore.c = this.blockStart;
        seekStore.d = this.blockLength;
        seekStore.e = this.minSpan;
    }

    void setBounds(int rightBound, int blockHeight, float pagging, float trackHeight) {
        this.blockHeight = blockHeight;
        this.padding = pagging;
        this.trackHeight = trackHeight;
        // rightBound is stored already reduced by the padding.
        this.rightBound = (int) (rightBound - pagging * 1.f);
    }

    void setHintPosition(int hintPos) {
        hintPosition = hintPos;
    }

    interface BlockListener {
        void onBlockChanged(int actionMode, int handleMode, float blockStart, float blockLength, float itemDuration);
    }

    /**
     * Only the span is kept; the duration bounds are not read.
     */
    void setMinSpan(int minDuration, int maxDuration, float minSpan) {
        this.minSpan = minSpan;
    }

    /**
     * -1 keeps the current value of either field.
     */
    void setBlock(float start, float length) {
        if (-1 != start) {
            blockStart = start;
        }

        if (-1 != length) {
            blockLength = length;
        }
    }

    /**
     * The caller's store replaces this one; start is taken back only if the store holds a nonzero
     * length, meaning draw has written it.
     */
    public void restore(ClipSeekBar.Store store) {
        seekStore = store;
        if (seekStore.d != 0) {
            blockStart = seekStore.c;
        }
    }

    public void setSuppressHint(boolean suppress) {
        suppressHint = suppress;
    }
}
