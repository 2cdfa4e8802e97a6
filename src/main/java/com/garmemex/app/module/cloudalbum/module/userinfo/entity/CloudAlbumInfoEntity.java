/*
 * Holds one cloud album owner's profile: identity and contact strings, post and video counts,
 * several flags, and two nested objects. The string fields start as "" and the nested objects
 * start as null. The getters that touch the nested objects never return null. equals and hashCode
 * cover the same seventeen fields, so equal objects share a hash code. Because every field has a
 * setter and all of them feed the hash, an instance changed after being put in a HashSet or used
 * as a HashMap key can no longer be found there.
 */
package com.garmemex.app.module.cloudalbum.module.userinfo.entity;

import androidx.annotation.Nullable;

import com.garmemex.app.basic.entity.BaseEntity;

import java.util.Objects;

public class CloudAlbumInfoEntity implements BaseEntity {

    /**
     * Defaulting to "" keeps these getters from returning null unless a setter or a deserializer
     * stores null.
     */
    private String userId = "";
    private String imageUrl = "";
    private String name = "";
    private String wxNumber = "";
    private String mobilePhoneNumber = "";
    private String qrcode = "";
    private String sign = "";

    private boolean openVerify;
    private boolean isDeny;
    private int feedCount;
    private int newFeedCount;
    private int videoCount;
    private boolean isTop;
    private WxLiteEntity wxLite;
    private boolean openWatermark;
    private boolean isCanDownloadImage;

    /**
     * May stay null. getAvatarUrl and getNickName then return "", while getWxInfo returns a new
     * empty object.
     */
    private WxInfoEntity wxInfo;


    public boolean isIsDeny() {
        return isDeny;
    }

    public void setIsDeny(boolean isDeny) {
        this.isDeny = isDeny;
    }

    public String getAvatarUrl() {
        // The fallback "" applies only when wxInfo is absent. When wxInfo is present, its
        // avatarUrl has no default and may itself be null.
        return wxInfo == null ? "" : wxInfo.getAvatarUrl();
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNewFeedCount() {
        return newFeedCount;
    }

    public void setNewFeedCount(int newFeedCount) {
        this.newFeedCount = newFeedCount;
    }

    public boolean isOpenVerify() {
        return openVerify;
    }

    public void setOpenVerify(boolean openVerify) {
        this.openVerify = openVerify;
    }

    public String getNickName() {
        // Behaves like getAvatarUrl: it returns "" only when wxInfo is null and otherwise passes
        // through a possibly null nickName.
        return wxInfo == null ? "" : wxInfo.getNickName();
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public WxInfoEntity getWxInfo() {
        // When wxInfo is null, each call returns a new object. Setters called on that object are
        // not stored in this entity, and two calls return different instances.
        return wxInfo == null ? new WxInfoEntity() : wxInfo;
    }

    public void setWxInfo(WxInfoEntity wxInfo) {
        this.wxInfo = wxInfo;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public WxLiteEntity getWxLite() {
        // Same fallback as getWxInfo: edits made to the returned empty object are lost while
        // wxLite is null.
        return wxLite == null ? new WxLiteEntity() : wxLite;
    }

    public void setWxLite(WxLiteEntity wxLite) {
        this.wxLite = wxLite;
    }

    public String getWxNumber() {
        return wxNumber;
    }

    public void setWxNumber(String wxNumber) {
        this.wxNumber = wxNumber;
    }

    public boolean isOpenWatermark() {
        return openWatermark;
    }

    public void setOpenWatermark(boolean openWatermark) {
        this.openWatermark = openWatermark;
    }

    public boolean isIsCanDownloadImage() {
        return isCanDownloadImage;
    }

    public void setCanDownloadImage(boolean canDownloadImage) {
        isCanDownloadImage = canDownloadImage;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance is never equal to a
        // CloudAlbumInfoEntity.
        if (o == null || CloudAlbumInfoEntity.class != o.getClass()) return false;
        CloudAlbumInfoEntity that = (CloudAlbumInfoEntity) o;
        // Compares raw fields, not getters. An entity whose wxInfo is null is unequal to one
        // holding new WxInfoEntity(), even though their getWxInfo results are equal.
        return openVerify == that.openVerify &&
                isDeny == that.isDeny &&
                feedCount == that.feedCount &&
                newFeedCount == that.newFeedCount &&
                videoCount == that.videoCount &&
                isTop == that.isTop &&
                openWatermark == that.openWatermark &&
                isCanDownloadImage == that.isCanDownloadImage &&
                Objects.equals(userId, that.userId) &&
                Objects.equals(imageUrl, that.imageUrl) &&
                Objects.equals(name, that.name) &&
                Objects.equals(wxNumber, that.wxNumber) &&
                Objects.equals(mobilePhoneNumber, that.mobilePhoneNumber) &&
                Objects.equals(qrcode, that.qrcode) &&
                Objects.equals(sign, that.sign) &&
                Objects.equals(wxLite, that.wxLite) &&
                Objects.equals(wxInfo, that.wxInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same seventeen fields as equals. Adding a field to one of them without the
        // other breaks the rule that equal objects have equal hashes.
        return Objects.hash(userId, imageUrl, name, wxNumber, mobilePhoneNumber, openVerify, qrcode, sign, isDeny, feedCount, newFeedCount, videoCount, isTop, wxLite, openWatermark, isCanDownloadImage, wxInfo);
    }

    /**
     * Unlike the outer class, both fields default to null. Equality and hashing use both fields.
     */
    public static class WxInfoEntity implements BaseEntity {

        private String avatarUrl;
        private String nickName;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact-class check keeps subclasses from ever being equal to this type.
            if (o == null || WxInfoEntity.class != o.getClass()) return false;
            WxInfoEntity that = (WxInfoEntity) o;
            return Objects.equals(avatarUrl, that.avatarUrl) &&
                    Objects.equals(nickName, that.nickName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(avatarUrl, nickName);
        }

    }

    /**
     * Three string fields that default to null. The outer getWxLite returns an empty instance of
     * this class when none is set.
     */
    public static class WxLiteEntity implements BaseEntity {
        private String path;
        private String originId;
        private String type;

        public String getOriginId() {
            return originId;
        }

        public void setOriginId(String originId) {
            this.originId = originId;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (o == null || WxLiteEntity.class != o.getClass()) return false;
            WxLiteEntity that = (WxLiteEntity) o;
            // Objects.equals treats two null values as equal, so two empty instances are equal and
            // hash the same.
            return Objects.equals(path, that.path) &&
                    Objects.equals(originId, that.originId) &&
                    Objects.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(path, originId, type);
        }

    }

}
