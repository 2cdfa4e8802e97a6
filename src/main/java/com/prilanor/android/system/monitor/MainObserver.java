/*
 * Samples the main thread's stack on a private handler thread and hands the collected frames to
 * one-shot callbacks. A sample runs timeoutMs after the latest scheduleReset and then schedules
 * the next one, so samples repeat until they are rescheduled or flushed. A frame is kept only if
 * it starts with a whitelisted prefix, does not contain "Unknown Source", and shows up in at least
 * two samples. The frame collections are touched only by tasks on that handler thread, while the
 * callbacks list is shared with callers and guarded by its own lock.
 */
package com.prilanor.android.system.monitor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

class MainObserver {

    private static final String[] ignoredFrames = new String[]{"Unknown Source"};

    private final long timeoutMs;
    private final Handler handler;
    private final Set<String> whitelistPrefixes = new HashSet<>();
    private final Map<String, Boolean> frameCache = new HashMap<>();
    private final LinkedList<Callback> callbacks = new LinkedList<>();
    private final LinkedList<String> pendingStacks = new LinkedList<>();

    /**
     * 这个集合作用：
     * 1. 避免同一时间重复添加栈帧
     */
    private final HashSet<String> reportedFrames = new HashSet<>();

    MainObserver(long timeoutMs, String... whitelist) {
        this.timeoutMs = timeoutMs;
        whitelistPrefixes.addAll(Arrays.asList(whitelist));
        HandlerThread thread = new HandlerThread("main-observer-thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 抓取栈帧
     */
    private void sampleStack() {
        Thread mainThread = Looper.getMainLooper().getThread();
        StackTraceElement[] stackTrace = mainThread.getStackTrace();
        for (StackTraceElement element : stackTrace) {
            String frame = element.toString();
            // A frame's first sighting only classifies and caches it. The frame is queued later,
            // when another sample sees it again and its cached value is true. Example: with prefix
            // "com.app", the frame "com.app.Foo.bar(Foo.java:10)" is cached in one sample and
            // queued in the next.
            if (!frameCache.containsKey(frame)) {
                // 是否属于业务栈帧
                boolean isMine = false;
                for (String prefix : whitelistPrefixes) {
                    if (frame.startsWith(prefix)) {
                        isMine = true;
                        break;
                    }
                }

                if (isMine) {
                    // 是否包含在忽略的栈帧中
                    for (String ignored : ignoredFrames) {
                        if (frame.contains(ignored)) {
                            isMine = false;
                            break;
                        }
                    }
                }

                frameCache.put(frame, isMine);
            } else {
                if (frameCache.get(frame) == Boolean.TRUE) {
                    // 栈在本次采样中未重复
                    if (!reportedFrames.contains(frame)) {
                        pendingStacks.addLast(frame);
                        // reportedFrames keeps each frame queued only once between flushes, in the
                        // order its repeat was first seen.
                        reportedFrames.add(frame);
                    }
                }
            }
        }
        scheduleReset();
    }

    /**
     * 重置采样栈帧
     */
    private void resetSamples() {
        reportedFrames.clear();
        pendingStacks.clear();
    }

    /**
     * Despite its name, this task takes a sample; flushTask is the one that clears.
     */
    private final Runnable resetTask = this::sampleStack;

    public interface Callback {
        /**
         * 由于Stack是从子线程中采集，所以始终是子线程回调
         *
         * @param stack 栈帧
         */
        @WorkerThread
        void onStackReport(@NonNull String[] stack);
    }

    private final Runnable flushTask = this::resetSamples;

    private final Runnable registerTask = this::dispatchReports;

    private void dispatchReports() {
        // The frames are copied once, and each callback is removed as it is called. So each
        // registration gets a single report of the frames pending at dispatch time, and that
        // report can be empty.
        String[] reports = pendingStacks.toArray(new String[0]);
        while (true) {
            Callback callback;
            synchronized (callbacks) {
                if (callbacks.isEmpty()) break;
                callback = callbacks.pollFirst();
            }
            if (null == callback) continue;
            callback.onStackReport(reports);
        }
    }

    /**
     * 安排采样
     */
    void scheduleReset() {
        // 控制一个doFrame中必须至少采样一个栈。
        handler.removeCallbacks(resetTask); // 清空之前回调
        // Removing first means that calls spaced less than timeoutMs apart keep the sample from
        // ever running.
        handler.postDelayed(resetTask, timeoutMs);
    }

    void flushReports() {
        handler.removeCallbacks(resetTask);
        // 抛入队列，取消竞争
        handler.post(flushTask);
    }

    void addCallback(@NonNull Callback callback) {
        synchronized (callbacks) {
            // contains compares with equals, so the single shared mainCallback instance is queued
            // only once until it is dispatched.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }
        // 保证回调分发一定在doFrame后 (doFrame回调事件先于pendingStacks添加)
        handler.removeCallbacks(registerTask);
        // Removing any queued dispatch first merges several registrations into one run.
        handler.post(registerTask);
    }
}
