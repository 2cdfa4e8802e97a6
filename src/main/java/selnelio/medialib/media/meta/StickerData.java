/*
 * Serializable sticker record with plain getters and setters. String fields start as empty
 * strings, so getters return non-null values unless a setter stores null; downloads defaults to 0.
 */
package selnelio.medialib.media.meta;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * @desc: 贴纸信息对象
 */

public final class StickerData implements Serializable {

    private String id = "";
    private String name = "";
    private String topicStickerNo = "";
    private String imageUrl = "";
    private String footageUrl = "";
    private String sortId = "";
    private boolean noInReview; // 免审
    private int downloads;
    /**
     * Starts at 1 rather than 0, so a record never given a value still reports 1.
     */
    private int minVersionRequire = 1;
    private String createdAt = "";

    public String getCreatedAt() {
        return createdAt;
    }

    public int getDownloads() {
        return downloads;
    }

    public String getFootageUrl() {
        return footageUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMinVersionRequire() {
        return minVersionRequire;
    }

    public String getName() {
        return name;
    }

    public String getSortId() {
        return sortId;
    }

    public String getTopicStickerNo() {
        return topicStickerNo;
    }

    public boolean isNoInReview() {
        return noInReview;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public void setFootageUrl(String footageUrl) {
        this.footageUrl = footageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMinVersionRequire(int minVersionRequire) {
        this.minVersionRequire = minVersionRequire;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoInReview(boolean noInReview) {
        this.noInReview = noInReview;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setTopicStickerNo(String topicStickerNo) {
        this.topicStickerNo = topicStickerNo;
    }

    /**
     * TextUtils.isEmpty covers both null and empty, and imageUrl plays no part, so a sticker with
     * an image but no footage still reports false.
     */
    public boolean available() {
        return !TextUtils.isEmpty(footageUrl);
    }
}
