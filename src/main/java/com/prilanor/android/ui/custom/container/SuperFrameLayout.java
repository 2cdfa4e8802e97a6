/*
 * A FrameLayout that hands measuring and base drawing to a ContainerDelegate for aspect ratio,
 * corners and fill width. It adds a checked state that clicks can toggle, a self-rotation that
 * runs stepwise or smoothly while shown, and optional faded edges. superOnMeasure and superDraw
 * expose the inherited FrameLayout passes to the delegate through its SuperMethod interface. With
 * a gradient edge on, onMeasure builds gradientMask and draw() renders every child into
 * snapshotBase, multiplies it by the mask and paints the result. Rotation keeps going because
 * draw() calls invalidate() on each frame while started and alived are both true.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import com.selnelio.tools.CommonUtils;
import com.selnelio.tools.ScreenUtils;
import com.selnelio.tools.media.BitmapUtil;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation.CornerType;

public class SuperFrameLayout extends FrameLayout implements AutoCheckable, AspectRatioed, Rounded, Rotating, ContainerDelegate.SuperMethod {
    /**
     * Built with this view, so the delegate can reach getView() and the inherited measure and draw
     * passes.
     */
    private ContainerDelegate mContainerDelegate = new ContainerDelegate(this);
    /**
     * Defaults to true; while true, performClick flips mChecked before the normal click handling.
     */
    private boolean mAutoCheck = true;
    private boolean mChecked;

    /**
     * Angle built up in stepped mode; it grows by intervalDegree on each step and is never
     * wrapped, so 13 clockwise steps of 30 give 390.
     */
    private float preRotation = 0;
    /**
     * Minimum gap in milliseconds between two steps; a step fires only once strictly more than
     * this has passed.
     */
    private int intervalTime = 100;
    private float intervalDegree = 30;
    private boolean isClockwise = true;
    /**
     * Period in milliseconds of one full smooth turn; 500 gives two turns per second.
     */
    private int during = 500;
    private long preRotationTime; // 上次步进转动的时刻
    /**
     * Only onVisibilityChanged sets this, and draw() rotates only while it and started are both
     * true.
     */
    private boolean alived; // 是否持续播动画
    private boolean started; // 是否已开始转动
    private boolean isSmooth; // 是否平滑转动

    private long startTime; // 转动开始的时刻

    /**
     * Angle captured by startRotate, added to the smooth angle so the spin carries on from where
     * the view already stood.
     */
    private float lastRotate;

    public SuperFrameLayout(Context context) {
        this(context, null);
    }

    public SuperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default of 20 dp, used when sfl_gradient_width is absent.
        mGradientWidth = ScreenUtils.dp2px(context, 20);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperFrameLayout);
        boolean activated = a.getBoolean(R.styleable.SuperFrameLayout_sfl_activated, false);
        mAutoCheck = a.getBoolean(R.styleable.SuperFrameLayout_sfl_auto_check, mAutoCheck);
        mChecked = a.getBoolean(R.styleable.SuperFrameLayout_sfl_checked, mChecked);
        mContainerDelegate.init(a);
        mGradientWidth = a.getDimensionPixelSize(R.styleable.SuperFrameLayout_sfl_gradient_width, mGradientWidth);
        // sfl_gradient_edge is a bit set: 1 left, 2 top, 4 right, 8 bottom, so 5 turns on left and
        // right; flags are only ever set here, never cleared.
        int position = a.getInt(R.styleable.SuperFrameLayout_sfl_gradient_edge, 0);
        if (CommonUtils.containsAnyBit(position, 1)) mGradientLeft = true;
        if (CommonUtils.containsAnyBit(position, 2)) mGradientTop = true;
        if (CommonUtils.containsAnyBit(position, 4)) mGradientRight = true;
        if (CommonUtils.containsAnyBit(position, 8)) mGradientBottom = true;
        a.recycle();

        setActivated(activated);

        // ViewGroups skip drawing by default; draw() must run for the rotation loop and the edge
        // compositing.
        setWillNotDraw(false);
        // MULTIPLY scales each snapshot pixel by the mask pixel: opaque white keeps it as is,
        // transparent removes it, and partial alpha fades it.
        combinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Each setter here passes the value to the delegate and then calls requestLayout, so onMeasure
     * runs again and, with an edge on, redraws the mask.
     */
    public void setAspectRatio(AspectRatio ratio) {
        mContainerDelegate.setAspectRatio(ratio);
        requestLayout();
    }

    public void setAspectRatio(float ratio) {
        mContainerDelegate.setAspectRatio(ratio);
        requestLayout();
    }

    public float getAspectRatio() {
        return mContainerDelegate.getAspectRatio();
    }

    public void setCorner(int radius) {
        mContainerDelegate.setCorner(radius);
        requestLayout();
    }

    public void setCorner(int radius, CornerType cornerOption) {
        mContainerDelegate.setCorner(radius, cornerOption);
        requestLayout();
    }

    /**
     * Off-screen copy of the children at the measured size, refilled on every draw; onMeasure
     * creates and recycles it together with gradientMask.
     */
    private Bitmap snapshotBase;

    /**
     * Opaque white over the kept middle with alpha ramps along each faded edge; multiplied onto
     * snapshotBase.
     */
    private Bitmap gradientMask;

    /**
     * Reused across frames and rebound to snapshotBase on each draw, so no Canvas is allocated per
     * frame.
     */
    private Canvas combineCanvas = new Canvas();

    private Canvas shotCanvas = new Canvas();

    private Paint combinePaint = new Paint();

    private boolean mGradientLeft, mGradientTop, mGradientRight, mGradientBottom;

    private int mGradientWidth;


    /**
     * Acts only on a real change; wasOn is read before the width changes, so restoreChildDraw can
     * tell whether the effect has just turned off.
     */
    public void setGradientWidth(int borderWidth) {
        if (mGradientWidth != borderWidth) {
            boolean wasOn = hasGradientEdge();
            mGradientWidth = borderWidth;
            restoreChildDraw(wasOn);
            requestLayout();
        }
    }

    /**
     * XOR on each flag, so any single changed edge is enough to update the flags and measure
     * again.
     */
    public void setGradientEdge(boolean left, boolean top, boolean right, boolean bottom) {
        if (mGradientLeft ^ left || mGradientTop ^ top || mGradientRight ^ right || mGradientBottom ^ bottom) {
            boolean wasOn = hasGradientEdge();
            mGradientLeft = left;
            mGradientTop = top;
            mGradientRight = right;
            mGradientBottom = bottom;
            restoreChildDraw(wasOn);
            requestLayout();
        }
    }

    /**
     * When the effect goes from on to off, children that onViewAdded marked as not drawing get
     * their own drawing back.
     */
    private void restoreChildDraw(boolean wasOn) {
        if (wasOn && !hasGradientEdge()) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setWillNotDraw(false);
            }
        }
    }

    /**
     * Needs a positive width and at least one edge flag, so a width of 0 turns the effect off
     * whatever the flags say.
     */
    public boolean hasGradientEdge() {
        return mGradientWidth > 0 && (mGradientLeft || mGradientTop | mGradientRight
                | mGradientBottom);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children added while the effect is on are marked as not drawing; edit mode is left out
        // so layout previews show them plainly.
        if (!isInEditMode() && hasGradientEdge()) {
            child.setWillNotDraw(true);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The delegate pass comes first; with an edge on, superDraw leaves out the normal
        // FrameLayout drawing, so the composite below is what shows the children.
        mContainerDelegate.draw(canvas);

        if (started && alived && isShown()) {
            // startRotate sets startTime to 0, so the first frame after a start stamps the clock
            // here.
            if (0 == startTime) {
                startTime = System.currentTimeMillis();
            }

            long now = System.currentTimeMillis();

            if (isSmooth) {
                float duringRotation;
                if (!isClockwise) {
                    // Elapsed time in the period, turned into degrees and then mirrored: 125 ms
                    // into a 500 ms period gives 90, then 270.
                    duringRotation = ((now - startTime) * 1.0f) % during / during * 360f;
                    duringRotation = 360 - duringRotation;
                } else {
                    // Same fraction without mirroring: 125 ms into 500 ms gives 90 degrees.
                    duringRotation = ((now - startTime) % during * 1.0f / during) * 360f;
                }
                setRotation(duringRotation + lastRotate);
            } else {
                // The first step fires at once while preRotationTime is 0; after that, only when
                // more than intervalTime ms have passed, so 100 ms and 30 degrees give at most
                // about 300 degrees per second.
                if (0 == preRotationTime || now - preRotationTime > intervalTime) {
                    preRotation += (isClockwise ? 1 : -1) * intervalDegree;
                    setRotation(preRotation);
                    preRotationTime = System.currentTimeMillis();
                }
            }

            // Asking for the next frame keeps the loop alive until started, alived or isShown()
            // turns false.
            invalidate();
        }

        // gradientMask stays null until onMeasure has run with an edge on and a non-zero size.
        if (!isInEditMode() && hasGradientEdge() && getChildCount() > 0 && null != gradientMask) {
            combineCanvas.setBitmap(snapshotBase);
            // Clears the previous frame so old pixels don't stay in the snapshot.
            combineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0; i < getChildCount(); i++) {
                // Each child goes through the helper with shotCanvas in turn; the bitmap it
                // returns is kept in snapshotBase.
                snapshotBase = BitmapUtil.drawViewToCanvas(getChildAt(i), shotCanvas, snapshotBase, false);
            }

            // The mask is multiplied onto the snapshot first, then the faded snapshot is drawn at
            // the view's origin.
            if (BitmapUtil.allBitmapsAlive(snapshotBase)) {
                combineCanvas.drawBitmap(gradientMask, 0, 0, combinePaint);
                canvas.drawBitmap(snapshotBase, 0, 0, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring is left to the delegate; the measured size it leaves behind drives the mask
        // below.
        mContainerDelegate.measure(widthMeasureSpec, heightMeasureSpec);

        RectF clipRect = mContainerDelegate.getClipRect();

        // Bitmap.createBitmap throws on a zero width or height, so the masks are built only once
        // the view has a real size.
        if (!isInEditMode() && hasGradientEdge() && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Both bitmaps are replaced together when the mask is missing, recycled or no longer
            // matches the clip rect, and the old ones are recycled first.
            if (null == gradientMask || gradientMask.isRecycled()
                    || gradientMask.getWidth() != clipRect.width()
                    || gradientMask.getHeight() != clipRect.height()) {
                if (null != snapshotBase) {
                    snapshotBase.recycle();
                }
                snapshotBase = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                if (null != gradientMask) {
                    gradientMask.recycle();
                }
                gradientMask = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            }
            // The mask is redrawn on every measure pass, even when the bitmaps are reused.
            gradientMask.eraseColor(Color.TRANSPARENT);
            // Starts as the whole view and shrinks by mGradientWidth on each faded side, ending as
            // the fully opaque middle.
            Rect bounds = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());

            if (mGradientLeft) {
                bounds.left = bounds.left + mGradientWidth;
                Canvas canvas = new Canvas(gradientMask);
                Paint gradient = new Paint();
                // Left ramp runs from transparent at x 0 to opaque white at x mGradientWidth; with
                // a width of 40, x 20 is about half alpha.
                gradient.setShader(new LinearGradient(0, 0, mGradientWidth, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, mGradientWidth, getMeasuredHeight(), gradient);
                canvas.saveLayer(null, gradient);
            }

            if (mGradientTop) {
                bounds.top = bounds.top + mGradientWidth;
                Canvas canvas = new Canvas(gradientMask);
                Paint gradient = new Paint();
                gradient.setShader(new LinearGradient(0, 0, 0, mGradientWidth, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, getMeasuredWidth(), mGradientWidth, gradient);
                canvas.saveLayer(null, gradient);
            }

            if (mGradientRight) {
                bounds.right = bounds.right - mGradientWidth;
                Canvas canvas = new Canvas(gradientMask);
                Paint gradient = new Paint();
                // bounds.right has already shrunk, so this ramp runs from transparent at the right
                // edge to opaque at the inner line.
                gradient.setShader(new LinearGradient(getMeasuredWidth(), 0, bounds.right, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(bounds.right, 0, getMeasuredWidth(), getMeasuredHeight(), gradient);
                canvas.saveLayer(null, gradient);
            }

            if (mGradientBottom) {
                bounds.bottom = bounds.bottom - mGradientWidth;
                Canvas canvas = new Canvas(gradientMask);
                Paint gradient = new Paint();
                // Same idea as the right edge, running from transparent at the bottom up to
                // bounds.bottom.
                gradient.setShader(new LinearGradient(0, getMeasuredHeight(), 0, bounds.bottom, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(0, bounds.bottom, getMeasuredWidth(), getMeasuredHeight(), gradient);
                canvas.saveLayer(null, gradient);
            }

            // The middle is painted opaque white, so MULTIPLY leaves those child pixels unchanged.
            Paint maskPaint = new Paint();
            maskPaint.setColor(Color.WHITE);
            Canvas canvas = new Canvas(gradientMask);
            canvas.drawRect(bounds, maskPaint);
            canvas.saveLayer(null, maskPaint);
        }
    }

    /**
     * The plain FrameLayout measure, exposed for the delegate.
     */
    @Override
    public void superOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void superDraw(Canvas canvas) {
        // With an edge on, the normal pass is left out, because draw() paints the children through
        // the masked snapshot.
        if (!hasGradientEdge()) {
            super.draw(canvas);
        }
    }

    public boolean isAutoCheck() {
        return mAutoCheck;
    }

    public void setAutoCheck(boolean checkable) {
        mAutoCheck = checkable;
    }

    /**
     * The toggle runs before super.performClick, so click listeners already see the new checked
     * state.
     */
    @Override
    public boolean performClick() {
        // Toggle the checked state of the checkable.
        if (mAutoCheck) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Changes state only when the value differs, so refreshDrawableState runs only on a real
        // change.
        if (checked ^ mChecked) {
            mChecked = !mChecked;
            refreshDrawableState();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so the checked state can be merged into the array.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(states, checkedStateSet);
        }
        return states;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // 消失或是被覆盖时需要停止动画
        if (visibility != VISIBLE) {
            // Only alived is cleared; started stays true, so a rotation that was running goes on
            // once the view shows again.
            alived = false;
        } else {
            // Becoming visible marks the view alive, so a started rotation goes on.
            alived = true;
            // Restarts the draw loop, which stopped calling invalidate while the view was hidden.
            invalidate();
        }
    }

    /**
     * startTime is reset so the next frame stamps a fresh start, and lastRotate keeps the current
     * angle; nothing moves unless alived is also true.
     */
    public void startRotate() {
        started = true;
        invalidate();

        startTime = 0;
        lastRotate = getRotation();
    }

    /**
     * The loop ends at the next draw, which no longer calls invalidate; the view keeps its current
     * angle.
     */
    public void stopRotate() {
        started = false;
    }

    /**
     * Clears both stored offsets and the view's rotation, but doesn't stop a running rotation.
     */
    public void resetRotate() {
        lastRotate = 0;
        preRotation = 0;
        setRotation(0);
    }

    public void setIntervalTime(int time) {
        intervalTime = time;
    }

    public void setIntervalDegree(float degree) {
        intervalDegree = degree;
    }

    public void setClockwise(boolean clockwise) {
        this.isClockwise = clockwise;
    }

    /**
     * Sets the smooth-mode period in milliseconds.
     */
    public void setDuration(int duration) {
        this.during = duration;
    }

    public void setSmooth(boolean enable) {
        this.isSmooth = enable;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * Takes effect on the next measure, which requestLayout asks for.
     */
    public void setFillWidth(boolean fillWith) {
        mContainerDelegate.setFillWidth(fillWith);
        requestLayout();
    }
}
