/*
 * Models one template with its media and share URLs, prices, counters, flags and ad data. Most
 * predicates turn raw values into booleans: string flags are compared with "1", int flags with 1,
 * and the type field with the TPL_TYPE constants without regard to case. parseSize fills in
 * default dimensions, which getRatio then divides. getPrice and getMyCoin read the global user
 * state. getForwardActivity asks the service registry for the detail screen. The nested
 * AccountEntity holds the coin balance tested by isCoinEnoughPayTheme.
 */
package com.garmemex.app.module.template.entity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.prilanor.android.third.toutiao.TTUnifiedAdInfo;
import com.prilanor.anroid.third.ad.core.AdInfo;
import com.garmemex.app.R;
import com.garmemex.app.basic.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.MAccountEntity;
import com.garmemex.app.common.entity.TplGoodEntity;
import com.garmemex.app.common.entity.UserInfoEntity;
import com.garmemex.app.config.GlobalUser;
import com.prilanor.android.componentization.ServiceRegistry;
import com.prilanor.android.module.template.api.TemplateRouteAPI;
import com.garmemex.app.module.userinfo.entity.TplMakerInfoEntity;

import java.util.List;

import third.ad.gdt.GdtAdUnifiedInfo;

public class MTopicEntity implements BaseEntity {
    private static final long serialVersionUID = -5164852244687740595L;

    /**
     * Compared against type without regard to case by isPoster, isVideo, isVoice and isGif.
     */
    public static final String TPL_TYPE_H5 = "h5";
    public static final String TPL_TYPE_VIDEO = "video";
    public static final String TPL_TYPE_POSTER = "topic_poster";
    public static final String TPL_TYPE_GIF = "gif";
    public static final String TPL_TYPE_VOICE = "voice";

    public int isFavorite = 0;
    public String type = "";
    public String id = "";
    public String table = "";
    public String name = "";
    public String brief = "";
    public String shareText = "";
    public String shareTitle = "";
    public String imageUrl = "";
    public String thumbUrl = "";
    public String videoUrl = "";
    public String previewUrl = "";
    public String footageUrl = "";
    public String playerJs = "";
    public String playerVersion = "";
    public String configUrl = "";
    public String shareImageUrl = "";
    public String shareUrl = "";
    public boolean isShow;
    public String topicNo = "";
    public int coinPrice;//话题金币价格
    public long plays;
    public long feeds;
    public int vipPrice;
    public int vipDiscountFee;
    public String unfinishRecordId;
    public String createdAt;
    public long likes;
    public long favorites;
    public long comments;
    public String category = "";//分类
    public List<String> fonts;
    public long sales;
    public long residueTime;//剩余时间
    @Deprecated
    public String adBarUrl;
    @Deprecated
    public String isShowAdBar;
    public int downloads; //下载次数

    public String encryptCipher = "";  //加密密钥

    public float footageSize;//合成所需素材的大小

    public int encryptType; //加密类型

    /**
     * Transient fields are skipped when this object goes through Java serialization, so after a
     * round trip they come back null.
     */
    transient public AdInfoEntity mAdInfoEntity;//广告信息

    public int isGoods; //是否可被出售
    public int isVipTopic; //是否是VIP话题 1为VIP 0为非VIP
    public boolean isNeedUpgrade;//该模板是否需要升级
    public int minVersionRequire;
    public UserInfoEntity userId;
    /**
     * getMyCoin does not read this field; it reads the global user's account instead.
     */
    public AccountEntity account;
    public TplGoodEntity goods;
    transient public String androidMinVersionSupport; //该模板支持的最小Android版本
    public String videoHdUrl; //视频模板的高清无水印 url
    transient public List<String> specifications; //规格
    public int sourceType; //素材类型
    transient public AdInfo ad;//聚合广告
    /**
     * isLite matches 0 and isWechatVideo matches 1; any other value matches neither, and parseSize
     * then leaves the size alone.
     */
    public int videoShape; //0:Lite视频；1:微信样式
    public int width;
    public int height;
    public String isAd = ""; // 是否是自定义广告
    public int isAmend;
    public String linkUrl = ""; // 自定义广告跳转链接
    public String openInSelneLio = ""; // linkUrl 是否在应用内打开,1=应用内打开
    public transient List<String> tags;            //模板的标签
    public String isNew = "";   // 是否是最新模板(1是 0否)
    public String isHot = "";   // 是否是最热模板（1是 0否）
    public int snapshotFrameIndex;          // 封面所选帧
    public boolean isLiked;  //点赞过
    public int isSetVoice;//是否设置了配音 0:没有；1:设置了配音
    public String isSmartRec = ""; // 标记是自动推荐的内容 0 or 1
    public boolean isTemplateMarket;  //是不是在线模版
    public String imageFormat; //封面格式

