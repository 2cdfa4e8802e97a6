package com.garmemex.app.module.cloudalbum.module.message.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * One album message: who, what, when, and where a tap leads.
 */
public class CloudAlbumMessageEntity implements BaseEntity {

    private String avatarUrl = "";
    private String content = "";
    private String createdAt = "";
    private String linkUrl = "";
    private boolean isNew;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

}
