package com.garmemex.app.module.cloudalbum.module.userinfo.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * One album in the manager list: the user's own or a followed one.
 */
public class CloudAlbumManagerListEntity implements BaseEntity {

    private String userId = "";
    private String name = "";
    private String imageUrl = "";
    private String content = "";
    private int feedCount;
    private int newFeedCount;
    private boolean isWatch;
    private boolean isPending;
    private boolean isTop;
    private boolean mine;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public int getNewFeedCount() {
        return newFeedCount;
    }

    public void setNewFeedCount(int newFeedCount) {
        this.newFeedCount = newFeedCount;
    }

    public boolean isIsWatch() {
        return isWatch;
    }

    public void setIsWatch(boolean isWatch) {
        this.isWatch = isWatch;
    }

    public boolean isIsPending() {
        return isPending;
    }

    public void setIsPending(boolean isPending) {
        this.isPending = isPending;
    }

    public boolean isIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isMine() {
        return mine;
    }

    public void setMine(boolean mine) {
        this.mine = mine;
    }

}
