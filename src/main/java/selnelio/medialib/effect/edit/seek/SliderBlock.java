/*
 * Models one draggable range on a horizontal timeline, measured in pixels from the content start,
 * with a handle on each side. Touch events drive a small state machine that works out a mode
 * (move, left handle or right handle) once the finger passes a slop distance. It then shifts
 * offset and width by the finger's movement, clamping them to the content length and to the min
 * and max widths. Each step reports status, mode, offset, width and progress to the listener.
 * Layout values come from outside through setLayout and updateRange, where -1 means keep the
 * current value.
 */
package selnelio.medialib.effect.edit.seek;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import selnelio.medialib.R;

public abstract class SliderBlock<DATA> {
    /**
     * When true, StickerBlock skips drawing this block entirely.
     */
    protected boolean cover;

    protected Rect bitmapRect;
    protected Context context;
    /**
     * Only an active block reacts to touches and draws its handles.
     */
    protected boolean active;
    protected Rect sourceRect;
    protected Paint linePaint;
    protected Paint handlePaint;
    protected Paint highlightPaint;
    protected DATA data;

    protected RectF blockRect;
    protected RectF leftHandleRect;
    protected RectF rightHandleRect;
    protected Bitmap handleBitmap;

    protected float blockWidth = 200;
    protected float minWidth = 150;
    protected float maxWidth = 150;
    /**
     * Start of the block in content coordinates; on screen it is shifted by origin plus
     * leftMargin.
     */
    protected float offset;
    protected float origin;
    protected float viewHeight;
    protected float contentLength;
    protected float leftMargin;
    /**
     * X of the previous event, used to turn each new event into a delta; 0 means reseed from the
     * next event.
     */
    private float dragStartX;
    /**
     * Set while the finger is outside the area allowed for the current mode, and makes dragStartX
     * reset to 0 after the event.
     */
    private boolean outOfBounds;
    // 触摸模式：0 无，1 拖动整体，2 左手柄，4 右手柄
    protected int touchMode = 0;
    private float downX;
    // 编辑状态：1 空闲，2 开始拖动，4 拖动中，8 抬起，16 更新
    private int state = 1;

    private boolean stretchable = false;
    protected float handleWidth;
    /**
     * Visible, latest and last, in that order, written together under the object lock.
     */
    protected final boolean[] flags = new boolean[3];
    /**
     * Fraction of contentLength at the edited edge: the right edge in right-handle mode, otherwise
     * the left edge.
     */
    private float progress;

    private SliderBlockListener listener;
    protected String layerKey;

    public SliderBlock(@NonNull Context context, @NonNull String layerKey, @NonNull SliderBlockListener listener) {
        this.handleWidth = 20;
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.layerKey = layerKey;
        this.initResources();
    }

    private float adjustOffset(float offset) {
        // Keeps the whole block inside the content. With contentLength 1000 and width 200, offset
        // 900 becomes 800 and -5 becomes 0.
        float ofl = 0;
        if (offset < 0) {
            offset = ofl;
        } else if (offset > contentLength - blockWidth) {
            offset = contentLength - blockWidth;
        }
        return offset;
    }

    private int detectMode(@NonNull MotionEvent e) {
        int mode = touchMode;
        float touchX = e.getX();
        float offsetX = origin + leftMargin + offset;
        // Distances are measured from each handle's centre, which sits half a handle width outside
        // the block edge.
        float lOffset = Math.abs(offsetX - handleWidth / 2 - touchX);
        float rOffsetX = (origin + leftMargin) + offset + blockWidth;
        float rOffset = Math.abs(rOffsetX + handleWidth / 2 - touchX);
        // The left handle is tested first, so it wins over the body and the right handle when the
        // hit areas overlap. With handleWidth 20 and the left edge at 100, any touch between 50
        // and 130 picks mode 2. A touch that hits nothing keeps the previous mode.
        if (lOffset < (handleWidth / 2 + 30)) {
            mode = 2;
        } else if (rOffset < (handleWidth / 2 + 30)) {
            mode = 4;
        } else if (touchX > (offsetX) && touchX < (offsetX + blockWidth)) {
            mode = 1;
        }
        return mode;
    }

