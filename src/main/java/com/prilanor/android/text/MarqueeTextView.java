/*
 * Shows one line of text that scrolls sideways, either through TextView's built-in marquee
 * (truncate mode) or through its own drawing. In its own mode, each text or paint change posts
 * resizeText, which measures the text and, when needed, repeats it with a spacer until it is long
 * enough to loop. setText recognises that repeated form and keeps the recorded original text and
 * its width. onDraw then draws the compound drawables itself, clips to the text area and shifts
 * the layout left by an offset that grows with elapsed time, invalidating every frame while the
 * text is wider than the area.
 */
package com.prilanor.android.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prilanor.android.view.common.ViewKits;

public class MarqueeTextView extends AppCompatTextView {

    // 填充间距的字符串
    private static String INTERVAL_FILL = "         ";

    // 跑马灯速度调节因子，值越大越慢
    private static float FACTOR = 0;

    //占位的Drawable数组
    private Drawable[] mEmptyCompoundDrawables = new Drawable[4];
    //显示的Drawable数组
    private Drawable[] mCompoundDrawables;

    /**
     * When true, the platform marquee scrolls the text without limit and onDraw simply delegates
     * to TextView; when false, onDraw does its own scrolling.
     */
    private boolean mTruncateMode;

    private boolean mMarqueeEnable = true;   // 是否开启跑马灯效果

    /**
     * Text before any repetition; an empty value means it has not been recorded yet, and
     * resizeText records it on its next run.
     */
    private CharSequence mOriginText = "";     // 原始文本

    /**
     * Width of the current, possibly repeated, text; onDraw scrolls only while it exceeds the text
     * area width.
     */
    private float mTextWidth;    // 文本宽度
    /**
     * Pixels the layout is shifted left; it grows in onDraw and goes back to 0 when it passes one
     * repeat period or the overflow.
     */
    private float mMarqueeOffset;  // 跑马灯偏移

    private float mMarqueeSpeed = 1F;       // 跑马灯速度系数，默认为 1.0f

    /**
     * Width of the original text plus one spacer, which is the distance between two copies in the
     * repeated text, so wrapping the offset at this value lands the next copy exactly where the
     * first started.
     */
    private float mOriginWidth;   // 原始文本宽度

    /**
     * Uptime of the previous scrolling frame; 0 makes the next frame take no step and restart
     * timing.
     */
    private long mLastDraw;   // 上次绘制时间

    private Rect mCompoundSize = new Rect();    //Drawable展示的区域

