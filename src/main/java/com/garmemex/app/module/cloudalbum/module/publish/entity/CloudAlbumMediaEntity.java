/*
 * Holds one picked or published photo or video for the cloud-album publish flow and converts it
 * between four shapes: a device MediaFile, the server image and video entities, and the database
 * media row. Local paths (uri, compressUri) decide what is shown and whether the file still
 * exists. The keys (imageKey, videoKey, coverKey) decide whether isValid treats the item as
 * complete. The type field steers every branch: 1 selects the image path and 2 the video path, and
 * any other value makes isImage, isVideo and isValid all false.
 */
package com.garmemex.app.module.cloudalbum.module.publish.entity;

import android.text.TextUtils;

import com.prilanor.android.file.FileKits;
import com.selnelio.tools.content.MediaFile;
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumVideoEntity;

public class CloudAlbumMediaEntity {
    //db
    private Long dbId;

    /**
     * A local path for picked media, but a remote URL when built by fromMultiImages (the thumbnail
     * URL) or fromVideo (the video URL).
     */
    private String uri;
    /**
     * Path of a compressed copy; getDisplayUri prefers it over uri once the file exists on disk.
     */
    private String compressUri;
    private String coverUrl;

    private String videoKey;
    private String coverKey;
    private String imageKey;

    private String format;
    private int rotation;
    private int width;
    private int height;

    /**
     * 1 means image and 2 means video; fromMultiImages and fromVideo hard-code these values, while
     * fromMediaFile and fromDbEntity copy them from their source.
     */
    private int type;
    private String name;

    private String mimeType;

    public CloudAlbumMediaEntity() {
    }

