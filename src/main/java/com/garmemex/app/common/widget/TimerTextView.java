/*
 * Counts a remaining time in seconds down and shows it as text, driven by a runnable posted on the
 * view's own message queue. start() schedules the first tick after one second. Each tick lowers
 * residueTime, notifies the callback, sets the formatted text and schedules the next tick.
 * setTimes changes the value at any moment, and the two mode flags pick the step size and which
 * StringUtils format showTime uses.
 */
package com.garmemex.app.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selnelio.tools.StringUtils;

public class TimerTextView extends AppCompatTextView {
    private boolean isRun = false;
    private long residueTime;
    private boolean isRecycleView = true;
    private boolean isFavorite = false;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Step in seconds for recycle view mode. It is a mutable static, so a change affects every
     * instance from its next tick.
     */
    public static int FRESH_SECOND = 600;
    // In recycle view mode the time is refreshed every FRESH_SECOND seconds, otherwise every second
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Once a countdown clears isRun, the tick has still posted itself once more, so that
            // next run lands here and removes it, ending the loop.
            if (isRun) {
                if (isRecycleView) {
                    countdownRecycle();
                    postDelayed(this, FRESH_SECOND * 1000);
                } else {
                    countdownText();
                    postDelayed(this, 1000);
                }
                // The text is set after the decrement, so it shows the new remaining time.
                setText(showTime());
            } else {
                removeCallbacks(this);
            }
        }
    };

    public synchronized void start() {
        // Removing first keeps repeated start calls from stacking several runnables, which would
        // make the count drop faster.
        removeCallbacks(runnable);
        postDelayed(runnable, 1000);
        isRun = true;
    }

    public synchronized void stop() {
        isRun = false;
        this.removeCallbacks(runnable);
    }

    public void setOnTimeStageChangCallBack(OnTimeStageChangCallBack onTimeStageChangCallBack) {
        this.onTimeStageChangCallBack = onTimeStageChangCallBack;
    }

    OnTimeStageChangCallBack onTimeStageChangCallBack;

    public boolean isRun() {
        return isRun;
    }


    public void setRecycleView(boolean recycleView) {
        isRecycleView = recycleView;
    }


    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * The post runs setText on the UI thread. A running countdown carries on from the new value.
     */
    public synchronized void setTimes(long second) {
        residueTime = second;
        TimerTextView.this.post(() -> {
            setText(showTime());
            invalidate();
        });
    }


    public String showTime() {
        if (isRecycleView) {
            if (!isFavorite) {
                return StringUtils.formatExpireHint(residueTime);
            } else {
                return StringUtils.formatExpireStatus(residueTime);
            }
        } else {
            return StringUtils.formatDuration(residueTime);
        }
    }


    private void countdownRecycle() {
        // Reaching zero only ends the run and fires onCountdownFinished, one tick after the value
        // first became zero.
        if (residueTime == 0) {
            isRun = false;
            if (null != onTimeStageChangCallBack)
                onTimeStageChangCallBack.onCountdownFinished();
            return;
        }
        // Clamps so the value never goes negative: with 600, a start of 900 goes to 300, then 0.
        if (residueTime >= FRESH_SECOND)
            residueTime = residueTime - FRESH_SECOND;
        else
            residueTime = 0;
        if (null != onTimeStageChangCallBack)
            onTimeStageChangCallBack.onTimeChanged(residueTime);
    }


    private void countdownText() {
        if (residueTime == 0) {
            isRun = false;
            if (null != onTimeStageChangCallBack)
                onTimeStageChangCallBack.onCountdownFinished();
            return;
        }
        if (residueTime >= 1)
            residueTime =  residueTime - 1;
        if (null != onTimeStageChangCallBack)
            onTimeStageChangCallBack.onTimeChanged(residueTime);

    }

    /**
     * onTimeChanged receives the remaining seconds after each decrement, including the final zero.
     */
    public interface OnTimeStageChangCallBack {
        void onTimeChanged(long residueTime);

        void onCountdownFinished();
    }
}
