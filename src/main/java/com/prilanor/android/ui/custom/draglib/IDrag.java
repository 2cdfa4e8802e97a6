package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * IDrag allow View can drag to left/right/up/down
 * You can only use protected field {@link #mOriginView } to set content view
 * {@link #mOriginView} can be void
 *<p>
 * How to use
 * <blockquote><pre>
 * class MyDrag&ltT&gt extends IDrag&ltT&gt{
 *     @Override
 *     public T onCreateOriginView(Context context,AttributeSet attrs){
 *         ...
 *     }
 * }
 * </pre></blockquote>
 *</p>
 */
public abstract class IDrag<T extends View> extends FrameLayout{

    /**
     * Log tag; subclasses may replace it with their own name.
     */
    protected String TAG = "IDrag";
    /**
     * Default spring-back duration in milliseconds, handed to the Scroller as its duration.
     */
    static final int RESET_DURING = 500;
    static final float BOUNCE = 3.5F;
    protected int resetDuration = RESET_DURING;
    protected float bounceFactor = BOUNCE;
    /*
     * 当前的滚动模式
     */
    protected Mode mDragMode = Mode.Both;
    protected Scroller mScroller;

    protected T mOriginView;

    /**
     * Subclasses report whether the content sits at the edge for the given direction, so a pull
     * may begin there.
     */
    protected abstract boolean isReadyPull(final Mode direction);

    protected abstract T onCreateOriginView(Context context,AttributeSet attrs);

    protected abstract boolean isSupportDrag();

    protected abstract void reset(final Mode direction);

    protected abstract void pull(final float alpha, final Mode direction, final boolean resetStatus);

    public IDrag(Context context){
        this(context,null);
    }

    public IDrag(Context context, AttributeSet attrs){
        super(context, attrs);
        // One scroller per view drives every spring-back animation started through smoothScrollBy.
        mScroller = new Scroller(context);
    }



    public Mode getMode() {
        return mDragMode;
    }

    public T getOriginView(){
        return mOriginView;
    }

    /**
     * 设置阻尼
     * @param bounceFactor 阻尼因子(越大阻尼越大)
     */
    public final void setBounceFactor(float bounceFactor){
        this.bounceFactor = bounceFactor;
        if(bounceFactor < 0.1F)
            throw new IllegalArgumentException("Bounce factor less than 0.1");
    }

    /**
     * 设置滚动模式
     * @param mode 默认Mode.Both
     */
    public void setMode(Mode mode) {
        this.mDragMode = mode;

        // Before the content view exists, only the mode is stored. While dragging is allowed, the
        // content's own over-scroll effect is turned off; Disable gives it back.
        if(mOriginView != null)
            mOriginView.setOverScrollMode(Mode.Disable == mode ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * 设置回弹动画执行时间
     * @param resetDuration 回弹时间,default is {@link #RESET_DURING}
     */
    public final void setResetDuration(int resetDuration){
        this.resetDuration = resetDuration;
        // Durations below 1 ms are rejected with IllegalArgumentException.
        if (resetDuration < 1) {
            throw new IllegalArgumentException("Reset duration factor less than 1");
        }
    }

    protected void smoothScrollTo(int x, int y) {
        // Turns an absolute target into an offset: from scrollY -120 to target 0 gives a scroll of
        // +120.
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    protected void smoothScrollBy(int off_x, int off_y) {
        mScroller.startScroll(getScrollX(), getScrollY(), off_x, off_y, resetDuration);
        // The Scroller only computes positions, so a redraw is requested to step through them;
        // postInvalidate works from any thread.
        postInvalidate();
    }
}
