package com.garmemex.app.module.cloudalbum.module.main.entity;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumFeedUserInfoEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumMultiImagesEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumShareEntity;
import com.garmemex.app.module.cloudalbum.common.entity.CloudAlbumVideoEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * One feed of an album: text or pictures or a video, its album and its state.
 * type is "multiImages" or "video"; permission "public" or "private"; verifyStatus "pending" while in review.
 */
public class CloudAlbumFeedListEntity implements BaseEntity {

    private String id = "";
    private String userId = "";
    private String type = "";
    private String content = "";
    private String highlightContent = "";
    private String permission = "";
    private String verifyStatus = "";
    private String releasedAt = "";
    private String fromAlbumFeedId = "";
    private String fromUserId = "";
    private boolean expandContent;
    private boolean hasJoined;
    private boolean hideReleasedAt;
    private CloudAlbumFeedUserInfoEntity albumInfo;
    private CloudAlbumShareEntity share;
    private CloudAlbumVideoEntity video;
    private List<CloudAlbumMultiImagesEntity> multiImages = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHighlightContent() {
        return highlightContent;
    }

    public void setHighlightContent(String highlightContent) {
        this.highlightContent = highlightContent;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getReleasedAt() {
        return releasedAt;
    }

    public void setReleasedAt(String releasedAt) {
        this.releasedAt = releasedAt;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromAlbumFeedId() {
        return fromAlbumFeedId;
    }

    public void setFromAlbumFeedId(String fromAlbumFeedId) {
        this.fromAlbumFeedId = fromAlbumFeedId;
    }

    public boolean isExpandContent() {
        return expandContent;
    }

    public void setExpandContent(boolean expandContent) {
        this.expandContent = expandContent;
    }

    public boolean isHasJoined() {
        return hasJoined;
    }

    public void setHasJoined(boolean hasJoined) {
        this.hasJoined = hasJoined;
    }

    public boolean isHideReleasedAt() {
        return hideReleasedAt;
    }

    public void setHideReleasedAt(boolean hideReleasedAt) {
        this.hideReleasedAt = hideReleasedAt;
    }

    public CloudAlbumFeedUserInfoEntity getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(CloudAlbumFeedUserInfoEntity albumInfo) {
        this.albumInfo = albumInfo;
    }

    public CloudAlbumShareEntity getShare() {
        return share;
    }

    public void setShare(CloudAlbumShareEntity share) {
        this.share = share;
    }

    public CloudAlbumVideoEntity getVideo() {
        return video;
    }

    public void setVideo(CloudAlbumVideoEntity video) {
        this.video = video;
    }

    public List<CloudAlbumMultiImagesEntity> getMultiImages() {
        return multiImages;
    }

    public void setMultiImages(List<CloudAlbumMultiImagesEntity> multiImages) {
        this.multiImages = multiImages;
    }

}
