/*
 * Base FrameLayout for a wrapped content view that is pulled to refresh. It holds the shared
 * tuning values (reset duration, damping, refresh threshold), the drag mode and the content view.
 * Subclasses supply the content view, build a RefreshLayoutBase for each direction, decide when a
 * pull may start, and carry out pulling, refreshing and reset. The setters reject values out of
 * range by throwing IllegalArgumentException.
 */
package com.prilanor.android.ui.custom.draglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prilanor.android.logcat.Logcat;

public abstract class IDragToRefresh<T extends View> extends FrameLayout {

    protected final Logcat logcat= Logcat.forObject(this);
    static final int RESET_DURING = 500;
    static final float BOUNCE = 1.7F;
    static final float MIN_REFRESH_PULL = 80.0F;
    protected int resetDuration = RESET_DURING;
    protected float bounceFactor = BOUNCE;
    /**
     * Refresh threshold, default 80; setMinTriggerDis stores its int argument here as a float.
     */
    protected float minTrigger = MIN_REFRESH_PULL;
    /*
     * 当前的滚动模式
     */
    protected Mode mDragMode = Mode.Start;

    /**
     * Null until a subclass assigns it; getOriginView returns it as is, and setMode skips it while
     * it is null.
     */
    protected T mOriginView;

    protected abstract void initLayoutProxy();

    protected abstract RefreshLayoutBase generateRefreshLayout(final Mode direction);

    protected abstract T onCreateOriginView(Context context,AttributeSet attrs);

    protected abstract boolean isSupportDrag();

    protected abstract boolean isSupportRefresh();

    protected abstract void onRefreshing(final Mode direction);

    protected abstract void onPull(final float alpha, final Mode direction, final boolean isReset);

    protected abstract void reset(final Mode direction);

    public abstract void onRefreshComplete();

    public abstract void refresh(final Mode direction);

    protected abstract boolean isReadyPull(final Mode mode);

    public IDragToRefresh(Context context){
        super(context);
    }

    public IDragToRefresh(Context context, AttributeSet attrs){
        super(context, attrs);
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
        // Factors below 0.1 raise IllegalArgumentException.
        if(bounceFactor < 0.1F)
            throw new IllegalArgumentException("Bounce factor less than 0.1");
    }

    /**
     * 设置刷新阈值
     */
    public final void setMinTriggerDis(int minTriggerDis){
        this.minTrigger = minTriggerDis;
        // Distances below 1 raise IllegalArgumentException, so 0 and negatives are refused.
        if(minTriggerDis < 1)
            throw new IllegalArgumentException("Min Trigger distance less than 1");
    }

    /**
     * 设置滚动模式
     * @param mode 默认Mode.Start
     */
    public void setMode(Mode mode) {
        this.mDragMode = mode;

        // Disable gives overscroll back to the content view, and every other mode turns it off. If
        // the content view does not exist yet, only the mode is stored.
        if(mOriginView != null)
            mOriginView.setOverScrollMode(Mode.Disable == mode ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    /**
     * 设置回弹动画执行时间
     * @param resetDuration 回弹时间,default is {@link #RESET_DURING}
     */
    public final void setResetDuration(int resetDuration){
        this.resetDuration = resetDuration;
        // Durations below 1 raise IllegalArgumentException.
        if (resetDuration < 1) {
            throw new IllegalArgumentException("Reset duration factor less than 1");
        }
    }

}
