/*
 * Process-wide singleton that keeps one CacheTask per url in a map, submits tasks to a thread
 * pool, and forwards pause, resume, cancel and state queries to them. Its handler is built on the
 * looper of the thread that first creates the instance, and every task posts its callbacks to that
 * looper. init stores the application context that later tasks receive; tasks built before init
 * get a null context. The enqueue methods first drop tasks that are not downloading, then skip or
 * replace duplicates, and each task removes itself through finishTask(url, task) when its run
 * ends.
 */
package com.selnelio.tools.http.multipart.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.logcat.Logcat;
import com.selnelio.tools.FileUtils;
import com.selnelio.tools.http.multipart.TransferListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 缓存下载
 * 提供下载的本地管理
 * 提供异步方式
 * 提供暂停和继续能力
 */
public final class Downloader {

    private Logcat logger = Logcat.forClass(Downloader.class);
    /**
     * Application context, so the singleton does not hold an activity.
     */
    private Context context;/* 上下文 */
    private static Downloader instance;
    /**
     * Keyed by the url string exactly as passed in; one entry per url.
     */
    private Map<String, CacheTask> tasks = new ArrayMap<>();
    private Handler handler;
    
    private Downloader() {
        // Handler needs a looper here, so the first call must come from a thread that has one.
        handler = new Handler(Looper.myLooper());
    }

    /**
     * Creates the instance lazily; handler then binds to the calling thread's looper.
     */
    public static synchronized Downloader getInstance() {
    	if (instance == null)
    		instance = new Downloader();
        return instance;
    }

    /**
     * May run after getInstance; the context is replaced only by a non-null one.
     */
    public static synchronized void init(@Nullable Context context) {
    	if (instance == null)
    		instance = new Downloader();
    	
    	if (context != null)
    		instance.context = context.getApplicationContext();
    }

    ///////////////////////////////////////////////// - 状态管理 - ////////////////////////////////////////////////

    /**
     * 取消任务
     *
     * @param urls 传入null表示取消全部
     */
    public void cancel(String... urls) {

        // Only an explicit null cancels all, leaving the tasks in the map until their run ends or
        // the next cleanup; calling cancel() with no arguments passes an empty array and cancels
        // nothing.
        if (urls == null) {
            for (String key : tasks.keySet()) {
                tasks.get(key).cancel();
            }
        }
        else {
            for (String s : urls) {
                CacheTask task = tasks.get(s);
                if (task != null) {
                    task.cancel();
                    finishTask(s);//含移除操作
                } else {
                    logger.debug("task not exit.");
                }
            }
        }
    }

    /**
     * Stops reporting to the listener of every task that saves to the given path (dir plus file
     * name); the downloads themselves go on.
     */
    public synchronized void removeListener(@NonNull String path) {
        // Matches on the full target path, not the url, so one call can silence several tasks that
        // save to the same file.
        for (CacheTask task : tasks.values()) {
            if (path.equals(task.getState().getFullAbsolutePath())) {
                task.removeListener();
            }
        }
    }

    /**
     * 移除无效的Task
     */
    synchronized void removeInactiveTasks() {
        // Urls are collected first and removed afterwards, so the map is not changed during
        // iteration; paused tasks count as inactive and are dropped too.
        List<String> invalids = new ArrayList<>();
        for (CacheTask task: tasks.values()) {
            if (isDownloading(task.getState().getUrl())) {
                continue;
            }
            invalids.add(task.getState().getUrl());
        }

        for (String url: invalids) {
            finishTask(url);
        }
    }

    /**
     * 查询下载缓存状态
     *
     * @param url  url
     * @return CacheState - 返回数据模型
     */
    public synchronized CacheState getState(@NonNull String url) {
        // Null both when there are no tasks and when the url is unknown.
        if (tasks.keySet().isEmpty()) {
            return null;
        }
        CacheTask task = tasks.get(url);
        if (task != null) {
            return task.getState();
        } else {
            logger.debug("task not exit.");
        }
        return null;
    }

    /**
     * 查询是否存在完成的下载缓存
     *
     * @param dir  本地目录
     * @param filename 本地文件名
     * @param url  url
     * @return 是否已完成缓存
     */
    public boolean isCompleted(@NonNull String dir, @NonNull String filename, @NonNull String url) {
    	// Builds a throwaway query task that is never submitted; it only reads the persisted state
    	// and the file length.
    	CacheTask downloadTask = new CacheTask(context, handler, url, dir, filename, null);
        return CacheState.STATE_COMPLETE == downloadTask.getState().getState();
    }

