/*
 * Keeps static, in-memory lists of the device's images, videos and audio files and gives callers
 * sorted, grouped views of them. When the service starts, handleScanIntent runs on its own looper
 * thread and gives each media type an observer on that type's handler. Each observer scans at
 * once, again ten seconds after a MediaStore change, and every fifteen minutes. Callers use the
 * static scan method: a request made before an instance exists waits in actionQueue, then in
 * pendingTasks until handleScanIntent flushes them. Each request starts any missing scan, waits
 * for the requested types' scanning flags to clear, builds its result with sortData and posts it
 * to the caller's handler or the main one.
 */
package com.selnelio.tools.content;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.collection.ArrayMap;

import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.concurrent.ThreadKits;
import com.prilanor.android.data.KeyValuePair;
import com.prilanor.android.data.SafeRunnable;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MediaStoreScanCacheService extends Service {
    private static final Logcat logger = Logcat.forClass(MediaStoreScanCacheService.class);
    /**
     * Set by the no-argument constructor and cleared in onDestroy. The static entry points read it
     * under the class lock to choose between queueing a request and posting it, and loadAndDeliver
     * dereferences it to reach the per-type handlers and observers.
     */
    private static MediaStoreScanCacheService instance = null;

    /**
     * Name given to the looper thread that onCreate creates for serviceHandler.
     */
    private final String threadName;
    private volatile Looper looper;
    /**
     * Stays null until onCreate runs, and postTask relies on that to park tasks in pendingTasks
     * instead of posting them.
     */
    private volatile ServiceHandler serviceHandler;
    /**
     * Each media type has its own handler. Observer scans and on-demand scans of one type are both
     * posted to that handler, so two scans of the same type run one after another, while different
     * types can scan at the same time.
     */
    private volatile Handler imageHandler;
    private volatile Handler videoHandler;
    private volatile Handler audioHandler;
    /**
     * Created in handleScanIntent and null before it. loadAndDeliver checks for null before it
     * re-posts an observer's periodic rescan.
     */
    private volatile ImagesObserver imagesObserver;
    private volatile VideosObserver videosObserver;
    private volatile AudiosObserver audiosObserver;

    /**
     * Static caches shared by every caller and every service instance. Each list is locked on
     * itself whenever it is replaced by a scan or copied by sortData.
     */
    private static final List<MediaFile> imageFiles = new ArrayList<>();
    private static final List<MediaFile> videoFiles = new ArrayList<>();
    private static final List<MediaFile> audioFiles = new ArrayList<>();

    /**
     * Delivery target for results when the caller passes no handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while a scan of that type runs, or from the moment loadAndDeliver queues one. They are
     * volatile so a flag cleared on a scanner thread is seen by the thread waiting on it.
     */
    private static volatile boolean imageScanning = false;
    private static volatile boolean videoScanning = false;
    private static volatile boolean audioScanning = false;

    /**
     * Holds requests made while no instance exists. Each entry forwards its task through
     * postToInstance once an instance has been created.
     */
    private static final ActionQueue actionQueue = new ActionQueue(true);
    /**
     * Tasks that arrive after construction but before onCreate has built serviceHandler. They run
     * in arrival order when handleScanIntent calls flushPendingTasks.
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();

    public MediaStoreScanCacheService() {
        this("MediaStore");

        // instance must be set before actionQueue is drained, because each queued entry calls
        // postToInstance, which dereferences instance.
        instance = this;
        actionQueue.drain();
    }

    /**
     * This constructor neither sets instance nor drains actionQueue, so the static entry points
     * can only reach an object built by the no-argument constructor.
     */
    public MediaStoreScanCacheService(String threadName) {
        this.threadName = threadName;
    }

    /**
     * Wraps the task so that an exception handed to onException is logged and does not propagate
     * to the service thread's loop.
     */
    private void postTask(Runnable task) {
        Runnable snippet = new SafeRunnable(task) {
            @Override
            protected void onException(Exception e) {
                logger.error(e);
            }
        };

        // Before onCreate there is no handler to post to, so the task is kept and run later,
        // inline, by flushPendingTasks.
        if (serviceHandler == null) {
            pendingTasks.add(snippet);
        } else {
            serviceHandler.post(snippet);
        }
    }

    /**
     * Logs and swallows any Exception so it cannot leave the handler callback that runs the task.
     * Errors still propagate.
     */
    private static void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    /**
     * Queries images ordered by date_added, and mediaFilter drops entries whose path no longer
     * exists. The flag is cleared in finally so waiters in loadAndDeliver are released even if the
     * query throws, and the timing header is printed only after a successful scan.
     */
    @WorkerThread
    private void scanImages() {
        logger.startTiming();
        imageScanning = true;
        try {
            List<MediaFile> mediaFiles = MediaScanner.scanImages(this,
                    null,
                    null,
                    "date_added DESC ",
                    mediaFilter);
            // The list is cleared and refilled under its lock, so sortData, which copies under the
            // same lock, never sees a half-filled list.
            synchronized (imageFiles) {
                imageFiles.clear();
                imageFiles.addAll(mediaFiles);
                // The list is sorted again because the query orders by date_added, while
                // DateComparator(1) orders by getExifTime, newest first.
                Collections.sort(imageFiles, new DateComparator(1));
            }
        } finally {
            imageScanning = false;
        }
        logger.printHeader("扫描图片数据库");
    }

    @WorkerThread
    private void scanVideos() {
        logger.startTiming();
        videoScanning = true;
        try {
            List<MediaFile> mediaFiles = MediaScanner.scanVideos(this,
                    null,
                    null,
                    "date_added DESC ",
                    mediaFilter);
            synchronized (videoFiles) {
                videoFiles.clear();
                videoFiles.addAll(mediaFiles);
                // Same sort as images: by exif time, newest first.
                Collections.sort(videoFiles, new DateComparator(1));
            }
        } finally {
            videoScanning = false;
        }
        logger.printHeader("扫描视频数据库");
    }

    @WorkerThread
    private void scanAudio() {
        logger.startTiming();
        audioScanning = true;
        try {
            List<MediaFile> mediaFiles = MediaScanner.scanAudio(this,
                    null,
                    null,
                    "date_added DESC ",
                    mediaFilter);
            // Adds audio found in extra folders that is not already among mediaFiles. This returns
            // an empty list when it is called within an hour of its previous run, so most rescans
            // add nothing from those folders.
            List<MediaFile> special = SpecialScanner.scanSpecialFiles(mediaFiles, mediaFilter);
            synchronized (audioFiles) {
                audioFiles.clear();
                audioFiles.addAll(mediaFiles);
                audioFiles.addAll(special);
                // Order 3 makes DateComparator sort by name, ignoring case, with unnamed files
                // first, rather than by time.
                Collections.sort(audioFiles, new DateComparator(3));
            }
        } finally {
            audioScanning = false;
        }
        logger.printHeader("扫描音频数据库");
    }

    /**
     * Public entry point. sources is a bit set (0x1 images, 0x10 videos, 0x100 audio), groupBy
     * picks bucket, date or no grouping, and sortBy builds the default comparator when none is
     * given. For example, sources 0x11 returns images and videos together.
     */
    @WorkerThread
    public static void scan(@NonNull Context context,
                            @Nullable Handler handler,
                            boolean injectList,
                            int sources,
                            int groupBy,
                            int sortBy,
                            MediaScanner.MediaFilter mediaFilter,
                            MediaScanner.MediaComparator comparator,
                            MediaScanner.MediaLoader loader) {
        synchronized (MediaStoreScanCacheService.class) {
            // If no instance exists and actionQueue already holds a request, an earlier call has
            // already tried to start the service, so only the first waiting request starts it.
            if (instance == null && actionQueue.isEmpty()) {
                // 尝试启动服务
                try {
                    // A failed start is only logged. The request is still queued below and waits
                    // in actionQueue until an instance is created.
                    context.startService(new Intent(context, MediaStoreScanCacheService.class));
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        }

        enqueue(() -> loadAndDeliver(loader, sources, injectList, groupBy, sortBy, mediaFilter, comparator, handler));
    }

    /**
     * Returns a map from group key to files, and a list giving the order of those keys. The caches
     * are only copied here and are never changed.
     */
    private static KeyValuePair<ArrayMap<String, ArrayList<MediaFile>>, ArrayList<String>> sortData(boolean injectList,
                                                                                                    int sources,
                                                                                                    int groupBy,
                                                                                                    int sortBy,
                                                                                                    MediaScanner.MediaFilter mediaFilter,
                                                                                                    MediaScanner.MediaComparator comparator) {
        logger.error("sortData start");
        Logcat logcat = Logcat.forTag("scanMediaLib").startTiming();
        if (comparator == null) {
            // With no comparator supplied, sortBy drives DateComparator: 1 gives newest first, 2
            // gives oldest first, and any other value sorts by name.
            comparator = new MediaScanner.MediaComparator(new DateComparator(sortBy));
        }
        ArrayMap<String, ArrayList<MediaFile>> dataList = new ArrayMap<>();
        ArrayList<String> dataKeys = new ArrayList<>();
        ArrayList<MediaFile> complete = new ArrayList<>();

        // 来源位：0x1 图片，0x10 视频，0x100 音频
        if ((sources & 1) != 0)
            synchronized (imageFiles) {
                // Example: sources 0x101 copies images and audio and skips videos. Each copy is
                // taken under that list's lock.
                complete.addAll(imageFiles);
            }

        if ((sources & 0x10) != 0)
            synchronized (videoFiles) {
                complete.addAll(videoFiles);
            }

        if ((sources & 0x100) != 0)
            synchronized (audioFiles) {
                complete.addAll(audioFiles);
            }

        // A file is kept only when the filter returns true. Removal goes through the iterator
        // because the list is being walked.
        if (mediaFilter != null) {
            Iterator<MediaFile> iterator = complete.iterator();
            while (iterator.hasNext()) {
                MediaFile item = iterator.next();
                if (!mediaFilter.onFilter(item)) {
                    iterator.remove();
                }
            }
        }

        // 分组方式：1 按目录，2 按日期，其它不分组
        if (1 == groupBy) {
            // Buckets are grouped and their keys ordered by MediaScanner, then each bucket is
            // sorted with the comparator.
            dataList = MediaScanner.groupByBucket(complete);
            dataKeys.addAll(MediaScanner.sortedKeys(dataList, null, true));
            for (String bucket : dataKeys) {
                Collections.sort(dataList.get(bucket), comparator);
            }
            // With injectList set and at least one file, an extra key "MediaScanner.allInOne" is
            // put first and holds every filtered file, sorted. An empty result gets no such key.
            if (injectList && !complete.isEmpty()) {
                dataKeys.add(0, "MediaScanner.allInOne");
                Collections.sort(complete, comparator);
                dataList.put("MediaScanner.allInOne", complete);
            }
        } else if (2 == groupBy) {
            dataList = MediaScanner.groupByDate(complete);
            // Files inside each date group are sorted only when sortBy is 1. Otherwise only the
            // key order changes, through the false flag, and each group keeps groupByDate's order.
            if (1 == sortBy) {
                dataKeys.addAll(MediaScanner.sortedKeys(dataList, null, true));
                for (String date : dataKeys) {
                    Collections.sort(dataList.get(date), comparator);
                }
            } else {
                dataKeys.addAll(MediaScanner.sortedKeys(dataList, null, false));
            }
        } else {
            // Any other groupBy returns one group, under the key "media", holding every filtered
            // file in sorted order.
            Collections.sort(complete, comparator);
            dataList.put("media", complete);
            dataKeys.add("media");
        }
        logcat.printHeader("排序耗时");
        logger.error("sortData end");
        return new KeyValuePair<>(dataList, dataKeys);
    }

    /**
     * Takes the same class lock as scan, so a request either sees an instance and posts at once,
     * or lands in actionQueue before a later drain.
     */
    private static void enqueue(Runnable task) {
        synchronized (MediaStoreScanCacheService.class) {
            if (instance == null) {
                actionQueue.add(() -> postToInstance(task));
            } else {
                instance.postTask(task);
            }
        }
    }

    /**
     * Runs the parked tasks inline on the service thread in insertion order, then empties the
     * list.
     */
    private void flushPendingTasks() {
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        logger.debug("----------- onStartCommand flags = " + flags + ", startId = " + startId);
        // serviceHandler already exists here because the system calls onCreate before
        // onStartCommand. Every start command, repeated ones included, queues one handleScanIntent
        // run.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        serviceHandler.sendMessage(msg);
        // START_STICKY_COMPATIBILITY asks the system to recreate the service after its process is
        // killed.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        logger.debug("----------- onUnbind intent = " + intent);
        return super.onUnbind(intent);
    }

    /**
     * Runs on the service thread. For each type, it creates an observer on that type's handler,
     * queues an immediate scan and registers for changes to the external content URI without
     * descendants. Each type has its own try block, so a failure with one type does not stop the
     * others.
     */
    @WorkerThread
    protected void handleScanIntent(@Nullable Intent intent) {
        logger.debug("----------- onHandleIntent start -----------");

        try {
            logger.debug("new ImagesObserver");
            imagesObserver = new ImagesObserver(imageHandler);

            logger.debug("imagesObserver.run() start");
            imagesObserver.postScan();
            logger.debug("imagesObserver.run() end");

            logger.debug("registerContentObserver imagesObserver start");
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, imagesObserver);
            logger.debug("registerContentObserver imagesObserver end");
        } catch (Exception e) {
            logger.debug("图片库扫描+注册内容提供者异常：");
            logger.error(e);
        }

        try {
            logger.debug("new VideosObserver");
            videosObserver = new VideosObserver(videoHandler);

            logger.debug("videosObserver.run() start");
            videosObserver.postScan();
            logger.debug("videosObserver.run() end");

            logger.debug("registerContentObserver videosObserver start");
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, videosObserver);
            logger.debug("registerContentObserver videosObserver end");
        } catch (Exception e) {
            logger.error("视频库扫描+注册内容提供者异常：");
            logger.error(e);
        }

        try {
            logger.debug("new AudiosObserver");
            audiosObserver = new AudiosObserver(audioHandler);

            logger.debug("audiosObserver.start() start");
            audiosObserver.postScan();
            logger.debug("audiosObserver.start() end");

            logger.debug("registerContentObserver audiosObserver start");
            getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, false, audiosObserver);
            logger.debug("registerContentObserver audiosObserver end");
        } catch (Exception e) {
            logger.error(e);
        }

        logger.debug("flush start");
        // Parked requests run only after the observers exist, so loadAndDeliver can find them when
        // it re-posts their periodic rescans.
        flushPendingTasks();
        logger.debug("flush end");

        logger.debug("----------- onHandleIntent end -----------");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.debug("----------- onCreate -----------");

        // Creating serviceHandler here is what switches postTask from parking tasks to posting
        // them.
        looper = ThreadKits.newLooper(threadName);
        serviceHandler = new ServiceHandler(looper);

        imageHandler = ThreadKits.newHandler("image_scanner");
        videoHandler = ThreadKits.newHandler("video_scanner");
        audioHandler = ThreadKits.newHandler("audio_handler");
    }

    /**
     * Unregisters the observers, stops the four threads and clears instance, so the next scan call
     * starts the service again. The static caches and flags are not reset.
     */
    @Override
    public void onDestroy() {
        logger.debug("----------- onDestroy -----------");
        unregisterObserver(imagesObserver);
        unregisterObserver(videosObserver);
        unregisterObserver(audiosObserver);
        ThreadKits.quitLooper(looper);
        ThreadKits.quit(imageHandler);
        ThreadKits.quit(videoHandler);
        ThreadKits.quit(audioHandler);
        instance = null;
    }

    private void unregisterObserver(ContentObserver observer) {
        if (observer != null) {
            // Skips observers that were never created, for example when handleScanIntent has not
            // run or failed before creating one.
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        logger.debug("----------- onBind intent = " + intent);
        // Returning null means the service can only be started, not bound.
        return null;
    }

    private static void postToInstance(Runnable task) {
        // Reads instance when the task runs, not when it was queued.
        instance.postTask(task);
    }

    private static void scanImagesOnInstance() {
        instance.scanImages();
    }

    /**
     * Wraps the image scan so that an exception thrown on the image handler thread is logged and
     * does not reach the looper.
     */
    private static void scanImagesSafely() {
        runSafely(MediaStoreScanCacheService::scanImagesOnInstance);
    }

    private static void scanVideosOnInstance() {
        instance.scanVideos();
    }

    private static void scanVideosSafely() {
        runSafely(MediaStoreScanCacheService::scanVideosOnInstance);
    }

    private static void scanAudioOnInstance() {
        instance.scanAudio();
    }

    private static void scanAudioSafely() {
        runSafely(MediaStoreScanCacheService::scanAudioOnInstance);
    }

    /**
     * Runs on the delivery handler and passes the group map and the ordered keys to the loader.
     */
    private static void deliverResult(MediaScanner.MediaLoader loader,
                                      KeyValuePair<ArrayMap<String, ArrayList<MediaFile>>, ArrayList<String>> pair) {
        loader.onResult(pair.key, pair.value);
    }

    /**
     * Runs on the service thread. A type is rescanned here only when its cache is empty and no
     * scan of it is under way. After that it waits only on the requested types, then sorts and
     * posts the result.
     */
    private static void loadAndDeliver(MediaScanner.MediaLoader loader,
                                       int sources,
                                       boolean injectList,
                                       int groupBy,
                                       int sortBy,
                                       MediaScanner.MediaFilter mediaFilter,
                                       MediaScanner.MediaComparator comparator,
                                       Handler handler) {
        // Without a loader there is no one to deliver to, so no scan is triggered and no sorting
        // is done.
        if (loader == null) {
            return;
        }

        // The flag is raised here, before the post, so a second request cannot post a duplicate
        // scan. Clearing the thread's queue also drops any delayed observer rescans waiting on it,
        // so the observer's periodic rescan is scheduled again.
        if (imageFiles.isEmpty() && !imageScanning) {
            imageScanning = true;
            instance.imageHandler.removeCallbacksAndMessages(null);
            instance.imageHandler.post(MediaStoreScanCacheService::scanImagesSafely);
            if (instance.imagesObserver != null) {
                // 900000 ms is fifteen minutes, the same interval the observer uses when it
                // reschedules itself.
                instance.imageHandler.postDelayed(instance.imagesObserver, 900000L);
            }
        }

        if (videoFiles.isEmpty() && !videoScanning) {
            videoScanning = true;
            instance.videoHandler.removeCallbacksAndMessages(null);
            instance.videoHandler.post(MediaStoreScanCacheService::scanVideosSafely);
            if (instance.videosObserver != null) {
                instance.videoHandler.postDelayed(instance.videosObserver, 900000L);
            }
        }

        if (audioFiles.isEmpty() && !audioScanning) {
            audioScanning = true;
            instance.audioHandler.removeCallbacksAndMessages(null);
            instance.audioHandler.post(MediaStoreScanCacheService::scanAudioSafely);
            if (instance.audiosObserver != null) {
                instance.audioHandler.postDelayed(instance.audiosObserver, 900000L);
            }
        }

        // 等待所需来源扫描完成
        if ((sources & 1) != 0) {
            while (imageScanning) ;
        }

        // Each wait covers only the requested sources. For example, sources 0x100 waits on
        // audioScanning alone, even while an image scan is running.
        if ((sources & 0x10) != 0) {
            while (videoScanning) ;
        }

        if ((sources & 0x100) != 0) {
            while (audioScanning) ;
        }

        KeyValuePair<ArrayMap<String, ArrayList<MediaFile>>, ArrayList<String>> pair = sortData(injectList,
                sources,
                groupBy,
                sortBy,
                mediaFilter,
                comparator);
        // pair is built before the post, so the loader receives a result computed on the service
        // thread.
        Runnable dispatcher = () -> deliverResult(loader, pair);

        if (handler != null) {
            handler.post(dispatcher);
        } else {
            mainHandler.post(dispatcher);
        }
    }

    /**
     * Every message, whatever its arg1, runs handleScanIntent with the Intent carried in obj.
     */
    private final class ServiceHandler extends Handler {
        private ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            handleScanIntent((Intent) msg.obj);
        }
    }

    /**
     * Serves both as a ContentObserver, whose callbacks arrive on the image handler, and as the
     * Runnable that scans images on that same handler.
     */
    private class ImagesObserver extends ContentObserver implements Runnable {
        private final Handler handler;

        private ImagesObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        private void postScan() {
            // Removing a pending copy first means at most one queued instance of this scan exists
            // at a time.
            handler.removeCallbacks(this);
            handler.post(this);
        }

        private void scheduleDelayedScan() {
            // Debounces changes: each change moves the scan to ten seconds later, so a burst of
            // MediaStore changes produces one scan ten seconds after the last one.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10000L);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            logger.error("ImagesObserver: onChange-->" + uri);
            scheduleDelayedScan();
        }

        @Override
        public void run() {
            try {
                scanImages();
            } catch (Exception e) {
                logger.error(e);
            } finally {
                logger.debug("need auto scan Image after delay 900000 ms");
                // Rescheduled in finally, so the fifteen-minute rescan continues even after a
                // failed scan.
                handler.postDelayed(this, 900000L);
            }
        }
    }

    /**
     * Video counterpart of ImagesObserver, with the same immediate scan, ten-second debounce and
     * fifteen-minute rescan, on the video handler.
     */
    private class VideosObserver extends ContentObserver implements Runnable {
        private final Handler handler;

        private VideosObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        private void postScan() {
            handler.removeCallbacks(this);
            handler.post(this);
        }

        private void scheduleDelayedScan() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10000L);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            logger.error("VideosObserver: onChange-->" + uri);
            scheduleDelayedScan();
        }

        @Override
        public void run() {
            try {
                scanVideos();
            } catch (Exception e) {
                logger.error(e);
            } finally {
                logger.debug("need auto scan videos after delay 900000 ms");
                handler.postDelayed(this, 900000L);
            }
        }
    }

    /**
     * Audio counterpart, whose scans run scanAudio on the audio handler, including the
     * extra-folder pass.
     */
    private class AudiosObserver extends ContentObserver implements Runnable {
        private final Handler handler;

        private AudiosObserver(Handler handler) {
            super(handler);
            this.handler = handler;
        }

        private void postScan() {
            handler.removeCallbacks(this);
            handler.post(this);
        }

        private void scheduleDelayedScan() {
            handler.removeCallbacks(this);
            handler.postDelayed(this, 10000L);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            logger.error("AudiosObserver: onChange-->" + uri);
            scheduleDelayedScan();
        }

        @Override
        public void run() {
            try {
                scanAudio();
            } catch (Exception e) {
                logger.error(e);
            } finally {
                logger.debug("need auto scan Audio after delay 900000 ms");
                handler.postDelayed(this, 900000L);
            }
        }
    }

    /**
     * 1：按时间降序，2：按时间升序，其它：按名称
     */
    private static class DateComparator implements Comparator<MediaFile> {
        private final int order;

        private DateComparator(int order) {
            this.order = order;
        }

        @Override
        public int compare(MediaFile f1, MediaFile f2) {
            // Example: with order 1, exif times 100 and 200 give -1, which is negated to 1, so the
            // newer file comes first. With order 2 the -1 stays and the older file comes first.
            int result = Long.compare(f1.getExifTime(), f2.getExifTime());
            if (1 == order) {
                result = -result;
            } else if (2 != order) {
                // A file with an empty name sorts before every named file.
                if (TextUtils.isEmpty(f1.getName()) || TextUtils.isEmpty(f2.getName())) {
                    result = Boolean.compare(!TextUtils.isEmpty(f1.getName()), !TextUtils.isEmpty(f2.getName()));
                } else {
                    // Example with order 3: names "b" and "A" compare positive ignoring case, so
                    // "A" sorts first.
                    result = f1.getName().compareToIgnoreCase(f2.getName());
                }
            }
            return result;
        }
    }

    /**
     * 过滤掉不存在的文件
     */
    private static final MediaScanner.MediaFilter mediaFilter = file -> isPlayable(file);

    /**
     * A file passes only when FileKits.pathsExist reports its uri path exists. This is used both
     * by the MediaStore scans and by the extra-folder scan.
     */
    private static boolean isPlayable(MediaFile file) {
        // 文件不存在退出
        if (!FileKits.pathsExist(file.getUri())) {
            return false;
        }
        return true;
    }
}