    private Rect mTextBounds = new Rect();      //Text展示的区域

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 初始化参数
        if (0 == FACTOR) {
            // FACTOR is static and set only by the first constructor call, as 1000 divided by 20dp
            // in pixels; onDraw moves (elapsed ms / FACTOR) * speed pixels, which is 20dp per
            // second at speed 1. With density 2, 20dp is 40px, FACTOR is 25, and a 16 ms frame
            // moves 0.64px.
            FACTOR = 1000F / ViewKits.dipToPx(context,20f);    //跑马灯速度调节因子。值越大，速度越慢
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeTextView);
        mTruncateMode = typedArray.getBoolean(R.styleable.MarqueeTextView_truncate_mode,mTruncateMode);
        mMarqueeEnable = typedArray.getBoolean(R.styleable.MarqueeTextView_marquee_enable, mMarqueeEnable);
        mMarqueeSpeed = typedArray.getFloat(R.styleable.MarqueeTextView_marquee_speed, 1.0f);
        // A zero or negative speed from XML falls back to 1.
        if (0 >= mMarqueeSpeed) mMarqueeSpeed = 1.0f;    // 设置默认初始值
        // 设置属性：
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Together with the isFocused override, the focus request lets TextView's own marquee run
        // in truncate mode.
        requestFocus();
        setMaxLines(1);
        setHorizontallyScrolling(true);
        setEllipsize(mTruncateMode ? TextUtils.TruncateAt.MARQUEE : null);
        // -1 makes the platform marquee repeat without limit; the other mode leaves ellipsis off
        // so the full text width is laid out for onDraw to scroll.
        setMarqueeRepeatLimit(mTruncateMode ? -1 : 0);
        typedArray.recycle();
        // Text set by the superclass constructor was not measured yet.
        measureTextWidth();
    }

    /**
     * Returns the stored array itself, or the all-null placeholder when no drawables were set, so
     * callers can always index 0 to 3 (left, top, right, bottom).
     */
    private Drawable[] getCompoundDrawablesWithoutClone() {
        //Drawable未设置时，返回占位对象
        return mCompoundDrawables == null ? mEmptyCompoundDrawables : mCompoundDrawables;
    }

    /**
     * Writes the area inside the compound paddings, in scrolled coordinates, into mTextBounds and
     * returns its width; a 300px wide view with compound paddings of 20 left and 30 right yields
     * 250.
     */
    private int getTextBounds() {
        int leftPadding = getCompoundPaddingLeft();
        int topPadding = getCompoundPaddingTop();
        int rightPadding = getCompoundPaddingRight();
        int bottomPadding = getCompoundPaddingBottom();

        int left = getScrollX();
        int top = getScrollY();
        int right = getRight();
        int oriLeft = getLeft();
        int bottom = getBottom();
        int oriTop = getTop();

        mTextBounds.set(leftPadding + left, topPadding + top,
                (right - oriLeft) + left - rightPadding,
                (bottom - oriTop) + top - bottomPadding);
        return mTextBounds.width();
    }

    /**
     * Reads the view's current bounds, so how often the text is repeated depends on the size at
     * the time this runs.
     */
    private final Runnable resizeText = () -> {

        // After a fresh setText the original is empty, so the first run records the unrepeated
        // text and the width of one text-plus-spacer period.
        if ("".equals(mOriginText.toString())) {
            mOriginText = getText().toString();
            mOriginWidth = getPaint().measureText(mOriginText.toString() + INTERVAL_FILL);
        }

        // 测量当前文本宽度
        String text = getText().toString();
        mTextWidth = getPaint().measureText(text);
        int widthLimit = getTextBounds();
        // Text narrower than a third of the area, including empty text, is not repeated; otherwise
        // copies are appended until the text is at least two periods wide and wider than twice the
        // area. Example: area 300, text 200 and spacer 50 wide, period 250: 200 becomes 450, then
        // 700, which passes both 500 and 600, so the loop stops.
        String repeated = text;

        // 文本宽度不足以连续滚动时，重复拼接原文本
        while (mTextWidth > widthLimit / 3.0F && (mTextWidth < mOriginWidth * 2 || mTextWidth <= widthLimit * 2)) {
            repeated = repeated + INTERVAL_FILL + text;
            mTextWidth = getPaint().measureText(repeated);

            // Each setText keeps mOriginText, since the repeated text starts with the original
            // followed by the spacer, and reposts this runnable, which in the example above adds
            // no further copies.
            setText(repeated);
        }
    };

    private void measureTextWidth() {
        // Not yet assigned while the superclass constructor runs; the constructor remeasures later.
        if (resizeText == null) return;
        // Removing any pending run first leaves at most one queued, so a burst of setter calls is
        // measured once, on a later pass of the main-thread queue.
        removeCallbacks(resizeText);
        post(resizeText);
    }

    @Override
    public boolean isFocused() {
        // Reports no focus at all while the marquee is disabled.
        return mMarqueeEnable && (mTruncateMode || super.isFocused()); // 截断模式下无需真实焦点即可滚动
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Truncate mode relies entirely on TextView's own drawing and marquee.
        if (mTruncateMode) {
            super.onDraw(canvas);
            return;
        }
        final int leftPadding = getPaddingLeft();
        final int topPadding = getPaddingTop();
        final int rightPadding = getPaddingRight();
        final int bottomPadding = getPaddingBottom();
        final int compoundPadding = getCompoundDrawablePadding();
        final int compoundPaddingLeft = getCompoundPaddingLeft();
        final int compoundPaddingTop = getCompoundPaddingTop();
        final int compoundPaddingRight = getCompoundPaddingRight();
        final int compoundPaddingBottom = getCompoundPaddingBottom();
        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        final int right = getRight();
        final int left = getLeft();
        final int bottom = getBottom();
        final int top = getTop();

        Drawable dr[] = getCompoundDrawablesWithoutClone();

        // Height and width of the area inside the compound paddings, used to centre each drawable
        // along the side it sits on.
        final int viewHeight = bottom - top - compoundPaddingBottom - compoundPaddingTop;
        final int viewWidth = right - left - compoundPaddingRight - compoundPaddingLeft;

        // Same area that getTextBounds computes, refreshed every frame; it places the right and
        // bottom drawables and clips the text.
        mTextBounds.set(compoundPaddingLeft + scrollX, compoundPaddingTop + scrollY,
                (right - left) + scrollX - compoundPaddingRight,
                (bottom - top) + scrollY - compoundPaddingBottom);

        if (dr[0] != null) {
            dr[0].copyBounds(mCompoundSize);
            canvas.save();
            // The left drawable sits at the plain left padding and is centred vertically: with a
            // 100px text area and a 40px drawable it moves down 30px.
            canvas.translate( scrollX + leftPadding, compoundPaddingTop + scrollY + (viewHeight - mCompoundSize.height()) / 2.0F);
            dr[0].draw(canvas);
            canvas.restore();
        }
        if (dr[1] != null) {
            dr[1].copyBounds(mCompoundSize);
            canvas.save();
            // The top drawable is centred horizontally over the text area, at the plain top
            // padding.
            canvas.translate( compoundPaddingLeft + scrollX + (viewWidth - mCompoundSize.width()) / 2.0F, scrollY + topPadding);
            dr[1].draw(canvas);
            canvas.restore();
        }
        if (dr[2] != null) {
            dr[2].copyBounds(mCompoundSize);
            canvas.save();
            // Right and bottom drawables start one drawable-padding beyond the text area's right
            // or bottom edge.
            canvas.translate( mTextBounds.right + compoundPadding, compoundPaddingTop + scrollY + (viewHeight - mCompoundSize.height()) / 2.0F);
            dr[2].draw(canvas);
            canvas.restore();
        }
        if (dr[3] != null) {
            dr[3].copyBounds(mCompoundSize);
            canvas.save();
            canvas.translate(compoundPaddingLeft + scrollX + (viewWidth - mCompoundSize.width()) / 2.0F,
                    mTextBounds.bottom + compoundPadding);
            dr[3].draw(canvas);
            canvas.restore();
        }

        // 开始绘制跑马灯
        canvas.save();
        // Clipping keeps the shifted text inside the area, off the padding and drawables.
        canvas.clipRect(mTextBounds.left,mTextBounds.top,mTextBounds.right,mTextBounds.bottom);
        canvas.translate(compoundPaddingLeft, compoundPaddingTop);

        Layout mLayout = getLayout();
        final int currentTextColor = getCurrentTextColor();
        // The layout draws with the shared paint, so its colour is set to the current state colour
        // first.
        getPaint().setColor(currentTextColor);

        // Positive only when the (repeated) text is wider than the area; otherwise the text is
        // drawn still.
        final float widthDiff = mTextWidth - mTextBounds.width(); // 差值

        if (mMarqueeEnable && widthDiff > 0f) {
            // 开启跑马灯时 ，开始绘制跑马灯效果
            long drawTime = SystemClock.uptimeMillis();
            if (0 == mLastDraw) mLastDraw = drawTime;  // 初始化绘制时间
            mMarqueeOffset += (drawTime - mLastDraw) / FACTOR * mMarqueeSpeed;    // 增加跑动距离
            // The offset wraps at one period so the next copy takes the first copy's place without
            // a visible jump, or earlier if it would run past the end of the text.
            if (mMarqueeOffset > widthDiff || mMarqueeOffset >= mOriginWidth) {
                // 重置绘图
                mMarqueeOffset = 0f;
            }
            // 每次移动绘制一下
            canvas.translate(-mMarqueeOffset, 0f);
            mLayout.draw(canvas);
            // 修改动画偏移帧
            mLastDraw = drawTime;

            // 注意: 保持连续绘制效果
            invalidate();
        } else {
            // 不需要跑马灯效果
            mLayout.draw(canvas);
        }

        canvas.restore();
    }

    /**
     * Passes a fixed focus state to TextView: true only when the marquee is enabled in truncate
     * mode, so the platform marquee keeps running there regardless of real focus changes.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(mMarqueeEnable && mTruncateMode, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Window focus is handled the same way.
        super.onWindowFocusChanged(mMarqueeEnable && mTruncateMode);
    }

    /**
     * Keeps its own copy of the four drawables so onDraw can place them; TextView still stores and
     * measures them through the super call.
     */
    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        mCompoundDrawables = new Drawable[4];
        mCompoundDrawables[0] = left;
        mCompoundDrawables[1] = top;
        mCompoundDrawables[2] = right;
        mCompoundDrawables[3] = bottom;
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        mCompoundDrawables = new Drawable[4];
        // Start and end are mapped to left and right using the layout direction at the moment of
        // the call.
        if(getLayoutDirection() == LAYOUT_DIRECTION_RTL){
            mCompoundDrawables[0] = end;
            mCompoundDrawables[1] = top;
            mCompoundDrawables[2] = start;
            mCompoundDrawables[3] = bottom;
        }else{
            mCompoundDrawables[0] = start;
            mCompoundDrawables[1] = top;
            mCompoundDrawables[2] = end;
            mCompoundDrawables[3] = bottom;
        }
    }


    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Changes that can alter the text width re-run the measurement.
        measureTextWidth();
    }

    /**
     * 设置跑马灯是否开启
     *
     * @param marqueeEnable
     */
    public void setMarqueeEnable(boolean marqueeEnable) {
        mMarqueeEnable = marqueeEnable;
        // In truncate mode a layout pass is requested; in every other case the offset and timer
        // are reset so the text returns to its start and the next frame takes no step.
        if (mMarqueeEnable && mTruncateMode) {
            // 开启跑马灯
            requestLayout(); // 执行View绘图流程
        } else {
            // 停用跑马灯效果，还原
            mLastDraw = 0;
            mMarqueeOffset = 0f;
            invalidate(); // 重新调用 onDraw 绘图
        }
    }

    /**
     * 跑马灯播放速度
     *
     * @param speed 速度调节参数。值越大，速度越快。
     */
    public void setMarqueeSpeed(@FloatRange(from = 0.0) float speed) {
        // Read by every scrolling frame in onDraw; 0 holds the text still.
        mMarqueeSpeed = speed;
    }


    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text == null) text = "";
        // mOriginText is still null when TextView's constructor calls setText, because field
        // initialisers run only after the super constructor returns.
        if (mOriginText == null) mOriginText = "";
        super.setText(text, type);

        // 判断内容是否和填充一致
        if (text.length() >= mOriginText.length()) {
            // Text that is the original followed by the spacer and more copies, such as "Hi",
            // spacer, "Hi" with the spacer at index 2, equal to the length of "Hi", is treated as
            // resizeText's own output; any other text clears mOriginText so it is recorded again.
            int index = text.toString().indexOf(INTERVAL_FILL);
            // 判断是否包含INTERVAL_FILL，且位于mOriginText.length
            if (index > 0 && index == mOriginText.length() && text.subSequence(0, index).toString().equals(mOriginText.toString())) {
                // 此事件为拼接后的原始文本，保留原始文本信息
            } else {
                // 初始化文本基础信息
                mOriginText = "";
            }
        } else {
            // 初始化文本基础信息
            mOriginText = "";
        }

        measureTextWidth();
    }

    @Override
    public void setTextScaleX(float size) {
        super.setTextScaleX(size);
        measureTextWidth();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        measureTextWidth();
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        measureTextWidth();
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
        measureTextWidth();
    }
}