    /**
     * 查询状态
     */
    public boolean isDownloading(@NonNull String... urls) {

        // True as soon as one url is active; unknown urls are ignored, so an empty list gives
        // false.
        for (String url : urls) {
            CacheState state = getState(url);

            if (null != state) {
                // 暂停、完成、错误、取消以外的状态视为下载中
                if (CacheState.STATE_PAUSE == state.getState()
                        || CacheState.STATE_COMPLETE == state.getState()
                        || CacheState.STATE_ERROR == state.getState()
                        || CacheState.STATE_CANCEL == state.getState()
                        ) {/* PASS */
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 暂停任务
     *
     * @param url 传入null表示暂停全部
     */
    public void pause(String url) {

        // Null or an empty string pauses every task.
        if (TextUtils.isEmpty(url)) {
            for (String key : tasks.keySet()) {
                tasks.get(key).pause();
            }
        } else {
            CacheTask task = tasks.get(url);
            if (task != null) {
                task.pause();
            } else {
                logger.debug("task not exit.");
            }
        }
    }

    /**
     * 完成任务
     */
    synchronized void finishTask(@NonNull String url) {
        logger.debug("uri--->" + url + " finished");

        // Removes first, then destroy sets the cancelled flag so a running loop stops.
        CacheTask task = tasks.remove(url);
        if (task != null) {
            task.destroy();
        } else {
            logger.debug("task not exit.");
        }
    }

    /**
     * Finishes the task only while it is still the one under url, so an old task that ends after
     * being replaced leaves the new one alone.
     */
    synchronized void finishTask(@NonNull String url, @NonNull CacheTask task) {
        // A reference comparison, not equals.
        if (tasks.get(url) == task) {
            finishTask(url);
        }
    }

    /**
     * 恢复任务
     *
     * @param url 传入null表示恢复全部
     */
    public void resume(String url) {

        if (TextUtils.isEmpty(url)) {
            for (String key : tasks.keySet()) {
                tasks.get(key).resume();
            }
        } else {
            CacheTask task = tasks.get(url);
            if (task != null) {
                task.resume();
            } else {
                logger.debug("task not exit.");
            }
        }
    }

    ///	/////////////////////////////////////////// - Logistics - ///////////////////////////////////////////////


    /**
     * 提交任务
     *
     * @param dir      文件夹路径
     * @param listener 回调
     * @param addRepeat 为true时跳过已存在的任务
     * @param obj      附带数据
     * @param uris     下载地址
     */
    public synchronized void enqueueTask(@NonNull String dir, @NonNull TransferListener listener, final boolean addRepeat, Object obj, @NonNull String... uris) {

        // Cleanup runs first, so a finished or paused task under the same url is gone before the
        // duplicate check.
        removeInactiveTasks();

        for (String url : uris) {
            // When addRepeat is false, the existing task is finished and a new task is put under
            // the same key.
            if (getInstance().tasks.containsKey(url)) {
                if (addRepeat) {
                    logger.debug("发现重复任务，url-->" + url);
                    continue;
                }
                finishTask(url);
            }

            logger.debug("提交下载任务--->" + url);
            FileUtils.makeDirs(dir);
            CacheTask downloadTask = new CacheTask(context, handler, url, dir, listener, obj);
            getInstance().tasks.put(url, downloadTask);
            // submit2 runs the task's run() on the pool; progress comes back on this instance's
            // handler.
            TaskPoolFactory.submit2(downloadTask);
        }
    }

    public synchronized void enqueueUrls(@NonNull String dir, @NonNull TransferListener listener, final boolean addRepeat, @NonNull String... uris) {
    	// Same as enqueueTask with no attached data.
    	enqueueTask(dir, listener, addRepeat, null, uris);
    }

    public synchronized void enqueueFile(@NonNull String dir, @NonNull String filename, @NonNull TransferListener listener, @NonNull String url, final boolean restart) {
        enqueueFileWithData(dir, filename, listener, url, restart, null);
    }

    /**
     * 提交文件下载
     */
    public synchronized void enqueueFileWithData(@NonNull String dir, @NonNull String filename, @NonNull TransferListener listener, @NonNull String url, final boolean restart, Object data) {
        logger.debug("提交下载任务--->" + url);
        FileUtils.makeDirs(dir);
        removeInactiveTasks();

        if (getInstance().tasks.containsKey(url)) {
            // With restart the old task is finished and the file below is deleted, so the download
            // starts from zero; without it a duplicate url is ignored.
            if (restart) {
                finishTask(url);
            } else {
                logger.debug("发现重复任务，url-->" + url);
                return;
            }
        }

        if (restart) {
            FileUtils.deleteFile(new File(dir, filename));
        }

        CacheTask downloadTask = new CacheTask(context, handler, url, dir, filename, listener, data);
        getInstance().tasks.put(url, downloadTask);
        TaskPoolFactory.submit2(downloadTask);
    }
}
