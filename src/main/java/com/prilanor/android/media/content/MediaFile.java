/*
 * Describes one media file (image, video or audio) as a serializable record. Constructors either
 * take every value as given, copy another record under a new uri, or read the file itself: name,
 * parent folder, length and last-modified time come from disk, and dimensions, duration, rotation
 * and mime type come from bitmap metadata or MediaMetadataRetriever. createMediaFile runs that
 * disk-reading constructor on a pooled worker and posts the result, or null on failure, to the
 * main thread. defaultFilter, verifyFileType and isSupported then judge a record from its size,
 * dimensions, duration, mime type and uri, and records compare and hash by uri ignoring case.
 */
package com.prilanor.android.media.content;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.prilanor.android.concurrent.TaskPoolFactory;
import com.prilanor.android.data.DataKits;
import com.prilanor.android.data.ValueCallback;
import com.prilanor.android.file.FileKits;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.MediaKits;
import com.prilanor.android.media.bitmap.BitmapKits;
import com.prilanor.android.media.bitmap.BitmapMeta;
import com.prilanor.android.media.content.MediaFlags.MediaType;

import java.io.File;
import java.io.Serializable;

import lombok.SneakyThrows;

public final class MediaFile implements Serializable {
    /**
     * 1 for image, 2 for video and 4 for audio, matching isImage, isVideo and isMusic; 0 until
     * set.
     */
    @MediaType
    private int type = 0;
    /**
     * -1 marks rotation as not yet known, so getRotation reads it lazily from the video at uri and
     * caches it.
     */
    private int rotation = -1;
    private boolean isShot = false;
    private final long exifTime;
    private final double longitude;
    private final double latitude;
    private final int orientation;
    private boolean fromServer = false;
    private static final long serialVersionUID = -6055842087876874169L;

    private final String id;
    private String name;
    private final String uri;
    private final long size;
    private final long addTime;
    private final long modifyTime;
    private String mimeType;
    private String artist;
    private String title;
    private boolean isMatted;
    private String cover;

    private @Nullable String serverTempPath = null;

    /**
     * Every final field must be assigned here, so any new final field needs a value in this
     * constructor too.
     */
    MediaFile() {
        id = "";
        uri = "";
        bucket = "";
        size = 0;
        addTime = 0;
        modifyTime = 0;
        exifTime = 0;
        latitude = 0;
        longitude = 0;
        orientation = 0;
    }

    public static void createMediaFile(final String uri, final ValueCallback<MediaFile> callback) {
        // The Handler is bound to the main looper, so the callback always runs on the main thread,
        // whatever thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        // The file-reading constructor does disk and metadata I/O and is marked WorkerThread, so
        // it runs on the task pool.
        TaskPoolFactory.execute2(() -> {
            try {
                MediaFile mediaFile = new MediaFile(uri);
                handler.post(() -> callback.onComplete(mediaFile));
            } catch (Exception e) {
                Logcat.forClass(MediaFile.class).error(e);
                // Any exception from the constructor is logged and reported as a null result, so
                // callbacks must handle null.
                handler.post(() -> callback.onComplete(null));
            }
        });
    }

    /**
     * 空媒体文件
     */
    public static MediaFile emptyMediaFile() {
        // Eighteen arguments in the order of the full constructor; with size 0 and type 0,
        // defaultFilter rejects this record and isImage, isVideo and isMusic are all false.
        return new MediaFile("", "", "", "", 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0, 0, "", "");
    }

    private int width;
    private int height;
    private long duration;
    /**
     * Name of the parent folder when built from disk, or empty when the path has no parent.
     */
    private final String bucket;

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    /**
     * 毫秒时间戳
     */
    public long getAddTime() {
        return addTime;
    }

