/*
 * Queries the device MediaStore for images, videos or audio on a background thread, then sorts,
 * groups and hands the result to a callback. A ScannerThread holds the query settings. Its run
 * method calls scanImage, scanVideo and/or scanAudio; each walks a cursor, drops rows whose path
 * is missing or whose data is unusable, builds MediaFile objects and applies the optional
 * MediaFilter. The combined list is sorted, then split by bucket or by exif day through
 * groupByBucket or groupByExifDate, and sortedKeys orders the group keys. The map and key list
 * then go to the MediaLoader, either on the scanner thread or posted to the main looper.
 */
package com.prilanor.android.media.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.collection.ArrayMap;

import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.Size2D;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.media.bitmap.BitmapKits;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 简单的相册扫描器
 * */
public final class MediaScanner {

    /**
     * Shared by the thread and the static scan helpers; run brackets the query phase and then the
     * sort phase with startTiming and printHeader to log each duration.
     */
    private static final Logcat logger = Logcat.forClass(MediaScanner.class);

    /**
     * 媒体过滤器,在线程中安全的过滤掉不符合的条件的item
     * */
    public interface MediaFilter extends Serializable {
        /**
         * @return 是否接受该条数据
         * */
        boolean onFilter(@NonNull MediaFile file);
    }

    /**
     * Receives the final map and key list once per scan; deliverResult passes the thread's own
     * field objects.
     */
    public interface MediaLoader {

        /**
         * 排序完成后在主线程触发
         * @param results 分类和排序后的集合，汇集数据的key为"MediaScanner.allInOne"
         * @param keys 保存了key的集合
         * */
        @UiThread
        void onResult(ArrayMap<String, ArrayList<MediaFile>> results, ArrayList<String> keys);
    }

    /**
     * Wraps any Comparator so it can be handed to the thread; when present it replaces the
     * thread's own time/name ordering for the first full-list sort.
     */
    public static class MediaComparator implements Comparator<MediaFile> {
        private Comparator<MediaFile> delegate;

        public MediaComparator(Comparator<MediaFile> delegate) {
            this.delegate = delegate;
        }

        @Override
        public int compare(MediaFile o1, MediaFile o2) {
            // Delegates every comparison, so a null delegate throws NullPointerException on the
            // first compare.
            return delegate.compare(o1, o2);
        }
    }

    /**
     * 扫描任务线程
     * */
    private final static class ScannerThread extends Thread implements Comparator<MediaFile> {

        /**
         * Application context taken from the constructor argument, used only to reach the content
         * resolver in the scan helpers.
         */
        private Context context;
        // 媒体查询参数
        private String selector;
        /**
         * Selection arguments passed unchanged, together with selector, to each
         * ContentResolver.query.
         */
        private String[] args;
        /**
         * Overwritten at the start of run from orderType, so the constructor value only appears in
         * toString and is never sent to the database.
         */
        private String orderBy;
        // 媒体类型
        private int scanType;
        // 分类模式
        private int assortMode;
        // 排序类型
        private int orderType;
        // 是否所有数据汇集
        private boolean allInOne;
        // 媒体过滤器
        private MediaFilter filter;
        // 结果回调
        private MediaLoader loader;
        // 是否在主线程"合并"结果
        private boolean notifyOnMain;

        /**
         * Optional caller ordering; when null and scanType is 4, run sets it to a MediaComparator
         * around this thread, so audio results are always sorted by compare.
         */
        private MediaComparator comparator;

        // 结果
        private ArrayMap<String, ArrayList<MediaFile>> results = new ArrayMap<>();
        // 结果key保存
        private ArrayList<String> keys = new ArrayList<>();

        /**
         * Stores every setting as given except the context; nothing is validated, and unknown
         * scanType, assortMode or orderType values fall into the "other" branches of run and
         * compare.
         */
        private ScannerThread(@NonNull Context context, final @Nullable String selector, @Nullable String[] args, @Nullable String orderBy, @ScanType int scanType, @AssortMode int assortMode, @OrderType int orderType, final boolean allInOne, MediaFilter filter, MediaComparator comparator, MediaLoader loader, final boolean notifyOnMain) {
            this.context = context.getApplicationContext();
            this.selector = selector;
            this.args = args;
            this.orderBy = orderBy;
            this.scanType = scanType;
            this.assortMode = assortMode;
            this.orderType = orderType;
            this.allInOne = allInOne;
            this.filter = filter;
            this.loader = loader;
            this.notifyOnMain = notifyOnMain;
            this.comparator = comparator;
        }