    private void initResources() {
        Resources res = context.getResources();
        handleBitmap = BitmapFactory.decodeResource(res, R.drawable.media_btn_edit_seek_bar_hand_normal);
        // The handle width is taken from the decoded bitmap and replaces the default of 20 set in
        // the constructor.
        handleWidth = handleBitmap.getWidth();

        linePaint = new Paint();
        linePaint.setColor(0xFFF09832);
        linePaint.setAntiAlias(true);
        linePaint.setAlpha(127);

        blockRect = new RectF();

        // Both names refer to one Paint object, so changing one changes the other.
        highlightPaint = handlePaint = new Paint();
        handlePaint.setColor(Color.BLUE);
        handlePaint.setAntiAlias(true);

        // sourceRect and bitmapRect are the same Rect; both handle destination rects start at the
        // bitmap's size.
        sourceRect = bitmapRect = new Rect(0, 0, (int) handleWidth, handleBitmap.getHeight());
        leftHandleRect = new RectF(sourceRect);
        rightHandleRect = new RectF(sourceRect);
    }

    private void changeOffset(@NonNull MotionEvent e) {
        if (touchMode == 0) {
            return;
        }

        // 如果dragX越界，则根据方向进行调整
        outOfBounds = updateDragMode(e);

        // The delta is taken against the previous event's x, or against a clamped border when
        // updateDragMode moved dragStartX.
        float deltaX = e.getX() - dragStartX;
        switch (touchMode) {
            case 1: { /*拖动*/
                offset += deltaX;
                offset = adjustOffset(offset);
                break;
            }
            case 2: { /*拖动左边界*/
                // Dragging the left handle moves the left edge and changes the width by the
                // opposite amount, keeping the right edge fixed in the usual cases. For example,
                // offset 100, width 300, minWidth 150 and deltaX 200 without stretch gives offset
                // 250 and width 150, so the right edge stays at 400.
                if (offset + deltaX < 0) {
                    blockWidth -= 0 - offset;
                    offset = 0;
                } else if (blockWidth - deltaX < minWidth) {
                    // When stretchable, the block slides by the delta at minimum width instead of
                    // stopping.
                    if (stretchable) {
                        offset = offset + deltaX;
                        blockWidth = minWidth;
                        offset = adjustOffset(offset);
                    } else {
                        offset += blockWidth - minWidth;
                        blockWidth = minWidth;
                    }
                } else if (blockWidth - deltaX > maxWidth) {
                    // For example, offset 100, width 300, maxWidth 350 and deltaX -100 gives
                    // offset 50 and width 350, so the right edge stays at 400.
                    offset += blockWidth - maxWidth;
                    blockWidth = maxWidth;
                } else {
                    offset += deltaX;
                    blockWidth -= deltaX;
                }
                break;
            }
            case 4: { /*拖动右边界*/
                // The right edge may not pass the content end; the width is cut back to reach it
                // exactly.
                if (offset + blockWidth + deltaX > contentLength) {
                    blockWidth = contentLength - offset;
                } else if (blockWidth + deltaX < minWidth) {
                    if (stretchable) {
                        offset = offset + deltaX;
                        offset = adjustOffset(offset);
                    }
                    blockWidth = minWidth;
                } else if (blockWidth + deltaX > maxWidth) {
                    blockWidth = maxWidth;
                } else {
                    blockWidth += deltaX;
                }
                break;
            }
        }
    }

    private boolean updateDragMode(@NonNull MotionEvent e) {
        boolean outOfBounds = this.outOfBounds;
        float dragX = e.getX();
        float lightBorder = origin + leftMargin;
        float darkBorder = lightBorder + contentLength;
        float newLeft = lightBorder + offset + minWidth;
        float newRight = lightBorder + offset + blockWidth - minWidth;
        switch (touchMode) {
            case 1: { /*滑块*/
                // In move mode, a finger outside the content pins the drag origin half a block
                // width inside the nearer border. Otherwise the previous origin is kept.
                dragStartX = dragX < lightBorder ? lightBorder + blockWidth / 2 : dragX > darkBorder ? darkBorder - blockWidth / 2 : dragStartX;
                outOfBounds = dragX < lightBorder || dragX > darkBorder;
                break;
            }
            case 2: { /*左边界*/
                // A left-handle drag is limited to the range from the content start to minWidth
                // short of the current right edge.
                dragStartX = dragX < lightBorder ? lightBorder : dragX > (newRight) ? newRight : dragStartX;
                outOfBounds = dragX < lightBorder || dragX > newRight;
                break;
            }
            case 4: { /*右边界*/
                // A right-handle drag is limited to the range from minWidth past the current left
                // edge to the content end.
                dragStartX = dragX < (newLeft) ? newLeft : dragX > darkBorder ? darkBorder : dragStartX;
                outOfBounds = dragX < newLeft || dragX > darkBorder;
                break;
            }
        }
        return (this.outOfBounds = outOfBounds);
    }

    //<editor-fold desc="公开方法">
    public void copyFrom(@NonNull SliderBlock block) {
        this.origin = block.origin;
        this.contentLength = block.contentLength;
        this.leftMargin = block.leftMargin;
        this.offset = block.offset;
        this.touchMode = block.touchMode;
        this.blockWidth = block.blockWidth;
        this.active = block.active;
        this.minWidth = block.minWidth;
        this.maxWidth = block.maxWidth;
    }