    /**
     * 毫秒时间戳
     */
    public long getModifyTime() {
        return modifyTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 毫秒时长
     */
    public long getDuration() {
        return duration;
    }

    public boolean isImage() {
        return type == 1;
    }

    public boolean isVideo() {
        return type == 2;
    }

    public boolean isMusic() {
        return type == 4;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isMatted() {
        return isMatted;
    }

    public void setMatted(boolean matted) {
        isMatted = matted;
    }

    public @Nullable String getServerTempPath() {
        return serverTempPath;
    }

    public void setServerTempPath(@Nullable String serverTempPath) {
        this.serverTempPath = serverTempPath;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    // 满足基本条件的媒体文件
    public boolean defaultFilter(final @Nullable String... mimeTypes) {
        return defaultFilter(false, mimeTypes);
    }

    // 满足基本条件的媒体文件
    public boolean defaultFilter(boolean allowAnimated, final @Nullable String... mimeTypes) {
        // Files under 200 bytes fail, whatever their type.
        if (200 > size) // 小于200字节
            return false;
        if (isImage()) {
            // Both sides must reach 50 px; for example, 40x1000 fails because the smaller side is
            // 40.
            if (Math.min(width, height) < 50) // 小于50px的像素
                return false;
        } else {
            // Every non-image, type 0 included, needs at least 1000 ms; audio then passes with no
            // mime check, so allowAnimated and mimeTypes only matter for images and videos.
            if (duration < 1000) // 一秒以内的媒体
                return false;
            if (isMusic())
                return true;
        }
        // With allowAnimated, a .gif or .webp uri suffix (case-sensitive) or a gif or webp mime
        // type accepts the file before any mime list is checked.
        if (allowAnimated && (uri.endsWith(".gif") || uri.endsWith(".webp")
                || filterMimeType("image/gif")
                || filterMimeType("image/webp"))) {
            return true;
        } if (!DataKits.isEmpty(mimeTypes)) {
            return filterMimeType(mimeTypes);
        }
        // Without allowAnimated or a caller list, a gif or webp fails here because neither is in
        // this list.
        return filterMimeType("video/ext-mp4",
                "video/mpeg",
                "video/mp4",
                "video/x-mpeg",
                "video/x-mpeq2a",
                "video/x-matroska",
                "video/matroska",
                "image/jpg",
                "image/jpeg",
                "image/pjpeg",
                "image/png",
                "image/x-png");
    }

    private boolean filterMimeType(String... mimeTypes) {
        for (String mimeType : mimeTypes) {
            // The candidate is compared to this.mimeType ignoring case, so a null mimeType on the
            // record never matches.
            if (mimeType.equalsIgnoreCase(this.mimeType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 对服务端返回类型校验
     */
    public boolean verifyFileType() {
        // Checks the stored type against what MediaKits infers from the uri; an empty uri or a
        // type other than 1, 2 or 4 fails.
        if (!TextUtils.isEmpty(uri)) {
            if (type == 1) {
                return MediaKits.isImage(uri);
            } else if (type == 2) {
                return MediaKits.isVideo(uri);
            } else if (type == 4) {
                return MediaKits.isAudio(uri);
            }
        }
        return false;
    }

    public boolean isSupported() {
        // The file must exist, and the measured values must be positive: images need a non-zero
        // area, videos an area and a duration, audio a duration.
        if (!FileKits.pathsExist(uri))
            return false;
        if (1 == type) {
            return MediaKits.isImage(uri) && width * height > 0;
        } else if (2 == type) {
            return MediaKits.isVideo(uri) && width * height > 0 && duration > 0;
        } else if (4 == type) {
            return MediaKits.isAudio(uri) && duration > 0;
        } else {
            return false;
        }
    }

    // getExifOrientation
    public int getOrientation() {
        return orientation;
    }

    @Deprecated
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        // The value from MediaKits is cached, so the lookup repeats only if it again gives a
        // negative.
        if (rotation < 0) {
            rotation = MediaKits.getVideoRotation(uri);
        }
        return rotation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getExifTime() {
        return exifTime;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public boolean isShot() {
        return isShot;
    }

    public void setShot(boolean shot) {
        isShot = shot;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets pixel dimensions only; the byte size field is final and untouched.
     */
    public void setSize(int w, int h) {
        width = w;
        height = h;
    }

    public String getBucket() {
        return bucket;
    }

    @Override
    public String toString() {
        return "MediaFile{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", uri='" + uri + '\'' +
                ", bucket='" + bucket + '\'' +
                ", type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", duration=" + duration +
                ", size=" + size +
                ", addTime=" + addTime +
                ", modifyTime=" + modifyTime +
                ", exifTime=" + exifTime +
                ", mimeType='" + mimeType + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", orientation=" + orientation +
                ", artist='" + artist + '\'' +
                ", title='" + title + '\'' +
                ", rotation=" + rotation +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Records match when their uris are equal ignoring case; super.equals adds the same-object
        // case that result excludes.
        boolean result = obj != this && obj instanceof MediaFile && uri.equalsIgnoreCase(((MediaFile) obj).getUri());
        return super.equals(obj) || result;
    }

    @Override
    public int hashCode() {
        // Folds case the same way as equalsIgnoreCase, so equal uris give equal hashes.
        if (uri == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < uri.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(uri.charAt(i)));
        }
        return h;
    }

    @WorkerThread
    public MediaFile(String uri) {
        // The path serves as both id and uri.
        this(uri, uri);
    }

    /**
     * All metadata is read on the calling thread, which is why createMediaFile wraps this in a
     * worker task.
     */
    @SneakyThrows
    @WorkerThread
    public MediaFile(String id, String oss) {
        File file = new File(oss);
        this.id = id;
        name = file.getName();
        uri = oss;
        File parentFile = file.getParentFile();
        bucket = ((parentFile != null) ? parentFile.getName(): "");
        // File.length and lastModified give 0 for a missing file, so a missing path yields a
        // zero-size record whose size check in defaultFilter fails.
        size = file.length();
        // Add and modify times both take the file's last-modified time in ms.
        addTime = file.lastModified();
        modifyTime = file.lastModified();
        exifTime = 0;
        latitude = 0;
        longitude = 0;
        artist = "";
        title = file.getName();
        // Image detection comes from MediaKits on the path; every other file is probed with
        // MediaMetadataRetriever.
        if (MediaKits.isImage(oss)) {
            type = 1;
            duration = 0;
            rotation = 0;
            BitmapMeta bitmapMeta = BitmapKits.readMeta(oss);
            width = bitmapMeta.getWidth();
            height = bitmapMeta.getHeight();
            orientation = bitmapMeta.getOrientation();
            mimeType = bitmapMeta.getMimeType();
        } else {
            // The final orientation is set before the try, so it stays assigned even when probing
            // throws.
            orientation = 0;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try{
                // setDataSource() 的参数可以是文件路径，也可以是FileDescriptor，也可以是context+uri
                retriever.setDataSource(oss);
                mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                // Duration in ms arrives as text; if parsing throws, control jumps to the catch
                // below and type stays 0.
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                // The mime type picks the kind: anything containing audio becomes type 4 with zero
                // dimensions, and video becomes type 2 with width, height and rotation from
                // metadata.
                if (mimeType.contains("audio")) {
                    type = 4;
                    rotation = 0;
                    width = 0;
                    height = 0;
                } else if (mimeType.contains("video")) {
                    type = 2;
                    width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    rotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                } else {
                    // Other mime types throw into the catch, so the record keeps type 0 and fails
                    // isImage, isVideo, isMusic and isSupported.
                    throw new IllegalStateException("不支持的文件类型");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // release runs on every path, freeing the retriever whether probing succeeded or
                // not.
                retriever.release();
            }
        }
    }

    /**
     * Copies each value as given without checks; rotation stays -1, and cover, isMatted, isShot
     * and fromServer keep their defaults.
     */
    public MediaFile(String id, String name, String uri, String bucket, @MediaType int type, long size,
                     int width, int height, long duration, long addTime, long modifyTime, long exifTime,
                     String mimeType, double latitude, double longitude, int orientation, String artist,
                     String title) {
        this.id = id;
        this.name = name;
        this.uri = uri;
        this.bucket = bucket;
        this.type = type;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.addTime = addTime;
        this.modifyTime = modifyTime;
        this.exifTime = exifTime;
        this.mimeType = mimeType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.artist = artist;
        this.orientation = orientation;
        this.title = title;
    }

    /**
     * Keeps jump's id but takes the new uri, so equals and hashCode follow the new uri; fromServer
     * and serverTempPath are not copied and keep their defaults.
     */
    public MediaFile(String uri, final MediaFile jump) {
        this.id = jump.id;
        this.name = jump.name;
        this.uri = uri;
        this.bucket = jump.bucket;
        this.type = jump.type;
        this.width = jump.width;
        this.height = jump.height;
        this.cover = jump.cover;
        this.isMatted = jump.isMatted;
        this.duration = jump.duration;
        this.size = jump.size;
        this.addTime = jump.addTime;
        this.modifyTime = jump.modifyTime;
        this.exifTime = jump.exifTime;
        this.mimeType = jump.mimeType;
        this.latitude = jump.latitude;
        this.longitude = jump.longitude;
        this.orientation = jump.orientation;
        this.artist = jump.artist;
        this.title = jump.title;
        this.rotation = jump.rotation;
        this.isShot = jump.isShot;
    }
}
