/*
 * Models one template (topic) as deserialized from the server, with media links, prices, counters,
 * ad data and display flags. Most methods are derived predicates, and several compare string or
 * int flags to "1" or 1. getPrice and getMyCoin consult the AppAPI service fetched from
 * ServiceRegistry, held in a transient field that readObject refills after Java deserialization.
 * Nested account, goods and maker entities hang off a topic for purchase and balance checks.
 */
package com.prilanor.android.module.template.data.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.prilanor.android.componentization.AutoWired;
import com.prilanor.android.module.api.AppAPI;
import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.common.data.entity.MAccountEntity;
import com.prilanor.android.module.common.data.entity.UserInfoEntity;
import com.prilanor.android.module.home.data.entity.AdInfoEntity;
import com.prilanor.android.third.toutiao.TTUnifiedAdInfo;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.prilanor.android.componentization.ServiceRegistry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import third.ad.gdt.GdtAdUnifiedInfo;

/**
 * Description:模板bean;
 */
public class MTopicEntity implements BaseEntity {
    /**
     * Fixed serial identity; changing it makes previously serialized topics fail to deserialize
     * with an InvalidClassException.
     */
    private static final long serialVersionUID = -5164852244687740595L;

    /**
     * The type predicates below match these against type ignoring case, while coverIsGif compares
     * TPL_TYPE_GIF to imageFormat exactly.
     */
    public static final String TPL_TYPE_H5 = "h5";
    public static final String TPL_TYPE_VIDEO = "video";
    public static final String TPL_TYPE_VOICE = "voice";
    public static final String TPL_TYPE_POSTER = "topic_poster";
    public static final String TPL_TYPE_GIF = "gif";

    public int isFavorite = 0;

    public String type = "";

    public String id = "";

    public UserInfoEntity userId;

    public String table = "";

    public String name = "";

    public String brief = "";

    public String shareText = "";

    public String shareTitle = "";

    public String imageUrl = "";

    public String thumbnailUrl = "";

    public String thumbUrl = "";

    public String videoUrl = "";

    public String previewUrl = "";

    public String footageUrl = "";

    public String playerJs = "";

    public String playerVersion = "";

    public String configUrl = "";

    public String shareImageUrl = "";

    public String shareUrl = "";

    public String topicNo = "";

    public String internalVersion = "";

    /**
     * 免费模板 == 0.
     */
    public int coinPrice;

    public long plays;

    public long feeds;

    public int vipPrice;

    /**
     * vip打折优惠.
     */
    public int vipDiscountFee;

    public long likes;

    public long favorites;

    public long comments;

    /**
     * 是否关闭分享按钮和评论按钮
     */
    public boolean isShow;

    /**
     * check this image url is gif or not.
     *
     * @return true is gif else not.
     */
    public boolean coverIsGif() {
        // Case-sensitive and null-tolerant: imageFormat "gif" gives true, while "GIF" or null
        // gives false.
        return TPL_TYPE_GIF.equals(imageFormat);
    }

    /**
     * supportable platforms.
     */
    public transient Object platforms;

    public int downloads;

    public float footageSize;

    public int minVersionRequire;

    /**
     * Marked transient, so Java serialization drops it while the int minVersionRequire is kept.
     */
    public transient String androidMinVersionSupport;

    public int snapshotFrameIndex;

    public String createdAt;

    /**
     * coin topic is liked or not.
     */
    public boolean isLiked;

    /**
     * 是否激活广告以恢复模板.
     */
    public boolean isNeedUpgrade;

    public String category = "";

    /**
     * 是否已经付费解锁.
     */
    public boolean isRationing;

    /**
     * Marked transient, which keeps the service out of the serialized form; the initializer fills
     * it only when an instance is constructed.
     */
    @AutoWired
    private transient AppAPI appAPI = ServiceRegistry.get(AppAPI.class);

