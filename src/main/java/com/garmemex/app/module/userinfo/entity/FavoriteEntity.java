/*
 * Holds one favorited template as public fields: display size, numeric option fields, share texts,
 * counters and media URLs. Fields are read and written directly with no checks, and toString
 * prints every field.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;

public class FavoriteEntity implements BaseEntity {
    public String id;
    public int width;
    public int height;

    /**
     * These option fields, like isAd and isVipTopic below, are ints rather than booleans;
     * noInReview, isLiked and isShow are the only boolean fields.
     */
    public int isSmartRec;
    public int isSetVoice;
    public int isNew;

    //是否是外链应用
    public String linkUrl;
    public int isAd;
    public int isAmend;             //模板是否支持修复
    public int noWatermark;
    public int videoShape;
    public int isDubbing;
    public int encryptType;
    /**
     * The three price fields are plain ints; the class gives them no unit.
     */
    public int vipDiscountFee;
    public int vipPrice;
    public int coinPrice;
    public int isGoods;


    public String shareImageUrl;
    public String shareText;
    public String shareTitle;
    public String shareUrl;
    public int minVersionRequire;
    public String sourceType;
    public String configUrl;

    public String createdAt;
    public boolean noInReview;      // 是否有审核标志
    public boolean isLiked;
    public boolean isShow;
    public int isVipTopic;          // 是否是vip
    public int footageSize;
    public int comments;
    public int likes;
    public int feeds;


    public String footageUrl;
    public String videoUrl;
    public String imageUrl;
    public String topicNo;
    public int favoriteNo;
    public String name;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers and booleans are printed bare;
        // a null string prints as null because string concatenation turns it into "null".
        return "FavoriteEntity{" +
                "id='" + id + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", isSmartRec=" + isSmartRec +
                ", isSetVoice=" + isSetVoice +
                ", isNew=" + isNew +
                ", linkUrl='" + linkUrl + '\'' +
                ", isAd=" + isAd +
                ", isAmend=" + isAmend +
                ", noWatermark=" + noWatermark +
                ", videoShape=" + videoShape +
                ", isDubbing=" + isDubbing +
                ", encryptType=" + encryptType +
                ", vipDiscountFee=" + vipDiscountFee +
                ", vipPrice=" + vipPrice +
                ", coinPrice=" + coinPrice +
                ", isGoods=" + isGoods +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", shareText='" + shareText + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", minVersionRequire=" + minVersionRequire +
                ", sourceType='" + sourceType + '\'' +
                ", configUrl='" + configUrl + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", noInReview=" + noInReview +
                ", isLiked=" + isLiked +
                ", isShow=" + isShow +
                ", isVipTopic=" + isVipTopic +
                ", footageSize=" + footageSize +
                ", comments=" + comments +
                ", likes=" + likes +
                ", feeds=" + feeds +
                ", footageUrl='" + footageUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", topicNo='" + topicNo + '\'' +
                ", favoriteNo=" + favoriteNo +
                "', name=" + name + '}';
    }
}
