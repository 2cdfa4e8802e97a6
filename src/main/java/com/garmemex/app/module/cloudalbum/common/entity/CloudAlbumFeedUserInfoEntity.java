package com.garmemex.app.module.cloudalbum.common.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * The album a feed belongs to, as a feed shows it: its name and picture.
 */
public class CloudAlbumFeedUserInfoEntity implements BaseEntity {

    private String userId = "";
    private String name = "";
    private String imageUrl = "";

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