        /**
         * 发射结果
         * */
        private void deliverResult() {
            // Run calls this only when loader is non-null, either inline or through a main-looper
            // post.
            loader.onResult(results, keys);
        }

        @Override
        public int compare(MediaFile o1, MediaFile o2) {
            int orderBy;
            // Orders by exif time and orderType: for 1 the sign is flipped so newer comes first,
            // e.g. times 100 and 200 give Long.compare -1, flipped to 1, so the 200 item sorts
            // first; 2 keeps ascending; any other value discards the time result and compares
            // display names ignoring case, returning 0 when either name is empty so those items
            // keep their relative place in the stable Collections.sort.
            orderBy = Long.compare(o1.getExifTime(), o2.getExifTime());
            // 1: 按时间降序, 2: 按时间升序, 其他: 按文件名
            if (1 == orderType) {
                orderBy = -orderBy;
            } else if (2 != orderType) {
                if (!TextUtils.isEmpty(o1.getName()) && !TextUtils.isEmpty(o2.getName()))
                    orderBy = o1.getName().compareToIgnoreCase(o2.getName());
                else
                    orderBy = 0;
            }
            return orderBy;
        }

        @Override
        public final void run() {
            // Thread.run only runs a Runnable given to Thread's constructor; none is given here,
            // so this call does nothing.
            super.run();
            logger.startTiming().error("开始扫描... config: " + toString());
            // This local list shadows the results field; it collects rows from every scan before
            // they are sorted and grouped into the field.
            List<MediaFile> results = new ArrayList<>();
            // Builds the SQL ORDER BY from orderType: 1 date added descending, 2 ascending, 3
            // display name ascending, anything else null so the provider's default order applies.
            switch (orderType) {
                case 1: // 按添加时间降序
                    orderBy = MediaStore.Files.FileColumns.DATE_ADDED + " DESC ";
                    break;
                case 2: // 按添加时间升序
                    orderBy = MediaStore.Files.FileColumns.DATE_ADDED + " ASC ";
                    break;
                case 3: // 按文件名排序
                    orderBy = MediaStore.Files.FileColumns.DISPLAY_NAME + " ASC ";
                    break;
                default:
                    orderBy = null;
                    break;
            }

            // Any exception from the scans is only logged; items added before it are kept and
            // still sorted, grouped and delivered.
            try {
                // 1: 图片, 2: 视频, 4: 音频, 其他: 图片和视频
                if (1 == scanType) {
                    results.addAll(scanImage(context, selector, args, orderBy, filter));
                } else if (2 == scanType) {
                    results.addAll(scanVideo(context, selector, args, orderBy, filter));
                } else if (4 == scanType) {
                    // Audio path: MediaStore audio rows first, then extra files from
                    // SpecialScanner, which receives the MediaStore list; duplicates across both
                    // are removed before sorting.
                    List<MediaFile> tmp = new ArrayList<>();
                    // 本地音频扫描(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
                    List<MediaFile> temp = scanAudio(context, selector, args, orderBy, filter);
                    
                    tmp.addAll(temp);
                    // 特殊目录音频扫描
                    tmp.addAll(SpecialScanner.scanSpecialFiles(temp, filter));
                    // 过滤重复
                    for (MediaFile file : tmp) {
                        // contains uses MediaFile.equals and walks the whole list each time, so
                        // this step is quadratic in the number of audio items.
                        if (!results.contains(file)) {
                            results.add(file);
                        }
                    }
                    if (null == comparator) {
                        comparator = new MediaComparator(this);
                    }
                } else {
                    // Any scanType other than 1, 2 or 4 lists all images followed by all videos,
                    // each in its own query order until the sort below.
                    results.addAll(scanImage(context, selector, args, orderBy, filter));
                    results.addAll(scanVideo(context, selector, args, orderBy, filter));
                }
            } catch (Exception e) {
                logger.error(e);
            } finally {
                // In finally, so the query duration is logged even after an exception.
                logger.printHeader("查询媒体数据库耗时");
            }
            // Restarts the timer so the second logged duration covers only sorting, grouping and
            // delivery.
            logger.startTiming();
            // A caller or audio comparator wins; otherwise the list is sorted with compare only
            // when orderType is non-zero, so orderType 0 keeps query order, images before videos
            // in the mixed case.
            if (null != comparator) {
                Collections.sort(results, comparator);
            } else if (orderType != 0) {
                Collections.sort(results, this);
            }
            // 1: 按目录分类, 2: 按exif时间分类, 其他: 不分类
            if (1 == assortMode) {
                // Replaces the empty field map with the grouped one; the ungrouped branch instead
                // puts the whole list under the single key "media" and leaves keys empty. The cast
                // holds because the local list was created as an ArrayList.
                this.results = groupByBucket(results);
            } else if (2 == assortMode) {
                this.results = groupByExifDate(results);
            } else {
                this.results.put("media", (ArrayList<MediaFile>) results);
            }
            // Bucket mode: keys take reverse string order and each bucket is re-sorted with
            // compare, so with orderType 0 or 3 each bucket ends up ordered by name even when a
            // caller comparator was given.
            if (1 == assortMode) {
                keys.addAll(sortedKeys(this.results, null, true));
                for (String key : keys) {
                    Collections.sort(this.results.get(key), this);
                }
                // The combined entry exists only in bucket mode with allInOne set and at least one
                // item; its key goes first and the full list is re-sorted with compare. It also
                // holds files with an empty bucket, which groupByBucket left out.
                if (allInOne && !results.isEmpty()) {
                    keys.add(0, "MediaScanner.allInOne");
                    Collections.sort(results, this);
                    this.results.put("MediaScanner.allInOne", (ArrayList<MediaFile>) results);
                }
            } else if (2 == assortMode) {
                // Day mode: with orderType 1 keys take reverse string order and each day is
                // re-sorted; otherwise keys stay in ascending string order and each day keeps the
                // order from the full-list sort.
                if (1 == orderType) {
                    keys.addAll(sortedKeys(this.results, null, true));
                    for (String key : keys) {
                        Collections.sort(this.results.get(key), this);
                    }
                } else {
                    keys.addAll(sortedKeys(this.results, null, false));
                }
            }

            // With no loader the scan still runs but nothing is delivered.
            if (null != loader) {
                // When notifyOnMain is set, delivery is posted to the main looper, so run logs and
                // returns before onResult runs; otherwise onResult runs on this scanner thread.
                if (notifyOnMain) {
                    // 在主线程触发回调
                    new Handler(Looper.getMainLooper()).post(this::deliverResult);
                } else {
                    deliverResult();
                }
            }
            logger.printHeader("本地相册数据排序耗时");
            // Logs the size of the full local list, not the number of groups or keys.
            logger.error("扫描完成... size--->" + results.size());
        }

