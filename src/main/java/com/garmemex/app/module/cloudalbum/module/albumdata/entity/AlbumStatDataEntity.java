/*
 * Plain bean of album statistics with one getter and one setter for each count and no logic
 * between them.
 */
package com.garmemex.app.module.cloudalbum.module.albumdata.entity;

import com.garmemex.app.basic.entity.BaseEntity;

public class AlbumStatDataEntity implements BaseEntity {

    /**
     * Every count is kept as a String exactly as it was supplied. A caller must parse it before
     * doing any arithmetic, and must expect null for a count that was never set.
     */
    private String fansCount;
    private String reshipCount;
    private String scanFeedCount;
    private String scanHomeCount;
    private String scanMobilePhoneCount;
    private String scanWxCount;
    private String userScanFeedCount;
    private String userScanHomeCount;

    public String getFansCount() {
        return fansCount;
    }

    public String getReshipCount() {
        return reshipCount;
    }

    public String getScanFeedCount() {
        return scanFeedCount;
    }

    public String getScanHomeCount() {
        return scanHomeCount;
    }

    public String getScanMobilePhoneCount() {
        return scanMobilePhoneCount;
    }

    public String getScanWxCount() {
        return scanWxCount;
    }

    public String getUserScanFeedCount() {
        return userScanFeedCount;
    }

    public String getUserScanHomeCount() {
        return userScanHomeCount;
    }

    /**
     * The setters store values without any checks, so an empty or non-numeric string is kept
     * unchanged and only fails later, at the point where a caller tries to parse it.
     */
    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public void setReshipCount(String reshipCount) {
        this.reshipCount = reshipCount;
    }

    public void setScanFeedCount(String scanFeedCount) {
        this.scanFeedCount = scanFeedCount;
    }

    public void setScanHomeCount(String scanHomeCount) {
        this.scanHomeCount = scanHomeCount;
    }

    public void setScanMobilePhoneCount(String scanMobilePhoneCount) {
        this.scanMobilePhoneCount = scanMobilePhoneCount;
    }

    public void setScanWxCount(String scanWxCount) {
        this.scanWxCount = scanWxCount;
    }

    public void setUserScanFeedCount(String userScanFeedCount) {
        this.userScanFeedCount = userScanFeedCount;
    }

    public void setUserScanHomeCount(String userScanHomeCount) {
        this.userScanHomeCount = userScanHomeCount;
    }
}