    public String getCoverKey() {
        return coverKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public int getHeight() {
        return height;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getMimeType() {
        return mimeType;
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

    public String getVideoKey() {
        return videoKey;
    }

    public int getWidth() {
        return width;
    }

    /**
     * True only when compressUri is non-empty and FileKits reports that the path exists, so a
     * deleted compressed file makes getDisplayUri fall back to uri.
     */
    public boolean isCompressed() {
        return !TextUtils.isEmpty(compressUri) && FileKits.pathExists(compressUri);
    }

    public boolean isUriAvailable() {
        // && binds tighter than ||, so this reads isCompressed() || (uri non-empty && uri exists):
        // an existing compressed copy is enough even when the original file is gone.
        return isCompressed() || !TextUtils.isEmpty(uri) &&
                FileKits.pathExists(uri);
    }

    public boolean isImage() {
        return type == 1;
    }

    /**
     * Checks that the upload keys are in place: a video needs both videoKey and coverKey, and an
     * image needs imageKey. For example, a type 2 item with videoKey set and coverKey empty
     * returns false.
     */
    public boolean isValid() {
        if (isVideo()) {
            return !TextUtils.isEmpty(videoKey) &&
                    !TextUtils.isEmpty(coverKey);
        } else if (isImage()) {
            return !TextUtils.isEmpty(imageKey);
        }

        // A type that is neither 1 nor 2 is never valid.
        return false;
    }

    public boolean isVideo() {
        return type == 2;
    }

    @Override
    public String toString() {
        return "CloudAlbumMediaEntity{" +
                "dbId=" + dbId +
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

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverKey(String coverKey) {
        this.coverKey = coverKey;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Returns the compressed copy only while isCompressed holds; otherwise it returns uri, even if
     * that path no longer exists.
     */
    public String getDisplayUri() {
        return isCompressed() ? compressUri : getUri();
    }

    /**
     * Starts from a device file: no keys, format, cover or compressed path are set yet, so isValid
     * stays false until setImageKey, or setVideoKey together with setCoverKey, fills them in.
     */
    public static CloudAlbumMediaEntity fromMediaFile(MediaFile file) {
        CloudAlbumMediaEntity entity = new CloudAlbumMediaEntity();
        entity.uri = file.getUri();
        entity.width = file.getWidth();
        entity.height = file.getHeight();
        entity.rotation = file.getRotation();
        entity.type = file.getType();
        entity.name = file.getName();
        entity.mimeType = file.getMimeType();
        return entity;
    }

    /**
     * Builds an image item from server data; uri takes the thumbnail URL, and rotation, name and
     * mimeType stay unset.
     */
    public static CloudAlbumMediaEntity fromMultiImages(CloudAlbumMultiImagesEntity entity) {
        CloudAlbumMediaEntity mediaEntity = new CloudAlbumMediaEntity();
        mediaEntity.width = entity.getWidth();
        mediaEntity.height = entity.getHeight();
        mediaEntity.imageKey = entity.getImageKey();
        mediaEntity.format = entity.getFormat();
        mediaEntity.uri = entity.getThumbnailUrl();
        mediaEntity.type = 1;
        return mediaEntity;
    }

    public static CloudAlbumMediaEntity fromVideo(CloudAlbumVideoEntity entity) {
        CloudAlbumMediaEntity mediaEntity = new CloudAlbumMediaEntity();
        mediaEntity.uri = entity.getVideoUrl();
        mediaEntity.coverUrl = entity.getCoverUrl();
        mediaEntity.videoKey = entity.getVideoKey();
        mediaEntity.coverKey = entity.getCoverKey();
        mediaEntity.format = entity.getFormat();
        mediaEntity.width = entity.getWidth();
        mediaEntity.height = entity.getHeight();
        mediaEntity.type = 2;
        return mediaEntity;
    }

    /**
     * Restores every field that toDbEntity writes, plus the row id, so it is the only factory that
     * brings back compressUri.
     */
    public static CloudAlbumMediaEntity fromDbEntity(DbCloudAlbumMediaEntity entity) {
        CloudAlbumMediaEntity mediaEntity = new CloudAlbumMediaEntity();
        mediaEntity.dbId = entity.getId();
        mediaEntity.uri = entity.getUri();
        mediaEntity.compressUri = entity.getCompressUri();
        mediaEntity.coverUrl = entity.getCoverUrl();
        mediaEntity.videoKey = entity.getVideoKey();
        mediaEntity.coverKey = entity.getCoverKey();
        mediaEntity.imageKey = entity.getImageKey();
        mediaEntity.format = entity.getFormat();
        mediaEntity.rotation = entity.getRotation();
        mediaEntity.width = entity.getWidth();
        mediaEntity.height = entity.getHeight();
        mediaEntity.type = entity.getType();
        mediaEntity.name = entity.getName();
        mediaEntity.mimeType = entity.getMimeType();
        return mediaEntity;
    }

    /**
     * Uses uri for both imageUrl and thumbnailUrl; compressUri, rotation and name are not carried
     * over.
     */
    public CloudAlbumMultiImagesEntity toMultiImagesEntity() {
        CloudAlbumMultiImagesEntity entity = new CloudAlbumMultiImagesEntity();
        entity.setImageUrl(getUri());
        entity.setHeight(getHeight());
        entity.setWidth(getWidth());
        entity.setImageKey(getImageKey());
        entity.setFormat(format);
        entity.setThumbnailUrl(getUri());
        return entity;
    }

    /**
     * Carries uri as the video URL together with both keys and the cover URL; type is not checked
     * here.
     */
    public CloudAlbumVideoEntity toVideoEntity() {
        CloudAlbumVideoEntity entity = new CloudAlbumVideoEntity();
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setFormat(format);
        entity.setVideoUrl(uri);
        entity.setVideoKey(videoKey);
        entity.setCoverKey(coverKey);
        entity.setCoverUrl(coverUrl);
        return entity;
    }

    /**
     * userId and infoId come from the caller; dbId is not copied, so the row id is not set by this
     * method.
     */
    public DbCloudAlbumMediaEntity toDbEntity(String userId, Long infoId) {
        DbCloudAlbumMediaEntity dbEntity = new DbCloudAlbumMediaEntity();
        dbEntity.setUserId(userId);
        dbEntity.setInfoId(infoId);
        dbEntity.setUri(uri);
        dbEntity.setCompressUri(compressUri);
        dbEntity.setCoverUrl(coverUrl);
        dbEntity.setVideoKey(videoKey);
        dbEntity.setCoverKey(coverKey);
        dbEntity.setImageKey(imageKey);
        dbEntity.setFormat(format);
        dbEntity.setRotation(rotation);
        dbEntity.setWidth(width);
        dbEntity.setHeight(height);
        dbEntity.setType(type);
        dbEntity.setName(name);
        dbEntity.setMimeType(mimeType);
        return dbEntity;
    }

    public String getCompressUri() {
        return compressUri;
    }

    public String getFormat() {
        return format;
    }

    public void setCompressUri(String compressUri) {
        this.compressUri = compressUri;
    }
}
