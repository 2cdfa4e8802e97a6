/*
 * Pairs a stored info row with its media rows for listing publish tasks, and derives a preview, a
 * count and the media kinds from that list. equals and hashCode use only the info row id, so two
 * items for the same row are equal even when their media differ, and items with a null info are
 * all equal. getMediaList, getMediaCount, getContent and getId handle a missing list or info, but
 * getState and setState call info directly and need it non-null.
 */
package com.garmemex.app.module.cloudalbum.module.publish.entity;

import androidx.annotation.Nullable;

import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;
import com.garmemex.app.db.entity.DbCloudAlbumMediaEntity;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CloudAlbumPublishItemEntity {
    private DbCloudAlbumInfoEntity info;
    private List<DbCloudAlbumMediaEntity> mediaList;

    public CloudAlbumPublishItemEntity(@Nullable DbCloudAlbumInfoEntity info) {
        this.info = info;
    }

    public void setMediaList(List<DbCloudAlbumMediaEntity> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * Checks for images first: if any row is type 1, the first row's uri is returned, even when
     * that first row is a video. For example, [video, image] returns the video row's uri. Only
     * when no image exists is the first row's cover URL used.
     */
    public String getPreviewUrl() {
        if (mediaList == null || mediaList.isEmpty())
            return "";

        if (hasImage()) {
            return mediaList.get(0).getUri();
        } else if (hasVideo()) {
            return mediaList.get(0).getCoverUrl();
        }

        return "";
    }

    public Long getId() {
        return info == null ? null : info.getId();
    }

    public DbCloudAlbumInfoEntity getInfo() {
        return info;
    }

    public List<DbCloudAlbumMediaEntity> getMediaList() {
        return mediaList == null ? Collections.emptyList() : mediaList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj != null && CloudAlbumPublishItemEntity.class == obj.getClass()) {
            CloudAlbumPublishItemEntity that = (CloudAlbumPublishItemEntity) obj;
            return Objects.equals(this.getId(), that.getId());
        }

        return false;
    }

    public int getMediaCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    public int getState() {
        return info.getState();
    }

    /**
     * Linear scan that stops at the first type 1 row; hasVideo does the same for type 2.
     */
    public boolean hasImage() {
        if (mediaList == null || mediaList.isEmpty())
            return false;

        for (DbCloudAlbumMediaEntity entity : mediaList) {
            if (1 == entity.getType())
                return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    public boolean hasVideo() {
        if (mediaList == null || mediaList.isEmpty())
            return false;

        for (DbCloudAlbumMediaEntity entity : mediaList) {
            if (2 == entity.getType())
                return true;
        }

        return false;
    }

    public void setState(int state) {
        info.setState(state);
    }

    /**
     * Never returns null, so callers can use the text without a check.
     */
    public String getContent() {
        if (info == null || info.getContent() == null)
            return "";

        return info.getContent();
    }
}