    public DATA getData() {
        return data;
    }

    public String getLayerKey() {
        return layerKey;
    }

    public float getBlockWidth() {
        return blockWidth;
    }

    public float getOffset() {
        return offset;
    }

    /**
     * 设置新参数
     */
    public void setLayout(float origin, float contentLength, float leftMargin, float blockWidth, float minFrame, float maxFrame) {
        // -1 is the keep-current sentinel for every parameter, so -1 itself can never be set as a
        // value.
        if (-1 != origin) this.origin = origin;
        if (-1 != contentLength) this.contentLength = contentLength;
        if (-1 != leftMargin) this.leftMargin = leftMargin;
        if (-1 != blockWidth) this.blockWidth = blockWidth;
        if (-1 != minFrame) this.minWidth = minFrame;
        if (-1 != maxFrame) this.maxWidth = maxFrame;
    }

    synchronized public void setFlags(boolean visible, boolean latest, boolean last) {
        flags[0] = visible;
        flags[1] = latest;
        flags[2] = last;
    }

    public boolean onTouchEvent(@NonNull MotionEvent e) {
        // 未激活时不处理触摸
        if (!active) {
            return false;
        }

        // downX is 0 when no gesture is recorded, so any stale drag origin is dropped.
        if (0 == downX) {
            dragStartX = 0;
        }

        // Seeding from the current x makes the first delta of a gesture 0.
        if (0 == dragStartX && 0 != downX) {
            dragStartX = e.getX();
        }

        // The offset moves before the action is handled, so an UP event still applies its final
        // movement.
        changeOffset(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = e.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (0 == downX) {
                    downX = e.getX();
                }

                /**
                 * 移动一定距离以标记移动状态
                 * */
                if (touchMode == 0 && 5 < Math.abs(e.getX() - downX)) {
                    touchMode = detectMode(e);
                    state = 2;
                    float currPro = 4 == touchMode ? (offset + blockWidth) : offset;
                    // For example, offset 250, width 200 and contentLength 1000 give 0.45 in
                    // right-handle mode and 0.25 otherwise.
                    progress = currPro / contentLength;

                    if (0 != touchMode) {
                        listener.onBlockEdit(state, touchMode, offset, blockWidth, progress);
                    }

                    // An out-of-bounds event stores 0, so the next event reseeds from its own x
                    // and produces no jump.
                    dragStartX = !outOfBounds ? e.getX() : 0;
                    return 0 != touchMode;
                } else {
                    float currPro = 4 == touchMode ? (offset + blockWidth) : offset;
                    progress = currPro / contentLength;

                    this.state = 4;
                    if (0 != touchMode) {
                        listener.onBlockEdit(state, touchMode, offset, blockWidth, progress);
                    }

                    dragStartX = !outOfBounds ? e.getX() : 0;
                    return 0 != touchMode;
                }
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                float currPro = 4 == touchMode ? (offset + blockWidth) : offset;
                progress = currPro / contentLength;

                // The listener sees status 8 for the release, then the block returns to idle and
                // clears the gesture so the next touch detects a mode again.
                this.state = 8;
                if (0 != touchMode) {
                    listener.onBlockEdit(state, touchMode, offset, blockWidth, progress);
                }

                this.state = 1;
                downX = 0;
                touchMode = 0;
                break;
            }
        }
        dragStartX = !outOfBounds ? e.getX() : 0;
        return 0 != touchMode;
    }
    //</editor-fold>

    public void setViewSize(int w, int h) {
        this.viewHeight = h;
    }

    public void notifyUpdate() {
        // Reports status 16 in move mode. Progress is a float division, so contentLength 0 yields
        // NaN or infinity rather than throwing.
        listener.onBlockEdit(16, 1, offset, blockWidth, offset / contentLength);
    }

    public void setData(DATA data) {
        this.data = data;
    }

    public void updateRange(float offset, float blockWidth, boolean active, boolean animated) {
        if (-1 != offset) this.offset = offset;
        if (-1 != blockWidth) this.blockWidth = blockWidth;
        // The offset is clamped even when -1 keeps it, because the width may have changed.
        this.offset = adjustOffset(this.offset);
        this.active = active;

        // The listener is told only when the block becomes active and an animated update is asked
        // for.
        if (active && animated) {
            listener.onBlockEdit(16, 1, this.offset, this.blockWidth, this.offset / contentLength);
        }
    }

    public interface SliderBlockListener {
        void onBlockEdit(int status, int mode, float offset, float width, float progress);
    }
}
