/*
 * A seek bar that keeps its own 0 to 100 percent value from the touch x position and reports a
 * drag as states 2 (start), 4 (moving) and 8 (end) to a listener and to onStateUpdate, then
 * returns to 1 (idle). The first move only enters drag mode; later moves report only when the
 * whole percent changes. Up or cancel reports the end and resets the drag fields. setPercent and
 * getPercent convert between this percent and a 0 to 1 fraction.
 */
package com.prilanor.android.media.ui.modul.edit.video.widget.seek;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.prilanor.android.ui.custom.seek.Seek;

/**
 * description ：直线SeekBar,处理滑动进度的状态
 */
public class LineSeekBar extends AppCompatSeekBar {

    private final int mMaxProgress = 100;   //默认设成百分比显示

    private int mCurrentProgress;   //当前应该显示的值，结合progress的值

    private static final float TRIGGER_OFFSET = 15f; // 触发偏移量

    private float coordinateXStart; // 用于判断拖动偏移

    private int mSeekState = 1;    //SeekBar的状态,操作完毕后为空闲(1)

    private float lastX;

    private boolean isReadySeek;    //是否准备进入拖动模式

    /**
     * Before the first move of a drag, this returns the stored value, so a tap with no move ends
     * at the previous progress. Example: width 500 gives 5 px per unit, so x = 123 maps to 24, x =
     * -10 is clamped to 0 and x = 600 to 100.
     */
    private int computeProgress(float currentX) {
        if (!isReadySeek) {
            return mCurrentProgress;
        }
        int progress = (int) (currentX / (1.0f * getMeasuredWidth() / mMaxProgress));
        if (progress < 0) {
            progress = 0;
        } else if (mMaxProgress < progress) {
            progress = mMaxProgress;
        }
        return progress;
    }

    public float getPercent() {
        return 1.0f * mCurrentProgress / mMaxProgress;
    }

    public boolean isSeeking() {
        return Seek.isSeeking(mSeekState);
    }

    // 状态值: 1 空闲, 2 开始拖动, 4 拖动中, 8 拖动结束
    @SuppressLint("ClickableViewAccessibility")
    @CallSuper
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The base class still handles the event, but its result is ignored and this method always
        // consumes the event.
        super.onTouchEvent(event);
        // This is computed before the switch, so on the first move isReadySeek is still false and
        // the start event reports the old value.
        int coordinateX = computeProgress(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                coordinateXStart = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentProgress = coordinateX;
                // The listener sees state 8 while it runs, and the state is reset to idle right
                // after, so isSeeking() called later sees idle.
                mSeekState = 8;
                if (mSeekBarListener != null) {
                    mSeekBarListener.onSeekStateChange(8, mCurrentProgress * 1.0f / mMaxProgress);
                }
                mSeekState = 1;
                onStateUpdate(8);
                coordinateXStart = 0;
                isReadySeek = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Zero is used as the unset mark, which is also why it is cleared on up.
                if (0f == coordinateXStart) {
                    coordinateXStart = event.getX();
                }
                if (!isReadySeek) {
                    mSeekState = 2;
                    mCurrentProgress = coordinateX;
                    if (mSeekBarListener != null) {
                        mSeekBarListener.onSeekStateChange(2, mCurrentProgress * 1f / mMaxProgress);
                    }
                    onStateUpdate(2);
                    isReadySeek = true;
                } else if (mCurrentProgress != coordinateX) {
                    mCurrentProgress = coordinateX;
                    mSeekState = 4;
                    if (mSeekBarListener != null) {
                        mSeekBarListener.onSeekStateChange(4, mCurrentProgress * 1f / mMaxProgress);
                    }
                    onStateUpdate(4);
                }
                break;
        }
        return true;
    }

    public void setPercent(float percent) {
        // There is no clamping and the value is truncated: 0.257 becomes 25.
        mCurrentProgress = (int) (percent * 100);
        invalidate();
    }

    /**
     * Hook for subclasses, called after the listener with the same state.
     */
    protected void onStateUpdate(final int state) { }

    protected ISeekBarListener mSeekBarListener;

    public void setSeekBarListener(ISeekBarListener listener) {
        mSeekBarListener = listener;
    }

    public interface ISeekBarListener {
        void onSeekStateChange(int seekState, float percent);
    }

    public LineSeekBar(@NonNull Context context) {
        super(context);
    }

    public LineSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LineSeekBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