        @Override
        public String toString() {
            // Leaves out context, filter, loader and comparator; used in the start log.
            return "ScannerThread{" +
                    "selector='" + selector + '\'' +
                    ", args=" + Arrays.toString(args) +
                    ", orderBy='" + orderBy + '\'' +
                    ", scanType=" + scanType +
                    ", assortMode=" + assortMode +
                    ", orderType=" + orderType +
                    '}';
        }
    }

    /**
     * 扫描音频文件
     * @see com.prilanor.android.media.content.SpecialScanner#scanSpecialFiles
     * @see #scanImage(Context, String, String[], String, MediaScanner.MediaFilter)
     * @see #scanVideo(Context, String, String[], String, MediaScanner.MediaFilter)
     * */
    static List<MediaFile> scanAudio(@NonNull Context context, @Nullable String sql, @Nullable String[] args, @Nullable String orderBy, MediaFilter filter)  {
        // 查询外部音乐
        logger.error("scanAudio...");
        // Any exception thrown by query is logged and leaves cursor null, so the method returns an
        // immutable empty list instead of throwing.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.DISPLAY_NAME,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.SIZE,
                            MediaStore.Audio.Media.DATE_ADDED,
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.MIME_TYPE,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ARTIST,
                    },
                    sql, args, orderBy
            );
        } catch (Exception e) {
            logger.error(e);
        }

        if (null == cursor) {
            logger.error("result--->null");
            return Collections.emptyList();
        }

        ArrayList<MediaFile> files = new ArrayList<>();
        try {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop
            // never runs and an empty list is returned.
            cursor.moveToFirst();
            // Pre-sizes for every row even though some rows are skipped below.
            files.ensureCapacity(cursor.getCount());
            while (!cursor.isAfterLast()) {
                // Each continue below still passes through the finally, which advances the cursor;
                // without it a skipped row would be read again forever.
                try {
                    // The path column is read as bytes, decoded with the platform default charset
                    // and trimmed; rows with no path, or whose path does not exist, are skipped
                    // before any other column is read.
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (null == blob || blob.length == 0)
                        continue;
                    String path = new String(blob).trim();
                    if (!FileKits.pathExists(path))
                        continue;

                    String id = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));

                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));

                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));

                    long valueInAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                    // MediaStore date columns hold seconds since the epoch; e.g. 1,000 becomes
                    // 1,000,000 ms.
                    long lDateAdd = TimeUnit.SECONDS.toMillis(valueInAdd);
                    long valueInModify = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                    long lDateModify = TimeUnit.SECONDS.toMillis(valueInModify);

                    String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));

                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));

                    // 4 marks audio, the same value run uses as scanType for audio.
                    int type = 4;

                    String singer = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));

                    // Audio has no pixel size, location or orientation, so those arguments are 0;
                    // the modified time is passed for two consecutive time arguments.
                    MediaFile file = new MediaFile(id, name, path, bucket, type, size, 0, 0, duration, lDateAdd, lDateModify, lDateModify, mimeType, 0, 0, 0, singer ,title);

                    // The filter runs on the scanner thread after the MediaFile is built; false
                    // drops the row, and a null filter keeps every row.
                    if (null != filter) {
                        if (filter.onFilter(file)) {
                            files.add(file);
                        }
                    } else {
                        files.add(file);
                    }
                } finally {
                    cursor.moveToNext();
                }
            }
        } finally {
            // Closed in finally so the cursor is released even when a column read throws; that
            // exception then reaches the catch in run.
            cursor.close();
        }
        logger.error("result--->" + files.size());
        return files;
    }

    /**
     * 扫描图片文件
     * {@link com.prilanor.android.media.content.SpecialScanner#scanSpecialFiles}
     * {@link #scanAudio(Context, String, String[], String, MediaScanner.MediaFilter)}
     * {@link #scanVideo(Context, String, String[], String, MediaScanner.MediaFilter)}
     * */
    static List<MediaFile> scanImage(@NonNull Context context, @Nullable String sql, @Nullable String[] args, @Nullable String orderBy, MediaFilter filter)  {
        logger.error("scanImage...");
        // As in scanAudio, a failing query is logged and yields an empty list.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.SIZE,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.DATE_MODIFIED,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.MIME_TYPE,
                            MediaStore.Images.Media.LATITUDE,
                            MediaStore.Images.Media.LONGITUDE,
                            MediaStore.Images.Media.ORIENTATION,
                    },
                    sql, args, orderBy
            );
        } catch (Exception e) {
            logger.error(e);
        }

        if (null == cursor) {
            logger.error("result--->null");
            return Collections.emptyList();
        }

        ArrayList<MediaFile> files = new ArrayList<>();
        try {
            cursor.moveToFirst();
            files.ensureCapacity(cursor.getCount());
            while (!cursor.isAfterLast()) {
                try {
                    // Same path checks as scanAudio: empty or missing files are skipped before any
                    // other column is read.
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (null == blob || blob.length == 0)
                        continue;
                    String path = new String(blob).trim();
                    if (!FileKits.pathExists(path))
                        continue;

                    String id = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));

                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));

                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));

                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));

                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));

                    long valueInAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    long lDateAdd = TimeUnit.SECONDS.toMillis(valueInAdd);
                    long valueInModify = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    long lDateModify = TimeUnit.SECONDS.toMillis(valueInModify);

                    String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));

                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));

                    double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE));

                    double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE));

                    int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

                    // 1 marks image, matching scanType 1.
                    int type = 1;

                    // When stored width or height is 0, e.g. 0 by 1080 gives a product of 0, the
                    // size is read from the file through BitmapKits.
                    if (0 == width * height) {
                        Size2D size2D = BitmapKits.getImageSize(path);
                        width = size2D.getWidth();
                        height = size2D.getHeight();
                    }

                    // Images whose size is still not positive after that lookup are skipped, so
                    // every returned image has width and height above 0.
                    if (width <= 0 || height <= 0) {
                        continue;
                    }

                    // Images carry no duration, singer or title: 0 and two empty strings.
                    MediaFile file = new MediaFile(id, name, path, bucket, type, size, width, height, 0, lDateAdd, lDateModify, lDateModify, mimeType, latitude, longitude, orientation ,"","");

                    if (null != filter) {
                        if (filter.onFilter(file)) {
                            files.add(file);
                        }
                    } else {
                        files.add(file);
                    }
                } finally {
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        logger.error("result--->" + files.size());
        return files;
    }

    /**
     * 扫描视频文件
     * {@link com.prilanor.android.media.content.SpecialScanner#scanSpecialFiles}
     * {@link #scanAudio(Context, String, String[], String, MediaScanner.MediaFilter)}
     * {@link #scanImage(Context, String, String[], String, MediaScanner.MediaFilter)}
     * */
    static List<MediaFile> scanVideo(@NonNull Context context, @Nullable String sql, @Nullable String[] args, @Nullable String orderBy, MediaFilter filter)  {
        logger.error("scanVideo...");
        // As in scanAudio, a failing query is logged and yields an empty list; no orientation
        // column is requested for video.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.WIDTH,
                            MediaStore.Video.Media.HEIGHT,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.DATE_MODIFIED,
                            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Video.Media.MIME_TYPE,
                            MediaStore.Video.Media.LATITUDE,
                            MediaStore.Video.Media.LONGITUDE,
                    },
                    sql, args, orderBy
            );
        } catch (Exception e) {
            logger.error(e);
        }

        if (null == cursor) {
            logger.error("result--->null");
            return Collections.emptyList();
        }

        ArrayList<MediaFile> files = new ArrayList<>();
        try {
            cursor.moveToFirst();
            files.ensureCapacity(cursor.getCount());
            while (!cursor.isAfterLast()) {
                try {
                    byte[] blob = cursor.getBlob(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (null == blob || blob.length == 0)
                        continue;
                    String path = new String(blob).trim();
                    if (!FileKits.pathExists(path))
                        continue;

                    String id = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));

                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));

                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));

                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));

                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                    // Skipped before any file access, since duration, width and height are all 0.
                    if (duration == 0 && width == 0 && height == 0) {
                        //data damaged maybe,just continue.
                        continue;
                    }

                    long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                    long valueInAdd = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    long lDateAdd = TimeUnit.SECONDS.toMillis(valueInAdd);
                    long valueInModify = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                    long lDateModify = TimeUnit.SECONDS.toMillis(valueInModify);

                    String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));

                    double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));

                    double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));

                    // 系统扫描不到播放时长时，从文件中读取
                    if (duration == 0 && width > 0 && height > 0 && size > 0) {
                        // Runs only when the database already gave both dimensions and a positive
                        // size; a row with duration 0 and a zero dimension keeps duration 0,
                        // because the size lookup comes after this check.
                        duration = MediaKits.getVideoDuration(path);
                    }
                    // Either dimension being 0 triggers reading both from the file through
                    // MediaKits; unlike images, the video is kept even if they stay 0.
                    if (width == 0 || height == 0) {
                        Size2D size2D = MediaKits.getVideoSize(path);
                        width = size2D.getWidth();
                        height = size2D.getHeight();
                    }

                    // A null or empty MIME type is replaced by one derived from the path.
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = MediaKits.getMimeType(path);
                    }

                    // 2 marks video; orientation is fixed at 0 and singer and title are empty.
                    MediaFile file = new MediaFile(id, name, path, bucket, 2, size, width, height, duration, lDateAdd, lDateModify, lDateModify, mimeType, latitude, longitude, 0 ,"","");

                    if (null != filter) {
                        if (filter.onFilter(file)) {
                            files.add(file);
                        }
                    } else {
                        files.add(file);
                    }
                } finally {
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        logger.error("result--->" + files.size());
        return files;
    }

    /**
     * 默认单目录分组模式
     * */
    static synchronized ArrayMap<String, ArrayList<MediaFile>> groupByBucket(@NonNull List<MediaFile> source) {
        // Groups files by bucket name in encounter order, so each group keeps source order, e.g.
        // buckets A, B, A give A holding the first and third files and B the second. Files with a
        // null or empty bucket join no group. static synchronized locks on the MediaScanner class.
        ArrayMap<String, ArrayList<MediaFile>> results = new ArrayMap<>();
        for (@NonNull MediaFile file : source) {
            if (TextUtils.isEmpty(file.getBucket())) {
                continue;
            }
            // get returns null for a new bucket; the containsKey check then creates and stores the
            // list before the add.
            ArrayList<MediaFile> files = results.get(file.getBucket());
            if (!results.containsKey(file.getBucket())) {
                files = new ArrayList<>();
                results.put(file.getBucket(), files);
            }
            files.add(file);
        }
        return results;
    }

    /**
     * 按拍摄时间（按天）分组
     * {@link #groupByBucket(List)}
     * */
    static ArrayMap<String, ArrayList<MediaFile>> groupByExifDate(@NonNull List<MediaFile> source) {
        // source_c splits the exif time into year, month and day in the default time zone;
        // target_c keeps its other time fields from creation and has milliseconds zeroed, so files
        // on the same calendar day produce the same key within one call. The key is the decimal
        // string of target_c's millisecond time.
        ArrayMap<String, ArrayList<MediaFile>> results = new ArrayMap<>();

        Calendar source_c = Calendar.getInstance();
        Calendar target_c = Calendar.getInstance(Locale.ROOT);

        for (@NonNull MediaFile file : source) {
            source_c.setTimeInMillis(file.getExifTime());
            target_c.set(source_c.get(Calendar.YEAR), source_c.get(Calendar.MONTH), source_c.get(Calendar.DAY_OF_MONTH));
            target_c.set(Calendar.MILLISECOND, 0);
            String day_key = String.valueOf(target_c.getTimeInMillis());

            // Unlike groupByBucket, every file lands in a group, including one with exif time 0,
            // which falls on the epoch's day in the default time zone.
            ArrayList<MediaFile> files = results.get(day_key);
            if (null == files) {
                files = new ArrayList<>();
                results.put(day_key, files);
            }

            files.add(file);
        }
        return results;
    }

    /**
     * 对桶或分组Map的key进行排序
     * */
    static ArrayList<String> sortedKeys(@NonNull ArrayMap<String, ArrayList<MediaFile>> results, @Nullable Comparator<String> comparator, boolean inDesc) {
        // DataKits.map2Array splits the map into key and value arrays; the "key" array is cast to
        // String[], sorted with the given comparator or natural string order, then reversed when
        // inDesc. E.g. "b", "A", "C" sort to "A", "C", "b" because uppercase sorts before
        // lowercase, and inDesc gives "b", "C", "A". Numeric day keys sort as strings, which
        // matches numeric order only while they have the same number of digits.
        String[] temp = DataKits.castArrayType((Object[]) DataKits.map2Array(results, "key", "value").get("key"), String.class);
        if (null != comparator) {
            Arrays.sort(temp, comparator);
        } else {
            Arrays.sort(temp);
        }
        // Copied into a new ArrayList because Arrays.asList is fixed-size; run inserts the
        // combined key at index 0.
        ArrayList<String> keys = new ArrayList<>(Arrays.asList(temp));
        if (inDesc) {
            Collections.reverse(keys);
        }
        return keys;
    }

    /**
     * 媒体类型
     * */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface ScanType {}

    /**
     * 分类模式
     * */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface AssortMode {}

    /**
     * 默认不排序，按添加时间升序，按添加时间降序，按文件名排序
     * */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface OrderType {}

    /**
     * Private constructor: only the static members and nested types are meant to be used.
     */
    private MediaScanner() { }
}
