/*
 * Queries the Android MediaStore for images, videos or audio, turns each usable cursor row into a
 * MediaFile, and offers helpers to bucket those files by calendar day or by bucket name and to
 * order the bucket keys. The three scan methods share one shape: run a query, walk the cursor,
 * skip rows with an empty or missing path or unusable data, fill gaps from the file itself, build
 * a MediaFile, apply the optional MediaFilter, then close the cursor. scanWithCache passes the
 * scan settings and the MediaLoader callback on to MediaStoreScanCacheService. The three static
 * synchronized helpers lock on the class, so concurrent grouping and key sorting calls run one at
 * a time.
 */
package com.selnelio.tools.content;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.collection.ArrayMap;

import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.MediaKits;
import com.selnelio.tools.ArraysUtils;
import com.selnelio.tools.TimeKits;
import com.selnelio.tools.media.BitmapUtil;
import com.selnelio.tools.media.MediaUtils;
import com.selnelio.tools.motion.Size2D;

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
import java.util.Objects;

/**
 * 媒体扫描工具类，支持自定义分组方式、排序方式、过滤方式
 */
public final class MediaScanner {

    /**
     * Shared by every method; scan progress and result counts are written at error level.
     */
    private static final Logcat logger = Logcat.forClass(MediaScanner.class);

    /**
     * Private so the class cannot be instantiated; every member is used statically.
     */
    private MediaScanner() {
    }

    /**
     * 交由 MediaStoreScanCacheService 扫描并回调结果
     */
    public static void scanWithCache(@NonNull Context context,
                                     @Nullable Handler handler,
                                     @ScanType int scanType,
                                     @OrderType int orderType,
                                     @AssortMode int assortMode,
                                     boolean reverse,
                                     MediaFilter filter,
                                     MediaComparator comparator,
                                     MediaLoader mediaLoader) {

        // Note the argument order differs from this method's parameters: reverse moves ahead of
        // scanType when passed to the service.
        MediaStoreScanCacheService.scan(context,
                handler, reverse, scanType, orderType, assortMode, filter, comparator, mediaLoader);
    }

