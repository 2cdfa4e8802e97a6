/*
 * Describes one image, video or audio file by its path, size, dimensions, timing, MIME type and
 * location. It can be built from stored values or by reading a video file's own metadata. Duration
 * and rotation are filled in on first read, and width, height and ratio have versions corrected
 * for rotation. defaultFilter and filterMimeType decide whether a file counts as usable, and
 * equality and hashing go by uri with case ignored. createMediaFile reads the metadata on a new
 * thread and delivers the result on the caller's looper.
 */
package com.selnelio.tools.content;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.selnelio.tools.FileUtils;
import com.selnelio.tools.media.MediaUtils;

import java.io.File;
import java.io.Serializable;

/**
 * 音视图文件实体
 */
public final class MediaFile implements Serializable {
    private static final long serialVersionUID = -6055842087876874169L;

    /**
     * 媒体文件ID (数据库定义)
     */
    private String id;
    /**
     * 媒体文件名称
     */
    private String name;
    /**
     * 媒体文件实际路径
     */
    private String uri;
    /**
     * 媒体文件所在目录名
     */
    private String bucket;

    /**
     * 媒体文件类型 (图片, 视频, 音频)
     */
    private int type;
    /**
     * 媒体文件宽度
     */
    private int width;
    /**
     * 媒体文件高度
     */
    private int height;
    /**
     * 媒体文件时长
     */
    private long duration;
    /**
     * 媒体文件大小
     */
    private long size;
    /**
     * 媒体文件添加时间
     */
    private long addTime;
    /**
     * 媒体文件修改时间 (毫秒)
     */
    private long modifyTime;
    /**
     * 媒体文件图像(exif)信息时间
     */
    private long exifTime;
    /**
     * 媒体文件Mime类型
     */
    private String mimeType;
    /**
     * 媒体文件拍摄位置的纬度
     */
    private double latitude;
    /**
     * 媒体文件拍摄位置的经度
     */
    private double longitude;
    /**
     * 媒体文件拍摄方向
     */
    private int orientation;
    /**
     * 是否是音乐类型
     */
    private boolean isMusic;
    /**
     * 艺术家名称
     */
    private String artist;
    /**
     * 专辑标题
     */
    private String title;
    /**
     * 媒体文件旋转信息
     */
    private int rotation = -1;

    public MediaFile()
    {

    }

