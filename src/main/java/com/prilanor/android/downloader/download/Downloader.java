/*
 * Keeps a process-wide registry of CacheTasks keyed by URL and runs them on one shared thread
 * pool. download() first drops entries that are not downloading. It then returns null for a URL
 * that is still registered, or with overwrite cancels the old task and deletes its file, and
 * finally submits a new task wrapped in a TransferController. The static cancel, getTask, getState
 * and isDownloading read the shared registry, so they see tasks from every Downloader instance;
 * each access to it is synchronized on the map.
 */
package com.prilanor.android.downloader.download;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.downloader.SimpleTransferListener;
import com.prilanor.android.downloader.TransferListener;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class Downloader {

    private final static Logcat logger = Logcat.forClass(Downloader.class);
    /**
     * Shared by every Downloader instance, so all downloads compete for the same pool.
     */
    private final static ExecutorService executor = TaskPoolFactory.newPoolWithTimeouts("downloader", 3, 0, 10, 60 * 1000);
    /**
     * Keyed by the URL stored in each task's state; CacheTask.finishTask removes its own entry
     * when its run ends.
     */
    private final static Map<String, CacheTask> cacheTasks = Collections.synchronizedMap(new ArrayMap<>());
    /*主线程Handler*/
    final static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set from the first instance's application context and kept for the rest of the process.
     */
    private static Application application;
    /**
     * Per-instance record of the tasks this instance submitted; removeTask clears an entry here
     * together with the shared one.
     */
    private final Map<String, CacheTask> tasksByUrl = Collections.synchronizedMap(new ArrayMap<>());
    private final Context context;
    /**
     * Handler that CacheTask uses for listener callbacks: the main looper unless the caller passes
     * one.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Downloader(@NonNull Context context, @Nullable Handler handler) {
        this.context = context.getApplicationContext();
        if (application == null) {
            application = (Application) this.context;
        }

        if (null != handler) {
            this.handler = handler;
        }
    }

    /**
     * 批量取消下载任务
     *
     * @param codes 下载链接数组
     */
    public static void cancel(String... codes) {
        // Cancelling does not remove entries, because each task removes itself when its run
        // finishes, and a task still queued in the pool also runs and ends that way.
        synchronized (cacheTasks) {
            if (DataKits.isEmpty(codes)) {
                //取消所有下载任务
                for (CacheTask dst : cacheTasks.values()) {
                    dst.cancel();
                }
            } else {
                //取消指定任务
                for (String uri : codes) {
                    CacheTask dst = getTask(uri);
                    if (null != dst) {
                        dst.cancel();
                    }
                }
            }
        }
    }

    public static Downloader create(@NonNull Context context, @Nullable Handler handler) {
        return new Downloader(context, handler);
    }

    public static CacheState getState(@NonNull String url) {
        CacheTask task = getTask(url);
        return null == task ? null : task.getState();
    }

    public static CacheTask getTask(@NonNull String url) {
        synchronized (cacheTasks) {
            CacheTask cacheTask = cacheTasks.get(url);
            if (null == cacheTask) {
                logger.debug("Task not exit.");
                return null;
            } else {
                return cacheTask;
            }
        }
    }

    /**
     * True if any of the URLs has a registered task whose state reports downloading; unknown URLs
     * are skipped.
     */
    public static boolean isDownloading(@NonNull String... url) {
        for (String s : url) {
            CacheState state = getState(s);
            if (null != state && state.isDownloading()) {
                return  true;
            }
        }
        return false;
    }

    /**
     * Registers before submitting, so the task can already be found by URL when the pool starts
     * it.
     */
    private synchronized TransferController submitTask(CacheTask task) {
        synchronized (cacheTasks) {
            cacheTasks.put(task.getState().url, task);
            tasksByUrl.put(task.getState().url, task);
            executor.submit(task);
            return new TransferController(task);
        }
    }

    /**
     * Removes and destroys each registered task whose state does not report downloading, such as
     * finished or failed tasks left behind, so their URLs can be downloaded again.
     */
    private void removeInactiveTasks() {
        synchronized (cacheTasks) {
            List<String> removeList = new ArrayList<>();
            for (CacheTask task : cacheTasks.values()) {
                if (!isDownloading(task.getState().getUrl())) {
                    removeList.add(task.getState().getUrl());
                }
            }
            for (String s : removeList) {
                removeTask(s);
            }
        }
    }

    /**
     * Also called by CacheTask.finishTask; destroy closes the removed task's request.
     */
    void removeTask(@NonNull String uri) {
        synchronized (cacheTasks) {
            CacheTask task = cacheTasks.remove(uri);
            tasksByUrl.remove(uri);
            if (null != task) {
                task.destroy();
            }
        }
    }

    /**
     * 下载文件
     *
     * @param dst      存放路径
     * @param name     文件名称
     * @param listener 下载/进度 回调监听器
     * @param uri      下载链接
     */
    public TransferController download(@NonNull String dst, @NonNull String name, @NonNull TransferListener listener
            , @NonNull String uri) {
        return download(dst, name, listener, uri, false);
    }

    /**
     * 下载文件
     *
     * @param dst       存放路径
     * @param name      文件名称
     * @param listener  下载/进度 回调监听器
     * @param uri       下载链接
     * @param overwrite 是否覆盖下载
     */
    public TransferController download(@NonNull String dst, @NonNull String name, @NonNull TransferListener listener
            , @NonNull String uri, boolean overwrite) {
        return download(dst, name, listener, uri, overwrite, null);
    }

    /**
     * 下载文件
     *
     * @param dst       存放路径
     * @param name      文件名称
     * @param listener  下载/进度 回调监听器
     * @param uri       下载链接
     * @param overwrite 是否覆盖下载
     * @param tag       附加标签
     */
    public TransferController download(@NonNull String dst, @NonNull String name, @NonNull TransferListener listener
            , @NonNull String uri, boolean overwrite, Object tag) {
        logger.debug("提交下载任务--->" + uri);
        // After this, only tasks whose state reports downloading remain to block a new download of
        // the same URL.
        removeInactiveTasks();
        FileKits.ensureDirs(dst);
        synchronized (cacheTasks) {
            if (cacheTasks.containsKey(uri)) {
                if (!overwrite) {
                    logger.debug("" + uri);
                    return null;
                } else {
                    // The old task keeps running until it notices the flag, while submitTask
                    // replaces its entry with the new task right away.
                    cancel(uri);
                }
            }
        }
        if (overwrite) {
            // Deleted before the new task is built, since that task reads the stored state for
            // this file in its constructor.
            FileKits.deleteAndMeasure(new File(dst, name));
        }
        SimpleTransferListener wrapper = new SimpleTransferListener(listener);
        return submitTask(new CacheTask(this, context, handler, uri, dst, name, wrapper, tag));
    }
}
