package com.garmemex.app.module.cloudalbum.common.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * One picture of a feed: its address, its thumbnail and its size.
 */
public class CloudAlbumMultiImagesEntity implements BaseEntity {

    private String imageUrl = "";
    private String thumbnailUrl = "";
    private int width;
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

}