    public MediaFile(String path)
    {
        // An empty path or a missing file leaves every field at its default, so uri stays null and
        // type stays 0.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final File dest = new File(path);
        if (!dest.exists()) {
            return;
        }

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
        // setDataSource and the parse calls below throw when the file cannot be read or a metadata
        // key is absent. The finally block still releases the retriever, and the exception reaches
        // the caller.
        mmr.setDataSource(path);

        this.id = "";
        this.name = path;
        this.uri = path;
        this.bucket = dest.getParent();

        // This constructor always sets type 2, the video code, and takes width, height, duration
        // and rotation from the video metadata keys.
        this.type = 2;
        this.size = dest.length();

        this.width = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        this.height = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        this.duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

        // The file's last-modified time, in milliseconds, is used for both the add time and the
        // modify time.
        this.addTime = dest.lastModified();
        this.modifyTime = dest.lastModified();
        this.exifTime = 0;

        this.mimeType = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

        this.latitude = 0;
        this.longitude = 0;

        // The video's rotation metadata goes into orientation. The rotation field stays at -1
        // until getRotation reads it separately.
        this.orientation = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));

        this.isMusic = false;

        this.artist = "";
        this.title = "";
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    public MediaFile(String id, String name, String uri, String bucket, int type, long size,
                     int width, int height, long duration, long addTime, long modifyTime,
                     long exifTime, String mimeType, double latitude, double longitude,
                     int orientation, boolean isMusic, String artist, String title)
    {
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
        this.orientation = orientation;
        this.isMusic = isMusic;
        this.artist = artist;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getBucket() {
        return bucket;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSize() {
        return size;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public long getExifTime() {
        return exifTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * 比率
     */
    public float getRatio() {
        // The division is done in float, so a 1920x1080 file gives 1.7777778, and a height of 0
        // gives Infinity or NaN instead of throwing.
        return (getWidth() * 1.0f) / (getHeight());
    }

    /**
     * 修正宽
     */
    public int getFixWidth() {
        // A rotation of 90 or 270 swaps width and height. For example, a 1920x1080 video with
        // rotation 90 gives fixed width 1080 and fixed height 1920, so getFixRatio returns 0.5625.
        return (getRotation() % 180 == 0) ? width : height;
    }

    /**
     * 修正高
     */
    public int getFixHeight() {
        return (getRotation() % 180 == 0) ? height : width;
    }

    /**
     * 修正比率
     */
    public float getFixRatio() {
        return (getFixWidth() * 1.0f) / (getFixHeight());
    }

    /**
     * 获取时长
     */
    public long getDuration() {
        // Images always return 0. For other types, a stored 0 triggers a read from the file
        // through MediaUtils, and the result is kept in duration, so later calls reuse it unless
        // it was 0 again.
        if (type == 1) {
            return 0L;
        }
        if (duration == 0) {
            duration = MediaUtils.getDurationMs(uri);
        }
        return duration;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public boolean isMusic() {
        return isMusic;
    }

    public boolean isImageType() {
        return 1 == type;
    }

    public boolean isVideoType() {
        return 2 == type;
    }

    public boolean isAudioType() {
        return 3 == type;
    }

    /**
     * 获取旋转角度
     */
    public int getRotation() {
        // A negative rotation, -1 at start, makes the first call ask MediaUtils for the file's
        // rotation and store it. Later calls skip the lookup unless the stored value is still
        // negative.
        return rotation < 0 ? (rotation = MediaUtils.getRotation(getUri())) : rotation;
    }

    @Deprecated
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUri(String uri, @MediaFlags.MediaType int mediaType) {
        this.uri = uri;
        // Changing the type here changes the branch getDuration takes and the result of the
        // isImageType, isVideoType and isAudioType checks.
        this.type = mediaType;
    }

    public boolean filterMimeType(String... mimes) {
        // Files of 200 bytes or less never match. Otherwise the MIME comparison ignores case, so
        // IMAGE/JPEG matches image/jpeg.
        if ((200L < size)) {
            for (String mime : mimes)
                if (mime.equalsIgnoreCase(mimeType)) {
                    return true;
                }
        }
        return false;
    }

    public boolean defaultFilter(@Nullable String... preset) {
        return defaultFilter(false, preset);
    }

    public boolean defaultFilter(boolean noGif, @Nullable String... preset) {
        // A uri ending in gif is rejected unless noGif is true, and the file must also pass
        // FileUtils.isValidFile. A null or empty preset falls back to the built-in list of video,
        // audio and image MIME types.
        return (noGif || !uri.endsWith("gif")) && FileUtils.isValidFile(uri) && (preset != null && preset.length > 0 ? filterMimeType(preset) :
                filterMimeType(
                        "video/ext-mp4",
                        "video/mpeg",
                        "video/mp4",
                        "video/x-mpeg",
                        "video/x-mpeq2a",
                        "video/x-matroska",
                        "video/matroska",
                        "audio/mpeg",
                        "audio/ext-mpeg",
                        "image/jpeg",
                        "image/pjpeg",
                        "image/png",
                        "image/x-png",
                        "image/jpg"
                )
        );
    }

    @Override
    public boolean equals(Object o) {
        // Two different objects are equal when their uris match with case ignored. The instanceof
        // check also makes a null argument unequal.
        return super.equals(o) || (o != this && o instanceof MediaFile && uri.equalsIgnoreCase(((MediaFile) o).getUri()));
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

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MediaFile{");
        sb.append("id='").append(id).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", uri='").append(uri).append('\'');
        sb.append(", bucket='").append(bucket).append('\'');
        sb.append(", type=").append(type);
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", duration=").append(duration);
        sb.append(", size=").append(size);
        sb.append(", addTime=").append(addTime);
        sb.append(", modifyTime=").append(modifyTime);
        sb.append(", exifTime=").append(exifTime);
        sb.append(", mimeType='").append(mimeType).append('\'');
        sb.append(", latitude=").append(latitude);
        sb.append(", longitude=").append(longitude);
        sb.append(", orientation=").append(orientation);
        sb.append(", isMusic=").append(isMusic);
        sb.append(", artist='").append(artist).append('\'');
        sb.append(", title='").append(title).append('\'');
        sb.append(", rotation=").append(rotation);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public MediaFile clone() {
        // The copy leaves out rotation and isSelect, so the clone starts with rotation -1 and
        // isSelect false, and it reads the rotation from the file again when asked.
        return new MediaFile(id, name, uri, bucket, type, size, width, height, duration, addTime, modifyTime, exifTime, mimeType,
                latitude, longitude, orientation, isMusic, artist, title);
    }

    /**
     * 是否已经被选择过
     */
    public boolean isSelect;

    public static void createMediaFile(String path, ICreateMediaFile callback) {
        // new Handler() binds to the calling thread's looper, so the caller's thread needs one,
        // such as the main thread. The callback then runs on that thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The metadata read and the file access run on the new background thread, not on
                // the caller's thread.
                final MediaFile file = new MediaFile(path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCreated(file);
                    }
                });
            }
        }).start();
    }

    public interface ICreateMediaFile {
        void onCreated(MediaFile file);
    }
}