    public String templateType;  //模版类型

    public String internalVersion = "";  //版本号
    public int noWatermark;

    public String topicGuideWord;
    public transient Object platforms;

    public boolean isCanAdUnlock;//是否可以广告解锁

    public boolean isFavorite() {
        return isValueTrue(isFavorite);
    }

    public void parseSize() {
        // Runs only when either side is 0. For example, videoShape 0 with width 720 and height 0
        // becomes 480x480, and videoShape 1 becomes 540x960. Both sides are overwritten, even the
        // one that was already set.
        if (width == 0 || height == 0) {//只为这几种模板进行尺寸赋值
            if (isLite()) {
                this.width = 480;
                this.height = 480;
            } else if (isWechatVideo()) {
                this.width = 540;
                this.height = 960;
            }
        }
    }

    // 海报模板
    public boolean isPoster() {
        return TPL_TYPE_POSTER.equalsIgnoreCase(type);
    }

    // 视频类型
    public boolean isVideo() {
        return TPL_TYPE_VIDEO.equalsIgnoreCase(type);
    }

    public boolean isVoice() {
        return TPL_TYPE_VOICE.equalsIgnoreCase(type);
    }

    // 普通视频、Lite视频模板
    public boolean isLite() {
        return 0 == videoShape;
    }

    // 微信样式视频模板
    public boolean isWechatVideo() {
        return 1 == videoShape;
    }

    // 设置了配音
    public boolean isEntryVoice() {
        return 1 == isSetVoice;
    }

    // gif类型
    public boolean isGif() {
        return TPL_TYPE_GIF.equalsIgnoreCase(type);
    }

    // VIP模板
    public boolean isVipTheme() {
        return isVipTopic == 1;
    }

    // 是否为VIP免费模板
    public boolean isVipFree() {
        // For example, coinPrice 30 with vipPrice 0 gives true; coinPrice 0 gives false even when
        // vipPrice is 0.
        return vipPrice == 0 && coinPrice != 0;
    }

    // 0金币模板
    public boolean isFree() {
        // A negative coinPrice is neither free nor a coin topic.
        return coinPrice == 0;
    }

    // 是金币模板
    public boolean isCoinTopic() {
        return coinPrice > 0;
    }

    // 是商品模板
    public boolean isGoodsTheme() {
        // Tests coinPrice just as isCoinTopic does; isGoods is not read.
        return coinPrice > 0;
    }

    public boolean isRationing;

    // 是否可配音
    public int isDubbing;

    public boolean dubbingEnable() {
        return 1 == isDubbing;
    }

    // 是否广告解锁
    public boolean isAdUnlockTheme() {
        return isCanAdUnlock;
    }

    // 是否无水印
    public boolean isThemeNoWatermark() {
        return 1 == noWatermark;
    }

    public void setThemeNoWatermark(boolean noWatermarkFlag) {
        // Stored as 1 or 0, the values isThemeNoWatermark tests for.
        this.noWatermark = noWatermarkFlag ? 1 : 0;
    }

    /**
     * 金币不足
     */
    public boolean isCoinEnoughPayTheme() {
        // True only when goods and account are both present and the goods' vipPrice exceeds the
        // coin balance. For example, vipPrice 50 against coin 30 gives true; if either object is
        // missing the result is false.
        return goods != null && account != null && goods.vipPrice > account.coin;
    }

    public boolean isHotTop() {
        // An exact match with "1"; a null or any other value gives false.
        return "1".equals(isHot);
    }

    public boolean isNewTop() {
        return "1".equals(isNew);
    }

