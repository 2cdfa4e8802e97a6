/*
 * Keeps process-wide lists of image, video and audio files in step with the media store from a
 * started service. Each start intent passes through onStart to ServiceHandler on a private looper
 * thread. There, onHandleIntent drops the previous observers, then for each media type creates a
 * handler thread and a content observer, posts an immediate scan and registers the observer.
 * Changes are debounced into a rescan, and the autoScan extra makes every finished scan schedule
 * the next one. Each scan rebuilds a shared static list under that list's own lock, then sorts and
 * groups it.
 */
package com.prilanor.android.media.content;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.concurrent.ActionQueue;
import com.prilanor.android.concurrent.ThreadKits;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreService extends Service {
	
	static {
		new Handler(Looper.getMainLooper());
	}
	
	/**
	 * Shared with LoggingSafeRunnable, which reports its exceptions here.
	 */
	static final Logcat logger = Logcat.forClass(MediaStoreService.class);
	private final String threadName;
	
	/**
	 * Static, so every service instance and scan thread shares these lists; each scan method locks
	 * its list while replacing, sorting and grouping it.
	 */
	private static final List<MediaFile> imageFiles = new ArrayList<>();
	private static final List<MediaFile> videoFiles = new ArrayList<>();
	private static final List<MediaFile> audioFiles = new ArrayList<>();
	/**
	 * Keeps only entries whose URI path FileKits reports as existing; used both for media store
	 * query results and for special audio files.
	 */
	private static final MediaScanner.MediaFilter mediaFilter = MediaStoreService::isFileValid;
	
	private static final ActionQueue actionQueue = new ActionQueue(true);
	/**
	 * Created in onCreate; ServiceHandler runs on this looper, so intents are handled one at a
	 * time off the main thread.
	 */
	private volatile Looper looper;
	private volatile ServiceHandler serviceHandler;
	/**
	 * A separate thread shared by the image and video observers for change-triggered and periodic
	 * scans; quit in onDestroy.
	 */
	private volatile Handler scanHandler;
	
	/**
	 * Run and cleared at the end of onHandleIntent, which ServiceHandler calls on the service
	 * looper thread, so the list takes no lock.
	 */
	private List<Runnable> pendingTasks = new ArrayList<>();
	/**
	 * Volatile because onHandleIntent writes it on the service thread while observer runs read it
	 * on their handler threads; it decides whether a finished scan schedules another.
	 */
	private volatile boolean autoScan = false;
	/**
	 * Filled by onHandleIntent and emptied by releaseObservers; iteration over these synchronized
	 * lists takes an explicit lock.
	 */
	private final List<ContentObserver> observers = Collections.synchronizedList(new ArrayList<>());
	private final List<Handler> observerHandlers = Collections.synchronizedList(new ArrayList<>());
	
	public MediaStoreService() {
		this("MediaStore");
		// Android creates services through this no-argument constructor, so the shared action
		// queue is drained once for each service instance.
		actionQueue.drain();
	}
	
	public MediaStoreService(String name) {
		super();
		// Names the looper thread created in onCreate.
		threadName = name;
	}
	
	/**
	 * Runs each queued task on the calling thread in insertion order, then empties the list.
	 */
	private void flushPendingTasks() {
		for (Runnable task : this.pendingTasks) {
			task.run();
		}
		pendingTasks.clear();
	}
	
	private void releaseObservers() {
		// Unregistering comes first, so no new change callback can post a scan while the handlers
		// are being torn down.
		synchronized (observers) {
			for (ContentObserver observer : observers) {
				getContentResolver().unregisterContentObserver(observer);
				// Every observer class also implements Runnable, so the cast holds; image and
				// video observers post scans to scanHandler, and those pending runs are cancelled
				// here.
				scanHandler.removeCallbacks((Runnable) observer);
			}
			observers.clear();
		}
		// Handlers are quit only after their observers are unregistered, because a registered
		// observer delivers onChange on its handler.
		synchronized (observerHandlers) {
			for (Handler handler : observerHandlers) {
				ThreadKits.quit(handler);
			}
			observerHandlers.clear();
		}
	}
	
	private static boolean isFileValid(MediaFile mediaFile) {
		return FileKits.pathsExist(mediaFile.getUri());
	}
	
	@WorkerThread
	private void scanAudios() {
		logger.startTiming();
		// The query runs outside the lock, so the list is locked only for the swap, sort and
		// grouping.
		List<MediaFile> mediaFiles =
			MediaScanner.scanAudio(this, null, null, "date_added DESC ", mediaFilter);
		// Returns an empty list unless an hour has passed since SpecialScanner last ran, so
		// between those scans the audio list holds only media store entries.
		List<MediaFile> specialFiles = SpecialScanner.scanSpecialFiles(mediaFiles, mediaFilter);
		synchronized (audioFiles) {
			audioFiles.clear();
			audioFiles.addAll(mediaFiles);
			audioFiles.addAll(specialFiles);
			// 3: sort by name
			Collections.sort(audioFiles, new DateComparator(3));
			MediaScanner.groupByBucket(audioFiles);
			MediaScanner.groupByExifDate(audioFiles);
		}
		logger.printHeader("扫描音频数据库");
	}
	
	@WorkerThread
	private void scanImages() {
		logger.startTiming();
		// The date_added order from the query is replaced by the exif-time sort below.
		List<MediaFile> mediaFiles =
			MediaScanner.scanImage(this, null, null, "date_added DESC ", mediaFilter);
		synchronized (imageFiles) {
			imageFiles.clear();
			imageFiles.addAll(mediaFiles);
			// 1: newest first
			Collections.sort(imageFiles, new DateComparator(1));
			MediaScanner.groupByBucket(imageFiles);
			MediaScanner.groupByExifDate(imageFiles);
		}
		logger.printHeader("扫描图片数据库");
	}
	
	@WorkerThread
	private void scanVideos() {
		logger.startTiming();
		List<MediaFile> mediaFiles =
			MediaScanner.scanVideo(this, null, null, "date_added DESC ", mediaFilter);
		synchronized (videoFiles) {
			videoFiles.clear();
			videoFiles.addAll(mediaFiles);
			// 1: newest first
			Collections.sort(videoFiles, new DateComparator(1));
			MediaScanner.groupByBucket(videoFiles);
			MediaScanner.groupByExifDate(videoFiles);
		}
		logger.printHeader("扫描视频数据库");
	}
	
	@WorkerThread
	protected void onHandleIntent(@Nullable Intent intent) {
		logger.error("----------- onHandleIntent start -----------");
		if (null == intent) {
			return;
		}
		// Dropping the previous observers first keeps a repeated start from leaving duplicate
		// registrations and threads behind.
		releaseObservers();
		// Read before any observer is created, so the first scans already see the new setting.
		this.autoScan = intent.getBooleanExtra("key_auto_scan", false);
		logger.error("autoScan: " + this.autoScan);
		try {
			logger.error("new ImagesObserver");
			Handler handler = ThreadKits.newHandler("video_handler");
			observerHandlers.add(handler);
			ImagesObserver imagesObserver = new ImagesObserver(handler);
			observers.add(imagesObserver);
			logger.error("imagesObserver.run() start");
			// Only posts the first scan to the observer's own thread, so the surrounding logs
			// bracket the post, not the scan.
			imagesObserver.runNow();
			logger.error("imagesObserver.run() end");
			logger.error("registerContentObserver imagesObserver start");
			// With notifyForDescendants false, only changes reported for this exact collection URI
			// trigger onChange.
			getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				false,
				imagesObserver);
			logger.error("registerContentObserver imagesObserver end");
		} catch (Exception e) {
			logger.error("图片库扫描+注册内容提供者异常：");
			logger.error(e);
		}
		// Each media type has its own try block, so a failure for one type still lets the others
		// be set up.
		try {
			logger.error("new VideosObserver");
			Handler handler = ThreadKits.newHandler("video_handler");
			observerHandlers.add(handler);
			VideosObserver videosObserver = new VideosObserver(handler);
			observers.add(videosObserver);
			logger.error("videosObserver.run() start");
			videosObserver.runNow();
			logger.error("videosObserver.run() end");
			logger.error("registerContentObserver videosObserver start");
			getContentResolver().registerContentObserver(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				false,
				videosObserver);
			logger.error("registerContentObserver videosObserver end");
		} catch (Exception e) {
			logger.error("视频库扫描+注册内容提供者异常：");
			logger.error(e);
		}
		try {
			logger.error("new AudiosObserver");
			Handler handler = ThreadKits.newHandler("audio_handler");
			observerHandlers.add(handler);
			AudiosObserver audiosObserver = new AudiosObserver(handler);
			observers.add(audiosObserver);
			logger.error("audiosObserver.start() start");
			audiosObserver.runNow();
			logger.error("audiosObserver.start() end");
			logger.error("registerContentObserver audiosObserver start");
			getContentResolver().registerContentObserver(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				false,
				audiosObserver);
			logger.error("registerContentObserver audiosObserver end");
		} catch (Exception e) {
			logger.error(e);
		}
		logger.error("flush start");
		// Runs after all three observers exist; their first scans may still be pending on their
		// threads.
		flushPendingTasks();
		logger.error("flush end");
		logger.error("----------- onHandleIntent end -----------");
	}
	
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		logger.error("----------- onBind intent = " + intent);
		// Binding is not supported; the service is driven only by start intents.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		logger.error("----------- onCreate -----------");
		// Two worker threads are created: one for intents and one behind scanHandler; onDestroy
		// quits both.
		this.looper = ThreadKits.newLooper(threadName);
		this.serviceHandler = new ServiceHandler(this.looper);
		this.scanHandler = ThreadKits.newHandler("media_scanner");
	}
	
	@Override
	public void onDestroy() {
		logger.error("----------- onDestroy -----------");
		// Quits the threads created in onCreate and releases the observers and their threads.
		ThreadKits.quitLooper(this.looper);
		releaseObservers();
		ThreadKits.quit(this.scanHandler);
	}
	
	@Override
	public void onStart(@Nullable Intent intent, int startId) {
		logger.error("----------- onStart startId = " + startId);
		// Packs the intent and start id into a message so onHandleIntent runs on the service
		// looper, in the order the starts arrive.
		Message msg = this.serviceHandler.obtainMessage();
		msg.arg1 = startId;
		msg.obj = intent;
		this.serviceHandler.sendMessage(msg);
	}
	
	@Override
	public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
		logger.error("----------- onStartCommand flags = " + flags + ", startId = " + startId);
		this.onStart(intent, startId);
		// 0 is START_STICKY_COMPATIBILITY, so the system may recreate the service after killing
		// it, without promising a new onStartCommand call.
		return 0;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		logger.error("----------- onUnbind intent = " + intent);
		return super.onUnbind(intent);
	}
	
	private class AudiosObserver extends ContentObserver implements Runnable {
		
		private final Handler handler;
		
		private AudiosObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}
		
		private void runNow() {
			// Removing any queued run first leaves only the immediate run pending on this handler.
			handler.removeCallbacks(this);
			handler.post(this);
		}
		
		private void scheduleDelayed() {
			// Debounces bursts: each change pushes the scan back, so changes one second apart lead
			// to a single scan 3333 ms after the last one.
			handler.removeCallbacks(this);
			handler.postDelayed(this, 3333);
		}
		
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			// Called on this observer's handler thread, since that handler was passed to the
			// ContentObserver constructor.
			super.onChange(selfChange, uri);
			logger.error("AudiosObserver: onChange-->" + uri);
			scheduleDelayed();
		}
		
		@Override
		public void run() {
			try {
				scanAudios();
			} catch (Exception e) {
				logger.error(e);
			} finally {
				// With auto scan on, each finished scan queues the next one 300000 ms (five
				// minutes) later, even when the scan threw.
				if (autoScan) {
					handler.postDelayed(this, 300000L);
				}
			}
		}
	}
	
	/**
	 * Only the first scan runs on this observer's own handler; change-triggered and periodic scans
	 * go to scanHandler, so a scan can run on either thread, and the videoFiles lock keeps their
	 * list updates apart.
	 */
	private class VideosObserver extends ContentObserver implements Runnable {
		
		private final Handler handler;
		
		private VideosObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}
		
		private void runNow() {
			handler.removeCallbacks(this);
			handler.post(this);
		}
		
		private void scheduleDelayed() {
			// Only callbacks on scanHandler are removed, so a run still pending from runNow on the
			// observer's handler stays queued.
			scanHandler.removeCallbacks(this);
			scanHandler.postDelayed(this, 3333);
		}
		
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
			logger.error("VideosObserver: onChange-->" + uri);
			scheduleDelayed();
		}
		
		@Override
		public void run() {
			try {
				scanVideos();
			} catch (Exception e) {
				logger.error(e);
			} finally {
				if (autoScan) {
					// Periodic rescans here come every 30000 ms (30 s), ten times as often as
					// audio rescans.
					scanHandler.postDelayed(this, 30000L);
				}
			}
		}
	}
	
	/**
	 * Works like VideosObserver, but for images.
	 */
	private class ImagesObserver extends ContentObserver implements Runnable {
		
		private final Handler handler;
		
		private ImagesObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}
		
		private void runNow() {
			handler.removeCallbacks(this);
			handler.post(this);
		}
		
		private void scheduleDelayed() {
			scanHandler.removeCallbacks(this);
			scanHandler.postDelayed(this, 3333);
		}
		
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
			logger.error("ImagesObserver: onChange-->" + uri);
			scheduleDelayed();
		}
		
		@Override
		public void run() {
			try {
				scanImages();
			} catch (Exception e) {
				logger.error(e);
			} finally {
				if (autoScan) {
					scanHandler.postDelayed(this, 30000L);
				}
			}
		}
	}
	
	private static class DateComparator implements Comparator<MediaFile> {
		
		private int sortOrder;
		
		private DateComparator(int sortOrder) {
			this.sortOrder = sortOrder;
		}
		
		@Override
		public int compare(MediaFile o1, MediaFile o2) {
			// Example with order 1: exif times 100 and 200 give -1, which is negated to 1, so the
			// entry with time 200 sorts first.
			int result = Long.compare(o1.getExifTime(), o2.getExifTime());
			// 1: date descending, 2: date ascending, otherwise by name
			if (1 == sortOrder) {
				result = -result;
			} else if (2 != sortOrder) {
				if (!TextUtils.isEmpty(o1.getName()) && !TextUtils.isEmpty(o2.getName())) {
					// Example: "apple" against "Banana" is negative, so "apple" comes first
					// whatever the case.
					result = o1.getName().compareToIgnoreCase(o2.getName());
				} else {
					// Empty names sort before non-empty ones; two empty names compare equal.
					return Boolean.compare(!TextUtils.isEmpty(o1.getName()), !TextUtils.isEmpty(o2.getName()));
				}
			}
			return result;
		}
	}
	
	/**
	 * Each message carries one start intent; handling them all on one looper keeps onHandleIntent
	 * from running concurrently with itself.
	 */
	private final class ServiceHandler extends Handler {

		private ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaStoreService.this.onHandleIntent((Intent) msg.obj);
		}
	}
}
