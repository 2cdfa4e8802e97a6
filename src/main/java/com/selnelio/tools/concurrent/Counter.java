/*
 * Counts from start toward end by step, calling the listener's update with each value between them
 * and complete once the value reaches or passes end. Each tick posts itself again on the given
 * handler after interval milliseconds, and cancel removes the tick that is waiting.
 */
package com.selnelio.tools.concurrent;

import android.os.Handler;

import androidx.annotation.NonNull;

/**
 * 递推计数器, 可用在倒计时等场景中
 */
public final class Counter {
    /**
     * 计时工作线程任务处理器
     */
    private Handler handler;
    /**
     * 计时工作线程具体执行的任务
     */
    private Runnable tickTask = new Runnable() {
        @Override public void run() {
            tick();
        }
    };

    /**
     * 计时结果监听回调
     */
    private final Listener listener;
    /**
     * 计时开始值
     */
    private int start;
    /**
     * 计时间隔步数大小
     */
    private int step;
    /**
     * 计时终止值 (步数负值表示递减)
     */
    private int end;
    /**
     * 计时间隔延迟时间
     */
    private int interval;
    /**
     * 计时当前值
     */
    private int current;

    private Counter(
            @NonNull Handler handler,
            int start, int end,
            int step, int interval,
            @NonNull Listener listener
    ) {
        this.handler = handler;
        this.listener = listener;
        this.start = start;
        this.step = step;
        this.end = end;
        this.interval = interval;
        this.current = start;
        // A range that is empty or runs the wrong way reports complete here, during construction.
        // For example, start 10, end 0, step 1 gives 10 * 1 >= 0, and any step of 0 gives 0.
        if ((start - end) * step >= 0) listener.complete();
    }

    public static Counter create(
            @NonNull Handler handler,
            int start, int end,
            int step, int interval,
            @NonNull Listener listener
    ) {return new Counter(handler, start, end, step, interval, listener);}

    /**
     * 执行一次计时更新任务
     */
    private void tick() {
        // The product stays negative only while current is still short of end in the direction of
        // step. For example, start 3, end 0, step -1 gives updates 2 and 1, then complete when
        // current reaches 0.
        if ((current - end) * step < 0) {
            // The start value itself is never reported, because the first tick only moves past it.
            if (current != start) {
                listener.update(current);
                current = current + step;
            } else {
                current = current + step;
            }
            handler.postDelayed(tickTask, interval);
        } else {
            listener.complete();
        }
    }

    /**
     * 执行计时任务
     */
    public void start() {
        // The first tick runs on the caller's thread. Later ticks run on the handler's thread.
        // When the constructor already reported complete there is nothing to tick.
        if ((start - end) * step < 0) tick();
    }

    public void cancel() {
        if (handler != null) {
            handler.removeCallbacks(tickTask);
        }
    }

    public interface Listener {
        /**
         * 计时中回调
         */
        void update(int in);

        /**
         * 计时结束回调
         */
        void complete();
    }
}
