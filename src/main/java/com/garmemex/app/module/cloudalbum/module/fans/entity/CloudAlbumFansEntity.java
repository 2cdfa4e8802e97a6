package com.garmemex.app.module.cloudalbum.module.fans.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * A fan of the album. status is the review state ("pending", "passed", "rejected").
 */
public class CloudAlbumFansEntity implements BaseEntity {

    private String userId = "";
    private String name = "";
    private String avatarUrl = "";
    private String status = "";
    private String recent = "";
    private boolean watch;
    private boolean existAlbum;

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

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecent() {
        return recent;
    }

    public void setRecent(String recent) {
        this.recent = recent;
    }

    public boolean isWatch() {
        return watch;
    }

    public void setWatch(boolean watch) {
        this.watch = watch;
    }

    public boolean isExistAlbum() {
        return existAlbum;
    }

    public void setExistAlbum(boolean existAlbum) {
        this.existAlbum = existAlbum;
    }

}
