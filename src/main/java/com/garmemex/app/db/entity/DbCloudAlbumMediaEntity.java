/*
 * Holds one media item attached to an upload record: the picked file uri, an optional compressed
 * copy, cover, video and image keys, and format, size, rotation, type, name and mime data. infoId
 * ties any number of these rows to one DbCloudAlbumInfoEntity id, and DbCloudAlbumMediaHelper uses
 * it to list or delete all items of a record at once. Fields are filled through the full
 * constructor or the setters, and the class applies no checks of its own.
 */
package com.garmemex.app.db.entity;

/**
 * 功能：用户上传图片、视频等数据媒体明细
 */
public class DbCloudAlbumMediaEntity {
    /**
     * A boxed Long, so it is null after the no-argument constructor until setId is called.
     */
    private Long id;
    private String userId;
    /**
     * Rows are grouped by exact equality on this value, so a media row whose infoId is null or
     * stale is never returned by listByInfoId or removed by deleteByInfoId.
     */
    private Long infoId;//关联info的id
    private String uri;//实际选择
    private String compressUri;//压缩后的文件
    private String coverUrl;//保存的封面地址
    private String videoKey;//视频key
    private String coverKey;//封面地址key
    private String imageKey;//图片key
    private String format;//视频格式
    /**
     * rotation, width, height and type are plain ints with no range check here, and they stay 0
     * when the no-argument constructor is used.
     */
    private int rotation;
    private int width;
    private int height;
    private int type;//媒体类型
    private String name;
    private String mimeType;

    /**
     * Takes all sixteen fields in declaration order. Several neighbouring parameters share a type,
     * for example uri through imageKey are all Strings and rotation through type are all ints, so
     * swapping two arguments still compiles and silently stores values in the wrong fields.
     */
    public DbCloudAlbumMediaEntity(Long id, String userId, Long infoId, String uri,
            String compressUri, String coverUrl, String videoKey, String coverKey,
            String imageKey, String format, int rotation, int width, int height,
            int type, String name, String mimeType) {
        this.id = id;
        this.userId = userId;
        this.infoId = infoId;
        this.uri = uri;
        this.compressUri = compressUri;
        this.coverUrl = coverUrl;
        this.videoKey = videoKey;
        this.coverKey = coverKey;
        this.imageKey = imageKey;
        this.format = format;
        this.rotation = rotation;
        this.width = width;
        this.height = height;
        this.type = type;
        this.name = name;
        this.mimeType = mimeType;
    }

    /**
     * Leaves every reference field null and every int 0, to be filled in later by setters.
     */
    public DbCloudAlbumMediaEntity() {
    }

    public String getCompressUri() {
        return compressUri;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFormat() {
        return format;
    }

    public int getHeight() {
        return height;
    }

    public Long getId() {
        return id;
    }

    public String getImageKey() {
        return imageKey;
    }

    public Long getInfoId() {
        return infoId;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public int getRotation() {
        return rotation;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoKey() {
        return videoKey;
    }

    public int getWidth() {
        return width;
    }

    public void setCompressUri(String compressUri) {
        this.compressUri = compressUri;
    }

    public void setCoverKey(String coverKey) {
        this.coverKey = coverKey;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setInfoId(Long infoId) {
        this.infoId = infoId;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields, so the output can be compared field by field with the
        // constructor arguments.
        return "DbCloudAlbumMediaEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", infoId=" + infoId +
                ", uri='" + uri + '\'' +
                ", compressUri='" + compressUri + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", videoKey='" + videoKey + '\'' +
                ", coverKey='" + coverKey + '\'' +
                ", imageKey='" + imageKey + '\'' +
                ", format='" + format + '\'' +
                ", rotation=" + rotation +
                ", width=" + width +
                ", height=" + height +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }
}
