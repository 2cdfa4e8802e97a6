/*
 * Keeps per-path review verdicts for review implementations, keyed by the Md5Kits digest of each
 * path, in an in-memory map and a key-value store. Construction opens the store and queues
 * loadRecords on one lazily started background thread. loadRecords restores stored passes by
 * posting them to the main thread. prepareSources splits inputs into videos and images and blocks
 * until MediaSourceHelper.auditMedia hands back processed paths. allRecorded and allPassed answer
 * from the map that saveResults fills, and saveResults also writes JSON records to the store.
 */
package com.garmemex.app.module.review;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.prilanor.android.data.SerializeKits;
import com.prilanor.android.data.Size2D;
import com.prilanor.android.encrypt.Md5Kits;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.core.file.AppFileProvider;
import com.prilanor.android.store.KVEntry;
import com.prilanor.android.store.KVManager;
import com.garmemex.app.module.review.media.MediaInfo;
import com.garmemex.app.module.review.media.MediaSourceHelper;
import com.garmemex.app.module.review.media.VideoInput;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public abstract class AbSourceReview implements ISourceReview {
    private final Handler mainHandler;
    /**
     * Verdict per digest; a missing key means no verdict yet in this process. It is filled only
     * through saveResults, including restored passes, and read by allRecorded and allPassed.
     */
    private final Map<String, Boolean> reviewResults;
    private final KVEntry kvStore;
    /**
     * Every key that was in the store when loadRecords ran; saveResults checks it before writing a
     * failure.
     */
    private final Set<String> savedKeys;
    /**
     * Created on the first postOnReviewThread call; volatile so the double-checked creation there
     * makes the handler visible to other threads.
     */
    private volatile Handler reviewHandler;

    public AbSourceReview() {
        Logcat.forObject(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.reviewResults = new HashMap<>();
        // getKvName is called here, during construction, so a subclass override chooses which
        // store is opened.
        this.kvStore = KVManager.entry(getKvName());
        this.savedKeys = Collections.newSetFromMap(new ConcurrentHashMap<>());
        //加载历史
        postOnReviewThread(this::loadRecords);
    }

    /**
     * Runs as the auditMedia callback: it appends the processed paths and releases the latch that
     * prepareSources waits on, which also makes the appended paths visible to the waiting thread.
     */
    private static void deliverProcessResults(@NonNull List<String> results,
                                              @NonNull CountDownLatch latch,
                                              @NonNull String[] array) {
        results.addAll(Arrays.asList(array));
        latch.countDown();
    }

    private void markPassed(String path) {
        // 标记成功
        saveResult(path, true);
    }

    /**
     * 加载历史通过记录
     */
    private void loadRecords() {
        // Runs on the review thread. Every stored key joins savedKeys, passed or failed, but only
        // successful records are restored into memory below, so a stored failure counts as
        // unrecorded after a restart.
        savedKeys.addAll(Arrays.asList(kvStore.keySet()));
        for (String md5 : savedKeys) {
            // Each key is read in its own try, so one unreadable record does not stop the rest
            // from loading.
            try {
                ReviewRecord record = kvStore.getObject(md5, ReviewRecord.class);
                if (record != null && record.isSuccess()) {
                    String origin = record.getPath();
                    // Marking is posted to the main thread and skipped if a result for the key
                    // was recorded first. Marking rewrites the same stored record.
                    postOnMain(() -> {
                        if (!reviewResults.containsKey(md5)) {
                            markPassed(origin);
                        }
                    });
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 是否为可用的视频信息
     */
    public boolean isValidVideo(@NonNull MediaInfo mediaInfo) {
        // All five checks must hold; e.g. a still image with a size but duration 0 fails here and
        // prepareSources treats it as an image. Either getBps or getAbps above zero is enough.
        return FileKits.pathsExist(mediaInfo.getUri()) &&
                mediaInfo.getWidth() * mediaInfo.getHeight() > 0 &&
                mediaInfo.getDuration() > 0 &&
                mediaInfo.getFps() > 0 &&
                (mediaInfo.getBps() > 0 || mediaInfo.getAbps() > 0);
    }

    /**
     * Blocks the calling thread on the latch until auditMedia delivers results. Returns an empty
     * list when no input exists, and an empty list if interrupted.
     */
    @WorkerThread
    public List<String> prepareSources(@NonNull List<String> inputSources) {
        // 无论是视频还是图片，都先统一生成
        LinkedList<String> processResults = new LinkedList<>();
        CountDownLatch latch = new CountDownLatch(1);
        String tmpPath = AppFileProvider.getFilePath("temp");
        List<String> images = new LinkedList<>();
        List<VideoInput> videos = new LinkedList<>();
        // 视频和图片区分开来输入
        for (String entry : inputSources) {
            // Paths missing on disk are dropped from both lists, so they never reach auditMedia or
            // the result.
            if (!FileKits.pathsExist(entry)) {
                continue;
            }
            MediaInfo mediaInfo = MediaSourceHelper.INSTANCE.readMediaInfo(entry);
            if (isValidVideo(mediaInfo)) {
                // Each valid video is passed whole, from 0 to its full duration.
                videos.add(new VideoInput(entry, 0L, mediaInfo.getDuration()));
            } else {
                images.add(entry);
            }
        }
        // With no usable input the latch is never awaited and the empty list is returned at once.
        if (images.size() > 0 || videos.size() > 0) {
            Size2D size2D = new Size2D(2160, 3840);
            // auditMedia gets the temp directory, the fixed size 2160 by 3840 and the value 5; it
            // must invoke the callback for await to return, or this worker thread waits
            // indefinitely.
            MediaSourceHelper.INSTANCE.auditMedia(tmpPath, videos, images, size2D, 5, array -> deliverProcessResults(processResults, latch, array));
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag so callers further up can still see it.
                Thread.currentThread().interrupt();
                return new LinkedList<>();
            }
        }
        return processResults;
    }

    /**
     * Counts origins whose digest has any verdict and is true only when every one has; no
     * arguments gives true, and a repeated path counts once per occurrence.
     */
    public boolean allRecorded(String... origins) {
        int totalFinished = 0;
        for (String origin : origins) {
            String md5 = Md5Kits.md5(origin, false);
            if (reviewResults.containsKey(md5)) {
                totalFinished++;
            }
        }
        return totalFinished >= origins.length;
    }

    /**
     * Like allRecorded but counts only true verdicts; e.g. for (a, b) with a passed and b failed
     * the count is 1, below 2, so the result is false. No arguments gives true.
     */
    public boolean allPassed(@NonNull String... paths) {
        int total = 0;
        for (String path : paths) {
            String md5 = Md5Kits.md5(path, false);
            Boolean flag = reviewResults.get(md5);
            if (flag != null && flag) {
                total++;
            }
        }
        return total >= paths.length;
    }

    /**
     * Wraps one path in a list so single and batch saves follow the same rules.
     */
    public void saveResult(@NonNull String result, boolean passed) {
        LinkedList<String> list = new LinkedList<>();
        list.add(result);
        saveResults(list, passed);
    }

    public void saveResults(@NonNull List<String> list, boolean passed) {
        for (String res : list) {
            String md5 = Md5Kits.md5(res, false);
            reviewResults.put(md5, passed);
            // Keys loaded from the store are rewritten here only for a pass. Other keys are
            // written on every save.
            if (!savedKeys.contains(md5) || passed) {
                ReviewRecord history = new ReviewRecord(res, md5, passed);
                kvStore.putString(md5, SerializeKits.storeJson(history));
            }
        }
    }

    /**
     * Posts with zero delay, so even when called on the main thread the runnable runs later, never
     * inline.
     */
    protected void postOnMain(@NonNull Runnable runnable) {
        postDelayedOnMain(runnable, 0);
    }

    protected void postDelayedOnMain(@NonNull Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }

    /**
     * All review-thread work shares one HandlerThread, so tasks run one at a time in posting
     * order; the constructor queues loadRecords first, so it runs before any later task.
     */
    protected void postOnReviewThread(@NonNull Runnable runnable) {
        if (reviewHandler == null) {
            synchronized (this) {
                if (reviewHandler == null) {
                    HandlerThread thread = new HandlerThread("review-thread");
                    thread.start();
                    reviewHandler = new Handler(thread.getLooper());
                }
            }
        }
        reviewHandler.post(runnable);
    }

    /**
     * Name of the key-value store entry; a subclass can override it to keep its verdicts in a
     * separate store.
     */
    protected String getKvName() {
        return "review_kv_name";
    }
}