    /**
     * Keys are the String form of the millisecond value TimeKits.dateToMillis returns for the
     * year, month and day of each file's EXIF time. Files from the same day therefore land in one
     * list. ArrayMap does not keep insertion order, so callers get an ordered key list from
     * sortedKeys.
     */
    public static synchronized ArrayMap<String, ArrayList<MediaFile>> groupByDate(@NonNull final List<MediaFile> mediaFiles) {
        final ArrayMap<String, ArrayList<MediaFile>> bucketMap = new ArrayMap<>();
        // One Calendar in the default time zone is reused for every item; the class-wide lock
        // keeps concurrent calls to these helpers from interleaving.
        Calendar calendar = Calendar.getInstance();
        for (MediaFile item : mediaFiles) {
            calendar.setTimeInMillis(item.getExifTime());
            // Hours and minutes are dropped, so a file at 09:00 and one at 21:00 on the same day
            // yield identical keys. Calendar.MONTH is zero-based and is passed on unchanged.
            String dateKey = String.valueOf(TimeKits.dateToMillis(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)));

            ArrayList<MediaFile> fileGroups;
            // The first file seen for a key creates that key's list; later files append to it.
            if (!bucketMap.containsKey(dateKey)) {
                fileGroups = new ArrayList<>();
                bucketMap.put(dateKey, fileGroups);
            } else {
                fileGroups = bucketMap.get(dateKey);
            }

            if (fileGroups != null) {
                fileGroups.add(item);
            }
        }
        return bucketMap;
    }

    /**
     * Groups by bucket name. Files whose bucket is null or empty are dropped, so for 5 inputs
     * where 2 lack a bucket, the lists hold 3 files in total.
     */
    public static synchronized ArrayMap<String, ArrayList<MediaFile>> groupByBucket(@NonNull final List<MediaFile> mediaFiles) {
        final ArrayMap<String, ArrayList<MediaFile>> bucketMap = new ArrayMap<>();
        for (MediaFile item : mediaFiles) {
            if (TextUtils.isEmpty(item.getBucket())) {
                continue;
            }

            ArrayList<MediaFile> fileGroups;
            if (!bucketMap.containsKey(item.getBucket())) {
                fileGroups = new ArrayList<>();
                bucketMap.put(item.getBucket(), fileGroups);
            } else {
                fileGroups = bucketMap.get(item.getBucket());
            }

            if (fileGroups != null) {
                fileGroups.add(item);
            }
        }
        return bucketMap;
    }

    /**
     * Takes the map's keys through ArraysUtils, sorts them with the given comparator or, when it
     * is null, by natural String order, then reverses the list if asked. Natural order compares
     * character by character, so millisecond keys of equal length come out in ascending time
     * order.
     */
    public static synchronized ArrayList<String> sortedKeys(@NonNull final ArrayMap<String, ArrayList<MediaFile>> bucketMap,
                                                            @Nullable Comparator<String> comparator,
                                                            boolean reversed) {
        final Object[] keyObjects = (Object[]) ArraysUtils.toKeyValueArrays(bucketMap, "key", "value").get("key");
        // Throws NullPointerException if the helper returns nothing under "key"; the labels here
        // must match the ones passed just above.
        Objects.requireNonNull(keyObjects);
        final String[] keys = ArraysUtils.toTypedArray(keyObjects, String.class);
        if (comparator != null) {
            Arrays.sort(keys, comparator);
        } else {
            Arrays.sort(keys);
        }

        // Copied into a fresh ArrayList so the result is growable, unlike the fixed-size
        // Arrays.asList view. Reversing after sorting turns ascending into descending, e.g. [a, b,
        // c] becomes [c, b, a].
        ArrayList<String> sortedKeys = new ArrayList<>(Arrays.asList(keys));
        if (reversed) {
            Collections.reverse(sortedKeys);
        }
        return sortedKeys;
    }

    /**
     * 扫描全部图片
     *
     * @param selection     条件
     * @param selectionArgs 条件
     * @param sortOrder     排序
     */
    public static List<MediaFile> scanImages(@NonNull final Context context,
                                             @Nullable String selection,
                                             @Nullable String[] selectionArgs,
                                             @Nullable String sortOrder,
                                             MediaFilter mediaFilter) {
        // Every column read below through getColumnIndex must be listed here, or the lookup
        // returns -1.
        final String[] project = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.ORIENTATION
        };
        logger.error("scanImage...");
        Cursor cursor = null;
        // Any exception from the query is logged and swallowed, leaving cursor null so the method
        // returns an empty list.
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            project,
                            selection,
                            selectionArgs,
                            sortOrder);
        } catch (Exception ex) {
            logger.error(ex);
        }

        if (cursor == null) {
            logger.error("result--->null");
            // This empty list is immutable, while the normal path returns a mutable ArrayList;
            // callers should not add to the result.
            return Collections.emptyList();
        }

        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        try {
            // On an empty cursor isAfterLast is already true, so the loop body never runs and an
            // empty list is returned.
            cursor.moveToFirst();
            mediaFiles.ensureCapacity(cursor.getCount());
            while (!cursor.isAfterLast()) {
                // The finally advances the cursor even when a row is skipped with continue;
                // without it each continue would revisit the same row forever.
                try {
                    // 路径
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    if (data == null || data.length == 0) {
                        continue;
                    }
                    // The path comes in as a blob, is decoded with the platform default charset
                    // and is trimmed before the existence check.
                    String dataPath = new String(data).trim();
                    // 路径不存在跳过
                    if (!FileKits.pathExists(dataPath)) {
                        continue;
                    }

                    // 媒体ID
                    String mediaId = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                    // 媒体名称，含后缀
                    String mediaName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    // 图片宽度
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    // 图片高度
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    // 媒体大小
                    long mediaSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // sd卡添加时间
                    long sdCreateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                    // sd卡修改时间
                    long sdLastModifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                    // 所在目录名
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    // mime type
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                    double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LATITUDE));
                    double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Images.ImageColumns.LONGITUDE));
                    int orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));

                    // A product of zero means the store lacks either dimension, e.g. 4000 x 0, so
                    // both are read from the image file instead.
                    if (width * height == 0) {
                        Size2D size2D = BitmapUtil.readImageSize(dataPath);
                        width = size2D.getWidth();
                        height = size2D.getHeight();
                    }

                    // 无效文件跳过
                    if (width <= 0 || height <= 0) {
                        continue;
                    }

                    // Type 1 marks images; the video scan uses 2 and audio 3. The store's times
                    // are in seconds and become milliseconds here, e.g. 1700000000 becomes
                    // 1700000000000. The modified time fills two consecutive time arguments, and
                    // duration is 0.
                    MediaFile mediaFile = new MediaFile("" + mediaId,
                            mediaName,
                            dataPath,
                            bucketName,
                            1,
                            mediaSize,
                            width,
                            height,
                            0,
                            sdCreateTime * 1000,
                            sdLastModifyTime * 1000,
                            sdLastModifyTime * 1000,
                            mimeType,
                            latitude,
                            longitude,
                            orientation,
                            false,
                            "",
                            "");

                    // A filter returning true keeps the file; with no filter every row that passed
                    // the checks above is kept.
                    if (mediaFilter != null) {
                        if (mediaFilter.onFilter(mediaFile)) {
                            mediaFiles.add(mediaFile);
                        }
                    } else {
                        mediaFiles.add(mediaFile);
                    }
                } finally {
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        // Counts only the rows kept after skipping and filtering, not the cursor size.
        logger.error("result--->" + mediaFiles.size());
        return mediaFiles;
    }

    /**
     * 扫描全部视频
     * <p>
     * 注意不要在UI线程直接调用
     *
     * @param selection     条件
     * @param selectionArgs 条件
     * @param sortOrder     排序
     */
    public static List<MediaFile> scanVideos(@NonNull final Context context,
                                             @Nullable String selection,
                                             @Nullable String[] selectionArgs,
                                             @Nullable String sortOrder,
                                             MediaFilter mediaFilter) {
        // Unlike the image query this one also reads DURATION and has no ORIENTATION column; the
        // trailing comma is legal in an array initializer.
        final String[] project = {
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
        };

        logger.error("scanVideo...");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            project,
                            selection,
                            selectionArgs,
                            sortOrder);
        } catch (Exception ex) {
            logger.error(ex);
        }

        if (cursor == null) {
            logger.error("result--->null");
            return Collections.emptyList();
        }

        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        try {
            cursor.moveToFirst();
            mediaFiles.ensureCapacity(cursor.getCount());
            while (!cursor.isAfterLast()) {
                // Same loop contract as the image scan: the finally advances the cursor on every
                // path, including each continue.
                try {// 路径
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    if (data == null || data.length == 0) {
                        continue;
                    }
                    String dataPath = new String(data).trim();
                    // 路径不存在跳过
                    if (!FileKits.pathExists(dataPath)) {
                        continue;
                    }
                    // 媒体ID
                    String mediaId = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                    // 媒体名称，含后缀
                    String mediaName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    // 视频宽度
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    // 视频高度
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    // 视频时长
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                    // 宽高时长同时为空值时，认为是无效文件跳过
                    if (duration == 0 && width == 0 && height == 0) {
                        // Only rows where duration, width and height are all zero are treated as
                        // invalid; a row with any one of them set continues.
                        continue;
                    }

                    // 媒体大小
                    long mediaSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    // sd卡添加时间
                    long sdCreateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
                    // sd卡修改时间
                    long sdLastModifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED));
                    // 所在目录名
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    // mime type
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                    double latitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
                    double longitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));

                    // Duration is read from the file only when the store reports 0 while the
                    // dimensions and size look valid, e.g. 1920 x 1080 at 5000000 bytes with
                    // duration 0.
                    if (duration == 0
                            && width > 0
                            && height > 0
                            && mediaSize > 0) {
                        duration = MediaKits.getVideoDuration(dataPath);
                    }

                    // Either dimension being 0 triggers a read from the file. This Size2D is the
                    // com.prilanor type, not the one imported above, and its values are not
                    // checked afterwards, so zero sizes can still reach the MediaFile.
                    if (width == 0 || height == 0) {
                        com.prilanor.android.data.Size2D size2D = MediaKits.getVideoSize(dataPath);
                        width = size2D.getWidth();
                        height = size2D.getHeight();
                    }

                    // MIME type falls back in two steps: MediaKits first, then MediaUtils only if
                    // the first still gives an empty value.
                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = MediaKits.getMimeType(dataPath);
                    }

                    if (TextUtils.isEmpty(mimeType)) {
                        mimeType = MediaUtils.getMimeType(dataPath);
                    }

                    // Type 2 marks videos. Duration is set, orientation is fixed at 0, and the
                    // times are converted from seconds to milliseconds as in the image scan.
                    MediaFile mediaFile = new MediaFile("" + mediaId,
                            mediaName,
                            dataPath,
                            bucketName,
                            2,
                            mediaSize,
                            width,
                            height,
                            duration,
                            sdCreateTime * 1000,
                            sdLastModifyTime * 1000,
                            sdLastModifyTime * 1000,
                            mimeType,
                            latitude,
                            longitude,
                            0,
                            false,
                            "",
                            "");

                    if (mediaFilter != null) {
                        if (mediaFilter.onFilter(mediaFile)) {
                            mediaFiles.add(mediaFile);
                        }
                    } else {
                        mediaFiles.add(mediaFile);
                    }
                } finally {
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        logger.error("result--->" + mediaFiles.size());
        return mediaFiles;
    }

    /**
     * 扫描音频
     *
     * @param selection     条件
     * @param selectionArgs 条件
     * @param sortOrder     排序
     */
    public static List<MediaFile> scanAudio(@NonNull final Context context,
                                            @Nullable String selection,
                                            @Nullable String[] selectionArgs,
                                            @Nullable String sortOrder,
                                            MediaFilter mediaFilter) {
        // Audio rows carry no width, height or location; ALBUM, TITLE, ARTIST and IS_MUSIC are
        // read instead.
        final String[] project = {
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
                MediaStore.Audio.Media.IS_MUSIC
        };

        logger.error("scanAudio...");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            project,
                            selection,
                            selectionArgs,
                            sortOrder);
        } catch (Exception ex) {
            logger.error(ex);
        }

        if (cursor == null) {
            logger.error("result--->null");
            return Collections.emptyList();
        }

        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        try {
            cursor.moveToFirst();
            mediaFiles.ensureCapacity(cursor.getCount());
            while (!cursor.isAfterLast()) {
                try {
                    // Unlike the other two scans, audio rows are not dropped for zero duration;
                    // only a missing or empty path skips them.
                    byte[] data = cursor.getBlob(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    if (data == null || data.length == 0) {
                        continue;
                    }
                    // 路径
                    String dataPath = new String(data).trim();
                    // 路径不存在跳过
                    if (!FileKits.pathExists(dataPath)) {
                        continue;
                    }
                    // 媒体ID
                    String mediaId = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                    // 媒体名称，含后缀
                    String mediaName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    // 媒体大小
                    long mediaSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                    // 时长
                    long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                    // sd卡添加时间
                    long sdCreateTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED));
                    // sd卡修改时间
                    long sdLastModifyTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED));
                    // 专辑
                    String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    // mime type
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
                    // is music
                    int isMusic = cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC) != -1 ? cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC)) : 0;
                    // Of the columns read here, only IS_MUSIC is guarded by a -1 index check,
                    // which yields 0 when it is absent.
                    String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                    // Type 3 marks audio. Bucket comes from ALBUM, dimensions, location and
                    // orientation are 0, and any non-zero IS_MUSIC becomes true, e.g. 1 gives true
                    // and 0 gives false. Artist and title fill the last two arguments.
                    MediaFile mediaFile = new MediaFile("" + mediaId,
                            mediaName,
                            dataPath,
                            bucketName,
                            3,
                            mediaSize,
                            0,
                            0,
                            duration,
                            sdCreateTime * 1000,
                            sdLastModifyTime * 1000,
                            sdLastModifyTime * 1000,
                            mimeType,
                            0,
                            0,
                            0,
                            isMusic != 0,
                            artist,
                            title);

                    if (mediaFilter != null) {
                        if (mediaFilter.onFilter(mediaFile)) {
                            mediaFiles.add(mediaFile);
                        }
                    } else {
                        mediaFiles.add(mediaFile);
                    }
                } finally {
                    cursor.moveToNext();
                }
            }
        } finally {
            cursor.close();
        }
        logger.error("result--->" + mediaFiles.size());
        return mediaFiles;
    }

    /**
     * Receives the grouped files and the ordered group keys from one scan. It is marked UiThread,
     * and because it extends Serializable, anything an implementation captures must also be
     * serializable for it to serialize.
     */
    public interface MediaLoader extends Serializable {
        /**
         * 扫描结果回调：分组结果及排序后的分组键
         *
         * @param mediaGroups    分组结果
         * @param mediaGroupKeys 分组键
         */
        @UiThread
        void onResult(ArrayMap<String, ArrayList<MediaFile>> mediaGroups,
                      ArrayList<String> mediaGroupKeys);
    }

    /**
     * Called once per built MediaFile in each scan; returning true keeps the file, false drops it.
     */
    public interface MediaFilter extends Serializable {
        boolean onFilter(@NonNull final MediaFile mediaFile);
    }

    /**
     * Delegates every comparison to the wrapped comparator; a null comparator passed in throws
     * NullPointerException on the first compare.
     */
    public static class MediaComparator implements Comparator<MediaFile> {
        private final Comparator<MediaFile> comparator;

        public MediaComparator(Comparator<MediaFile> comparator) {
            this.comparator = comparator;
        }

        @Override
        public int compare(MediaFile lhs, MediaFile rhs) {
            return comparator.compare(lhs, rhs);
        }
    }

    /**
     * Source retention only: it leaves no trace in class files, so at runtime any int is accepted
     * for scanType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.METHOD,
            ElementType.FIELD,
            ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER
    })
    public @interface ScanType {
    }

    /**
     * Source retention only, like ScanType; it places no runtime limit on the order value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.METHOD,
            ElementType.FIELD,
            ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER
    })
    public @interface OrderType {
    }

    /**
     * Source retention only, like ScanType; the grouping mode passed to scanWithCache is an
     * unchecked int at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.METHOD,
            ElementType.FIELD,
            ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER
    })
    public @interface AssortMode {
    }
}