    /**
     * Java deserialization does not run this class's field initializers, so appAPI would be null
     * afterwards. It is fetched again after defaultReadObject so that getPrice and getMyCoin still
     * work.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        appAPI = ServiceRegistry.get(AppAPI.class);
    }

    public boolean isAdUnlockTheme() {
        return this.isCanAdUnlock;
    }

    /**
     * 是否是广告模板.
     *
     * @return ad inserted topic.
     */
    public boolean isThirdAd() {
        // True for any attached ad, including the unified ads that isThirdUnifiedAd also accepts.
        return ad != null;
    }

    /**
     * Returns false for every topic.
     */
    public boolean isNormalAd(){
        return false;
    }

    public boolean isThirdUnifiedAd() {
        // Narrower than isThirdAd: the ad must be a GdtAdUnifiedInfo or a TTUnifiedAdInfo.
        return ad != null && (ad instanceof GdtAdUnifiedInfo || ad instanceof TTUnifiedAdInfo);
    }
    /**
     * 是否自定义广告.
     *
     * @return true is custom ad else not.
     */
    public boolean isCustomAd() {
        // Depends only on the string flag isAd being "1", whether or not ad is set.
        return "1".equals(isAd);
    }

    /**
     * A non-static inner class, so each AccountEntity keeps a reference to an enclosing
     * MTopicEntity and needs one in order to be created.
     */
    public class AccountEntity implements BaseEntity{

        private static final long serialVersionUID = -7608344841605701440L;

        public UserInfoEntity userId;

        public int no;

        /**
         * 账户可提现钻石
         */
        public int coin;

