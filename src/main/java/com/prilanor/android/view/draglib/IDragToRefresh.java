package com.prilanor.android.view.draglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Px;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.view.common.ViewKits;
import com.prilanor.android.view.core.container.SuperFrameLayout;

/**
 * 下拉刷新包装控件基类
 *
 * @param <T> the type parameter
 */
public abstract class IDragToRefresh<T extends View> extends SuperFrameLayout {
    /**
     * 默认头尾回弹系数
     */
    final static float BOUNCE = 1.7f;

    /**
     * 重置时长
     */
    final static int RESET_DURING = 500;

    /**
     * Logger tagged with this instance; the setters below report out-of-range values through it.
     */
    protected final Logcat logcat = Logcat.forObject(this);

    /**
     * 下拉触发的位移代号
     */
    final static float MIN_REFRESH_PULL = 50;

    /**
     * 下拉刷新的方向
     */
    private Mode mDragMode = Mode.Start;

    /**
     * 内部被包裹的由用户指定的View
     */
    protected T mOriginView;


    /**
     * 重置时长
     */
    protected int mResetDuration = RESET_DURING;

    /**
     * 延时滚动时长
     */
    protected int mDelayScroll = 2000;

    /**
     * 触发下拉刷新的位移
     */
    protected float mDragSlop;

    /**
     * 回弹系数
     */
    protected float mBounceFactor = BOUNCE; // bouncing ratio
    private boolean mFakeMode;

    /**
     * Subclasses may override this. RotateRefreshLayout reads it to decide which axis gets the
     * fixed footer size.
     */
    public Orientation getDefaultOrientation() {
        return Orientation.VERTICAL;
    }

    public IDragToRefresh(Context cxt) {
        super(cxt);
    }

    /**
     * Only this constructor sets the mode and the trigger distance. The one-argument constructor
     * keeps Mode.Start and leaves mDragSlop at 0.
     */
    public IDragToRefresh(Context cxt, AttributeSet attrs, Mode mode) {
        super(cxt, attrs);
        this.mDragMode = mode;
        // MIN_REFRESH_PULL is in dp and is converted to px here. For example, 50dp at density 2
        // gives a 100px trigger.
        setMinTriggerDis(ViewKits.dipToPx(cxt, MIN_REFRESH_PULL));
    }

    /**
     * 进入刷新状态
     *
     * @param mode the mode
     */
    protected abstract void onRefreshing(final Mode mode);

    /**
     * Reset.
     *
     * @param mode the mode
     */
    protected abstract void reset(Mode mode);

    /**
     * 下拉回调
     *
     * @param distance 相对刷新触发轴，移动的位移
     */
    protected abstract void onPull(float distance, Mode mode, boolean backing);

    /**
     * Is ready pull boolean.
     *
     * @param mode the mode
     * @return the boolean
     */
    protected abstract boolean isReadyPull(Mode mode);

    /**
     * 是否刷新模式
     *
     * @return the boolean
     */
    public abstract boolean isSupportRefresh();

    /**
     * 是否拖动模式
     *
     * @return the boolean
     */
    public abstract boolean isSupportDrag();

    /**
     * Sets on refresh listener.
     *
     * @param listener the listener
     */
    public abstract void setOnRefreshListener(final OnRefreshListener<T> listener);

    /**
     * Sets reset delay duration.
     *
     * @param duration the duration
     */
    public final void setDelayDuration(int duration) {
        // The value is stored before the check, so a negative delay still takes effect. The check
        // only logs it.
        this.mDelayScroll = duration;
        if (duration < 0) {
            logcat.error("Reset delay duration factor less than 1");
        }
    }

    /**
     * 多长时间后复位
     *
     * @param duration the duration
     */
    public final void setResetDuration(int duration) {
        // The value is stored even when below 1. The check only logs it.
        this.mResetDuration = duration;
        if (duration < 1) {
            logcat.error("Reset duration factor less than 1");
        }
    }

    /**
     * Sets bounce factor.
     *
     * @param factor the factor
     */
    public final void setBounceFactor(@FloatRange(from = 0.1) float factor) {
        // The @FloatRange annotation is only a lint hint. Values below 0.1 are still stored and
        // only logged.
        this.mBounceFactor = factor;
        if (factor < 0.1f) {
            logcat.error("Bounce factor less than 0.1");
        }
    }

    /**
     * 加载完成后调用。
     */
    public abstract void onRefreshComplete();

    /**
     * Create origin sub view.
     *
     * @param cxt   the context
     * @param attrs the attrs
     */
    protected abstract T onCreateOriginView(Context cxt, AttributeSet attrs);

    /**
     * Sets min trigger dis.
     *
     * @param dis the dis
     */
    public final void setMinTriggerDis(@Px int dis) {
        // The value is stored even when below 1. The check only logs it.
        this.mDragSlop = dis;
        if (dis < 1) {
            logcat.error("Min Trigger distance less than 1");
        }
    }

    /**
     * Gets state.
     *
     * @return the state
     */
    public abstract State getState();

    /**
     * Gets mode.
     *
     * @return the mode
     */
    public abstract Mode getDirectory();

    /**
     * Sets mode.
     *
     * @param mDragMode the m mode
     */
    public final void setMode(Mode mDragMode) {
        // Only Disable lets the wrapped view keep its own overscroll effect. Every other mode
        // switches that effect off.
        this.mDragMode = mDragMode;
        // Before the wrapped view exists only the mode is stored, so the overscroll setting is not
        // applied at that point.
        if (null != mOriginView) {
            mOriginView.setOverScrollMode(Mode.Disable == mDragMode ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
        }
    }

    /**
     * Gets mode.
     *
     * @return the mode
     */
    public final Mode getMode() {
        return mDragMode;
    }

    /**
     * Gets origin view.
     *
     * @return the origin view
     */
    public final T getOriginView() {
        return mOriginView;
    }

    /**
     * Add on pull event listener.
     *
     * @param onPullDistanceProgressListener the on pull distance progress listener
     */
    public abstract void addOnPullEventListener(final OnDragEventListener<T> onPullDistanceProgressListener);

    /**
     * Add state changed listener.
     *
     * @param onStateChangedListener the on state changed listener
     */
    public abstract void addStateChangedListener(final OnDragStateChangedListener<T> onStateChangedListener);

    /**
     * Refresh.
     *
     * @param mode the mode
     */
    public abstract void refresh(Mode mode);

    /**
     * Sets fake mode.
     *
     * @param fakeMode the fake mode
     */
    public final void setFakeMode(boolean fakeMode) {
        this.mFakeMode = fakeMode;
    }

    /**
     * Is fake mode boolean.
     *
     * @return the boolean
     */
    public final boolean isFakeMode() {
        return mFakeMode;
    }

    /**
     * 初始化背景动画View，状态一一对应
     */
    protected abstract void initLayoutProxy();

    /**
     * Builds the indicator for one end. The mode passed here becomes that layout's fixed, final
     * mode.
     */
    protected abstract RefreshLayoutBase generateRefreshLayout(Mode mode);
}