    public boolean isSmartRec() {
        return "1".equalsIgnoreCase(isSmartRec);
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public boolean isCustomAd() {
        return "1".equals(isAd);
    }

    public boolean isNormalAd() {
        // Always false.
        return false;
    }

    public boolean isThirdAd() {
        return ad != null;
    }

    public boolean isThirdUnifiedAd() {
        // Only the GDT and Toutiao unified classes count, so another AdInfo subtype passes
        // isThirdAd but not this test.
        return ad instanceof GdtAdUnifiedInfo || ad instanceof TTUnifiedAdInfo;
    }

    public boolean isAdOpenInQuTui() {
        // Requires an ad entity whose openInSelneLio is exactly "1".
        return mAdInfoEntity != null && "1".equals(mAdInfoEntity.openInSelneLio);
    }

    public boolean isAdOpenExternalBrowser() {
        // Exactly "0" is required, so an empty or any other value makes both this and
        // isAdOpenInQuTui false.
        return mAdInfoEntity != null && ("0".equals(mAdInfoEntity.openInSelneLio));
    }

    // 链接是否在应用内打开
    public boolean isLinkOpenInQuTui() {
        return "1".equals(openInSelneLio);
    }

    public boolean isAETemplate() {
        // A case-sensitive substring test, so "ae" anywhere in the value matches but "AE" does
        // not.
        return (templateType != null && templateType.contains("ae"));
    }

    public float getRatio() {
        // Float division, so no exception is thrown. For example, 540/960 gives 0.5625, a height
        // of 0 gives Infinity, and 0/0 gives NaN.
        return ((float) width) / height;
    }

    public int getPrice() {
        // A VIP user sees vipPrice and anyone else sees coinPrice.
        return GlobalUser.isVip() ? vipPrice : coinPrice;

    }

    public int getMyCoin() {
        MAccountEntity user = GlobalUser.getUserInfo().account;
        // A null account counts as 0 coins.
        return user == null ? 0 : user.coin;
    }

    public boolean coverIsGif() {
        // Case-sensitive, unlike isGif's test on type.
        return TPL_TYPE_GIF.equals(imageFormat);
    }

    public int getTemplateTypeBgResource() {
        // Order sets precedence: a market template is labelled AE even if it is also a GIF or
        // video, and poster, h5, voice or unknown types fall through to the image background.
        if (isTemplateMarket) {
            return R.drawable.shape_tpl_ae_type_bg;
        }

        if (isGif()) {
            return R.drawable.shape_tpl_gif_type_bg;
        }

        if (isVideo()) {
            return R.drawable.shape_tpl_video_type_bg;
        }

        return R.drawable.shape_tpl_image_type_bg;
    }

    public String getTemplateTypeText(Context context) {
        // Uses the same precedence as getTemplateTypeBgResource; the two must change together so
        // the label matches its background.
        if (isTemplateMarket) {
            return context.getString(R.string.tpl_type_ae);
        }

        if (isGif()) {
            return context.getString(R.string.tpl_type_gif);
        }

        if (isVideo()) {
            return context.getString(R.string.tpl_type_video);
        }

        return context.getString(R.string.tpl_type_image);
    }

    /**
     * The detail screen of every type (poster, GIF, video, h5, voice), as the template module's route
     * API names it: the old per-type screens (PosterDetailActivity, GifDetailActivity, TplDetailActivity)
     * are joined in it.
     */
    public Class<? extends Activity> getForwardActivity() {
        // Resolved through ServiceRegistry on every call; the template's type is not consulted.
        return ServiceRegistry.get(TemplateRouteAPI.class).getTemplateDetailActivityClass();
    }

    @Override
    public String toString() {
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

    public TplMakerInfoEntity tplMakerInfoEntity;//模板制作者信息
    public String footageHash = ""; //素材的图片hash

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing MTopicEntity
     * and is created through one (outer.new AccountEntity()).
     */
    public class AccountEntity implements BaseEntity {
        private static final long serialVersionUID = -7608344841605701440L;
        /**
         * Compared with goods.vipPrice in isCoinEnoughPayTheme.
         */
        public int coin; // 可用金币
        public int frozenCoin; //冻结的金币
        public int no;
        public UserInfoEntity userId;
    }
}