        /**
         * 账户冻结钻石
         */
        public int frozenCoin;

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this,key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this,value);
        }

        @Override
        public boolean isValueTrue(String value) {
            return EntityValues.isStringValueTrue(this,value);
        }

    }

    /**
     * goods and account are the two inputs of isCoinEnoughPayTheme, and either one being null
     * makes it return false.
     */
    public TplGoodEntity goods;

    public AccountEntity account;

    public int encryptType;

    public int isGoods;

    public int isVipTopic;

    public List<String> fonts;

    public String videoHdUrl;

    /**
     * Like tags, platforms and ad, this is excluded from Java serialization by transient.
     */
    public transient List<String> specifications;

    public int sourceType;

    /**
     * 0 marks a lite video and 1 a WeChat-style video, and parseSize and the two predicates below
     * read it. Because it defaults to 0, an unset shape counts as lite.
     */
    public int videoShape;

    /**
     * 是否是小视频
     */
    public boolean isLite() {
        return videoShape == 0;
    }

    public boolean isWechatVideo() {
        return videoShape == 1;
    }

    public transient List<String> tags;

    /**
     * 是否支持背景音乐
     */
    public int isDubbing;

    public transient AdInfo ad;

    public int width;

    public int height;

    /**
     * 是否开启水印：0 开启 1 关闭
     */
    public int noWatermark;

    /**
     * Fills a default size only when width or height is 0, and then replaces both values. Shape 0
     * becomes 480x480 and shape 1 becomes 540x960, so 720x0 with shape 1 turns into 540x960. Any
     * other shape keeps the zeros.
     */
    public void parseSize() {
        if (this.width == 0 || this.height == 0) {
            if (isLite()) {
                this.width = 480;
                this.height = 480;
            } else if (isWechatVideo()) {
                this.width = 540;
                this.height = 960;
            }
        }
    }

    /**
     * true stores 1, which isThemeNoWatermark reads back as true; per the field note, 1 means the
     * watermark is off.
     */
    public void setThemeNoWatermark(boolean noWatermark) {
        this.noWatermark = noWatermark ? 1 : 0;
    }

    /**
     * isAd, isNew and isHot hold "1" for yes and are read by isCustomAd, isNewTop and isHotTop.
     */
    public String isAd = "";

    public String linkUrl = "";

    public int isAmend;

    public String isNew = "";

    public boolean isVipTheme() {
        return 1 == isVipTopic;
    }

    public long sales;
    /**
     * 限时免费剩余时间
     */
    public long residueTime;

    public boolean isTemplateMarket;

    /**
     * 是否建议投放广告
     */
    public TplMakerInfoEntity tplMakerInfoEntity;

    public String unfinishRecordId;

    public int isSetVoice;

    public String isSmartRec = "";

    public boolean isCanAdUnlock;

    public String encryptCipher = "";

    public boolean isEntryVoice() {
        return 1 == isSetVoice;
    }

    /**
     * Uses float division, so 540x960 gives 0.5625, and a height of 0 yields Infinity, or NaN when
     * width is also 0, instead of an exception.
     */
    public float getRatio() {
        return (float) width * 1.0f / height;
    }

    /**
     * Excluded from fastjson reading and writing, so this getter is neither emitted as a price
     * property nor called during serialization. It picks vipPrice when appAPI.checkVip(null)
     * returns true and coinPrice otherwise, for example 0 versus 30.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getPrice() {
        return appAPI.checkVip(null) ? vipPrice : coinPrice;
    }

    /**
     * Same test as isGoodsTheme; for non-negative prices it is the opposite of isFree.
     */
    public boolean isCoinTopic() {
        return coinPrice > 0;
    }

    public boolean isThemeNoWatermark() {
        return 1 == noWatermark;
    }

    public boolean isAETemplate() {
        // A case-sensitive substring match: "ae" and "ae_video" match, "AE" does not, and null
        // gives false.
        return templateType != null && templateType.contains("ae");
    }

    public boolean isCoinEnoughPayTheme() {
        // True when the goods vipPrice exceeds the account's coin balance, for example 50 against
        // 30. Equal amounts, or a null goods or account, give false.
        if(goods != null && account != null && goods.vipPrice > account.coin){
            return true;
        }else{
            return false;
        }
    }

    public boolean isGoodsTheme(){
        return coinPrice > 0;
    }

    /**
     * The three label checks are exact, case-sensitive matches, and a null label makes all of them
     * false.
     */
    public boolean isLabelVipTheme(){
        return "vip".equals(label);
    }

    public boolean isLabelGoldTheme(){
        return "gold".equals(label);
    }

    public boolean isLabelRewardTheme(){
        return "reward".equals(label);
    }

    /**
     * Case-insensitive, so "GIF" and "gif" both count, and a null type gives false.
     */
    public boolean isGif() {
        return TPL_TYPE_GIF.equalsIgnoreCase(type);
    }

    public boolean isVoice() {
        return TPL_TYPE_VOICE.equalsIgnoreCase(type);
    }

    public boolean isVideo() {
        return TPL_TYPE_VIDEO.equalsIgnoreCase(type);
    }

    public boolean isPoster() {
        return TPL_TYPE_POSTER.equalsIgnoreCase(type);
    }

    public boolean isSmartRec() {
        return "1".equalsIgnoreCase(isSmartRec);
    }

    public boolean isFavorite() {
        return isValueTrue(isFavorite);
    }

    public boolean isVipFree() {
        // True only for a paid coin topic whose VIP price is 0, for example coinPrice 30 with
        // vipPrice 0. A topic where both prices are 0 is not counted as VIP-free.
        return vipPrice == 0 && coinPrice != 0;
    }

    /**
     * imageFormat feeds coverIsGif, and templateType feeds isAETemplate.
     */
    public String imageFormat;
    public String templateType;

    @JSONField(deserialize = false, serialize = false)
    public int getMyCoin() {
        MAccountEntity account = appAPI.getUserInfoEntity().account;
        return account == null ? 0 : account.coin;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public boolean dubbingEnable() {
        return 1 == isDubbing;
    }

    public String topicGuideWord;

    public boolean isFree() {
        return coinPrice == 0;
    }

    /**
     * Marked transient, so this ad info is lost on Java serialization, and the two ad open checks
     * below return false without it.
     */
    public transient AdInfoEntity mAdInfoEntity;

    public ArrayList<String> douyinSubject;

    public String isHot = "";

    public String openInSelneLio = "";

    public String label;

    public boolean isAdOpenInQuTui(){
        // Both checks need mAdInfoEntity. openInSelneLio values other than "1" or "0" make both
        // methods return false.
        return mAdInfoEntity != null && "1".equals(mAdInfoEntity.openInSelneLio);
    }
    public boolean isAdOpenExternalBrowser(){
        return mAdInfoEntity != null && "0".equals(mAdInfoEntity.openInSelneLio);
    }
    public boolean isHotTop() {
        return "1".equals(this.isHot);
    }
    public boolean isNewTop(){
        return "1".equals(this.isNew);
    }
    public boolean isLinkOpenInQuTui() {
        // Reads this topic's own openInSelneLio, not the ad entity's.
        return "1".equals(openInSelneLio);
    }

    /**
     * Still printed by toString, although deprecated.
     */
    @Deprecated
    public String isShowAdBar;

    @Deprecated
    public String adBarUrl;

    @Override
    public String toString() {
        // Includes the transient fields platforms, specifications, tags and mAdInfoEntity, and
        // prints openInSelneLio under the label openIn.
        return "MTopicEntity{" +
                "isFavorite=" + isFavorite +
                ", isShowAdBar=" + isShowAdBar +
                ", adBarUrl=" + adBarUrl +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", userId=" + userId +
                ", table='" + table + '\'' +
                ", name='" + name + '\'' +
                ", brief='" + brief + '\'' +
                ", shareText='" + shareText + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", footageUrl='" + footageUrl + '\'' +
                ", playerJs='" + playerJs + '\'' +
                ", playerVersion='" + playerVersion + '\'' +
                ", configUrl='" + configUrl + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", topicNo='" + topicNo + '\'' +
                ", coinPrice=" + coinPrice +
                ", plays=" + plays +
                ", feeds=" + feeds +
                ", vipPrice=" + vipPrice +
                ", vipDiscountFee=" + vipDiscountFee +
                ", likes=" + likes +
                ", favorites=" + favorites +
                ", comments=" + comments +
                ", isShow=" + isShow +
                ", platforms=" + platforms +
                ", downloads=" + downloads +
                ", footageSize=" + footageSize +
                ", minVersionRequire=" + minVersionRequire +
                ", snapshotFrameIndex=" + snapshotFrameIndex +
                ", createdAt='" + createdAt + '\'' +
                ", isLiked=" + isLiked +
                ", category='" + category + '\'' +
                ", mAdInfoEntity=" + mAdInfoEntity +
                ", footageHash='" + footageHash + '\'' +
                ", goods=" + goods +
                ", account=" + account +
                ", encryptType=" + encryptType +
                ", isGoods=" + isGoods +
                ", isVipTopic=" + isVipTopic +
                ", fonts=" + fonts +
                ", videoHdUrl='" + videoHdUrl + '\'' +
                ", specifications=" + specifications +
                ", sourceType=" + sourceType +
                ", videoShape=" + videoShape +
                ", tags=" + tags +
                ", isDubbing=" + isDubbing +
                ", width=" + width +
                ", height=" + height +
                ", noWatermark=" + noWatermark +
                ", isAd='" + isAd + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", openIn='" + openInSelneLio + '\'' +
                ", isAmend=" + isAmend +
                ", isNew='" + isNew + '\'' +
                ", isSetVoice=" + isSetVoice +
                ", isSmartRec='" + isSmartRec + '\'' +
                ", isTemplateMarket='" + isTemplateMarket + '\'' +
                ", isTemplateMarket='" + isTemplateMarket + '\'' +
                '}';
    }

    public String footageHash = "";

    /**
     * BaseEntity lookups forward to EntityValues with this topic as the first argument.
     */
    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this,key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this,value);
    }

    @Override
    public boolean isValueTrue(String value) {
        return EntityValues.isStringValueTrue(this,value);
    }

}
