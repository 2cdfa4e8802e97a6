package com.garmemex.app.module.cloudalbum.module.main.entity;

import com.garmemex.app.basic.entity.BaseEntity;

/**
 * The album home: counts for the badge, the notice bar and the upgrade prompt.
 * needLoadFeed is set by the caller, not sent by the server.
 */
public class CloudAlbumMainEntity implements BaseEntity {

    private int fansPendingNumber;
    private int messageUnreadNumber;
    private String notice = "";
    private String linkUrl = "";
    private boolean isFeeds;
    private boolean needLoadFeed;
    private boolean isNeedUpagrade;
    private boolean isForceUpgrade;
    private String tipsTitle = "";
    private String tipsContent = "";
    private String tipsButtonLeftContent = "";
    private String tipsButtonRightContent = "";
    private int tipsDayMaxCount;

    public int getFansPendingNumber() {
        return fansPendingNumber;
    }

    public void setFansPendingNumber(int fansPendingNumber) {
        this.fansPendingNumber = fansPendingNumber;
    }

    public int getMessageUnreadNumber() {
        return messageUnreadNumber;
    }

    public void setMessageUnreadNumber(int messageUnreadNumber) {
        this.messageUnreadNumber = messageUnreadNumber;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isIsFeeds() {
        return isFeeds;
    }

    public void setIsFeeds(boolean isFeeds) {
        this.isFeeds = isFeeds;
    }

    public boolean isNeedLoadFeed() {
        return needLoadFeed;
    }

    public void setNeedLoadFeed(boolean needLoadFeed) {
        this.needLoadFeed = needLoadFeed;
    }

    public boolean isIsNeedUpagrade() {
        return isNeedUpagrade;
    }

    public void setIsNeedUpagrade(boolean isNeedUpagrade) {
        this.isNeedUpagrade = isNeedUpagrade;
    }

    public boolean isIsForceUpgrade() {
        return isForceUpgrade;
    }

    public void setIsForceUpgrade(boolean isForceUpgrade) {
        this.isForceUpgrade = isForceUpgrade;
    }

    public String getTipsTitle() {
        return tipsTitle;
    }

    public void setTipsTitle(String tipsTitle) {
        this.tipsTitle = tipsTitle;
    }

    public String getTipsContent() {
        return tipsContent;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public String getTipsButtonLeftContent() {
        return tipsButtonLeftContent;
    }

    public void setTipsButtonLeftContent(String tipsButtonLeftContent) {
        this.tipsButtonLeftContent = tipsButtonLeftContent;
    }

    public String getTipsButtonRightContent() {
        return tipsButtonRightContent;
    }

    public void setTipsButtonRightContent(String tipsButtonRightContent) {
        this.tipsButtonRightContent = tipsButtonRightContent;
    }

    public int getTipsDayMaxCount() {
        return tipsDayMaxCount;
    }

    public void setTipsDayMaxCount(int tipsDayMaxCount) {
        this.tipsDayMaxCount = tipsDayMaxCount;
    }

}
