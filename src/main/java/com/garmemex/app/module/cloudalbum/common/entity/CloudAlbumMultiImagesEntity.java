package com.garmemex.app.module.cloudalbum.common.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * One picture of a feed: its address, its thumbnail, its size, and the storage key and format it was
 * uploaded with.
 */
public class CloudAlbumMultiImagesEntity implements BaseEntity {

    private String imageUrl = "";
    private String thumbnailUrl = "";
    private int width;
    private int height;
    private String imageKey = "";
    private String format = "";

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

    public String getImageKey() {
        return imageKey;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

}
