/*
 * Carries one album post's text, permission, watermark flag and attached video or image list, and
 * maps it to and from the stored info row and a feed list item. toDbEntity writes only the
 * text-level fields, not video, multiImages or share. fromDbEntity reads back only those same
 * fields. fromFeedEntity fills id, media and share, but leaves setWatermark false.
 */
package com.garmemex.app.module.cloudalbum.module.publish.entity;

import com.garmemex.app.db.entity.DbCloudAlbumInfoEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumShareEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumVideoEntity;
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity;

import java.util.List;

public class CloudAlbumPublishEntity {
    private String id;
    private String content;
    private String fromAlbumFeedId;
    private CloudAlbumVideoEntity video;
    private String permission;
    private boolean setWatermark;
    private List<CloudAlbumMultiImagesEntity> multiImages;
    private CloudAlbumShareEntity share;

    public CloudAlbumPublishEntity() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public CloudAlbumShareEntity getShare() {
        return share;
    }

    public CloudAlbumVideoEntity getVideo() {
        return video;
    }

    public boolean isSetWatermark() {
        return setWatermark;
    }

    public String getId() {
        return id;
    }

    public void setSetWatermark(boolean setWatermark) {
        this.setWatermark = setWatermark;
    }

    public List<CloudAlbumMultiImagesEntity> getMultiImages() {
        return multiImages;
    }

    /**
     * Reads only fromAlbumFeedId, content, permission and setWatermark; id, video, multiImages and
     * share remain null on the result.
     */
    public static CloudAlbumPublishEntity fromDbEntity(DbCloudAlbumInfoEntity dbEntity) {
        CloudAlbumPublishEntity entity = new CloudAlbumPublishEntity();
        dbEntity.getId();
        entity.fromAlbumFeedId = dbEntity.getFromAlbumFeedId();
        entity.content = dbEntity.getContent();
        entity.permission = dbEntity.getPermission();
        entity.setWatermark = dbEntity.getSetWatermark();

        return entity;
    }

    public DbCloudAlbumInfoEntity toDbEntity(String userId) {
        DbCloudAlbumInfoEntity info = new DbCloudAlbumInfoEntity();
        // The row id is the wall-clock time in milliseconds at this call, not this object's id
        // field.
        info.setId(System.currentTimeMillis());
        info.setUserId(userId);
        info.setContent(content);
        info.setFromAlbumFeedId(fromAlbumFeedId);
        info.setPermission(permission);
        info.setSetWatermark(setWatermark);
        // A new row always starts in STATE_DEFAULT, whatever state an earlier row held.
        info.setState(DbCloudAlbumInfoEntity.STATE_DEFAULT);
        return info;
    }

    /**
     * The media lists and share object are assigned directly from the feed entity, so both objects
     * refer to the same instances.
     */
    public static CloudAlbumPublishEntity fromFeedEntity(CloudAlbumFeedListEntity entity) {
        CloudAlbumPublishEntity publishEntity = new CloudAlbumPublishEntity();
        publishEntity.id = entity.getId();
        publishEntity.fromAlbumFeedId = entity.getFromAlbumFeedId();
        publishEntity.content = entity.getContent();
        publishEntity.permission = entity.getPermission();
        publishEntity.video = entity.getVideo();
        publishEntity.multiImages = entity.getMultiImages();
        publishEntity.share = entity.getShare();
        return publishEntity;
    }
}
