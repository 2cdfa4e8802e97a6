/*
 * Holds a flat set of public configuration values (payment switches, page URLs, ad sources and
 * slot priorities, watermark, startup and sharing settings) plus nested holder objects, and turns
 * the raw int and string flags into booleans, AdSource values and ADType values. Int flags are
 * tested either by direct comparison with 1 or through isValueTrue(int), and string flags by
 * comparison with "1" or through isValueTrue(String). Those overloads, like getStringValue, hand
 * the work to EntityValues together with the owning object. Equality looks only at the three push
 * flags, which setConfig copies over from another instance.
 */
package com.prilanor.android.module.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdSource;

import java.io.Serializable;
import java.util.List;

public class ConfigInfoEntity implements BaseEntity {
    /**
     * Possible values of perfectInfo, each matched exactly and case-sensitively by
     * isNormalPerfect, isFrocePerfect and isAwardPerfect; any other value, or null, makes all
     * three false.
     */
    public static final String AWARD_PREFECT = "award";
    public static final String NORMAL_PREFECT = "normal";
    public static final String FORCE_PREFECT = "force";
    /**
     * Values matched against ad_start_screen and advertiser: "gdt" resolves to AdSource.GDT and
     * "pangolin" to AdSource.TT, while "app" is tested by isSplashAdTypeApp and gets no AdSource
     * mapping here.
     */
    public static final String AD_TYPE_GDT = "gdt";
    public static final String AD_TYPE_APP = "app";
    public static final String AD_TYPE_TT = "pangolin";
    private static final long serialVersionUID = 8923087335816301087L;

    /**
     * 是否支持微信和支付宝支付，均为1表示支持
     */
    public int support_wx_payment;
    /**
     * Read by isSupportPayAlipay, which treats exactly 1 as supported; 0, the int default, and
     * every other value mean unsupported.
     */
    public int support_alipay;

    public int isClosedRegisterInfo;
    /**
     * 完善资料模式：award / normal / force
     */
    public String perfectInfo;
    /**
     * Has no initializer, so it stays null unless assigned; RequiredControl is an inner class, so
     * creating one needs an enclosing ConfigInfoEntity.
     */
    public RequiredControl requiredControl;
    public int awardCoin;
    public String branchKey;
    /**
     * Starts with PushEntity's defaults, all "1"; equals and setConfig dereference this object and
     * its three fields, so none of them may be null.
     */
    public PushEntity pushEntity = new PushEntity();
    public String user_agreement_url = "";
    public String help_url = "";
    public String privacyPolicyUrl = "";
    public String download_url = "";
    public String lastest_version = "";
    public String min_version_support = "";
    public String min_version_support_text = "";
    public String purchase_agreement_url = "";
    /**
     * 是否显示发布视频到微信按钮
     */
    public int show_pub_wx_video_btn;
    public String pub_wx_video_help_url = "";
    /**
     * 提示弹窗信息
     */
    public String pub_wx_video_alert_msg = "";
    /**
     * Passed by value to isValueTrue(int) in isForeVersionUpdate.
     */
    public int force_update = 0;
    public int start_screen_ad = 0;
    public String contact_customer_service;
    /**
     * Comma-separated list meant for getSupportMimetypes; the empty default parses to a
     * zero-length array.
     */
    public String file_scan_mimes = "";
    public String ops_url;
    public String topic_watermark_url = "";
    public String topic_watermark_hash = "";
    public String hdv_watermark_url = "";
    public String hdv_watermark_hash = "";
    public String show_coin_web_view = "";
    public String show_vip_web_view = "";
    public String page_coin_url = "";
    public String page_vip_url = "";
    public String exchange_vip_url;

    public String page_vip_open_word;
    public String page_vip_renewal_word;
    public String withdrawal_instructions_url;

    public String memberPageVideo;
    /**
     * 是否显示商户角色
     */
    public String isShowMerchantRole;

    public String order_self_url;

    public int feed_query_has_red_cycle;
    /**
     * 云存储类别
     */
    public String file_storage = "third/repository/qiniu";

    public String wx_video_pub_tips = "";
    public String pub_wx_video_replace_tips = "";

    /**
     * Comma-separated list meant for getMusicScanDirs.
     */
    public String music_scan_dirs = "";

    public String mine_wx_tips = "";
    public String collect_action = "";

    /**
     * 分销宝地址
     */
    public String fenxiaobao_url = "";

    public String about_wx_text = "";
    public String about_wx_id = "";

    /**
     * 商品详情h5链接
     */
    public String goods_detail_url = "";

    /**
     * 话题列表广告
     */
    public String topic_list_ad = "";
    public String topic_banner_ad = "";

    /**
     * 发现界面广告
     */
    public String discover_ad = "";

    /*
     * 热门话题列表广告
     */
    public String hot_topic_list_ad = "";

    public String startup_image_url = "";
    public String startup_link_url = "";


    /**
     * Created eagerly so callers get a UIConfig even when no value was assigned.
     */
    public UIConfig ui = new UIConfig();

    /**
     * Created eagerly like ui; CoinPage is an inner class bound to this instance.
     */
    public CoinPage coin_page = new CoinPage();

    //beta包的下载地址
    public String beta_version_upgrade_url = "";
    /**
     * 使用介绍的地址
     */
    public String intro_app_url = "";

    public String review_version = "";
    /**
     * Only the exact string "1" enables the GIF column in isShowGifColumn.
     */
    public String isShowGifInTopicPoster = "";

    //活动内容,图片地址
    public String topic_activity_word = "";
    /**
     * Any non-empty value makes isShowActivityIcon return true.
     */
    public String topic_activity_image = "";
    //商户角色昵称
    public String merchantRoleAlias = "";
    //邀请好友成为商户链接
    public String invite_user_url = "";

    //水印位置
    public String watermark_position = "";

    /**
     * 开屏广告来源
     */
    public String ad_start_screen = "";
    /**
     * 广告使用率
     */
    public String ad_use_rate = "";
    /**
     * 广告主
     */
    public String advertiser = "";
    /**
     * 观片后的广告显示类型
     */
    public String ad_show_topic_finish = "";
    //观片后广告开关
    public String ad_switch_topic_finish = "";
    /**
     * 用于开关分享到抖音按钮
     */
    public String show_share_douyin_btn = "";
    /**
     * getVipRechagreDialogTitle returns "" in place of null here.
     */
    public String sale_service_panel_title = "";

    /**
     * getDouyinSubject returns "" in place of null here.
     */
    public String douyin_subject = "";
    public String user_cancelled_url = "";

    /**
     * 启动视频地址
     */
    public String bootVideoUrl = "";
    public String bootVideoCoverUrl = "";

    /*
     * 广告优先级
     */
    public AdPriorityEntity adPriority = new AdPriorityEntity();

    /*
     * 是否置灰
     */
    public String grayscale = "";

    /**
     * Returns a zero-length array for null or "", otherwise splits on commas and trims each piece;
     * String.split drops trailing empty pieces but keeps inner ones, so "image/png, ,video/mp4,"
     * gives ["image/png", "", "video/mp4"].
     */
    public static String[] getSupportMimetypes(String supportMimeTypeString) {
        if (TextUtils.isEmpty(supportMimeTypeString)) {
            return new String[0];
        } else {
            String[] supportMimeTypes = supportMimeTypeString.split(",");
            for (int i = 0; i < supportMimeTypes.length; i++) {
                supportMimeTypes[i] = supportMimeTypes[i].trim();
            }
            return supportMimeTypes;
        }
    }

    /**
     * Same parsing as getSupportMimetypes: null or "" gives an empty array, otherwise the
     * comma-split pieces are trimmed in place.
     */
    public static String[] getMusicScanDirs(String musicScanDirString) {
        if (TextUtils.isEmpty(musicScanDirString)) {
            return new String[0];
        } else {
            String[] musicScanDirs = musicScanDirString.split(",");
            for (int i = 0; i < musicScanDirs.length; i++) {
                musicScanDirs[i] = musicScanDirs[i].trim();
            }
            return musicScanDirs;
        }
    }

    @Override
    public String getStringValue(String key) {
        // Hands the key and this object to EntityValues; every nested BaseEntity type below
        // repeats the same three delegating overrides.
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        // Passes the value itself rather than a key, so callers supply a field's int, as
        // isForeVersionUpdate does.
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }

    public boolean isNormalPerfect() {
        // The constant is the receiver of equals, so a null perfectInfo gives false rather than
        // throwing.
        return NORMAL_PREFECT.equals(perfectInfo);
    }

    public boolean isFrocePerfect() {
        return FORCE_PREFECT.equals(perfectInfo);
    }

    public boolean isAwardPerfect() {
        return AWARD_PREFECT.equals(perfectInfo);
    }

    public boolean isShowGifColumn() {
        return "1".equals(isShowGifInTopicPoster);
    }

    public boolean isForeVersionUpdate() {
        // Unlike isSupportPayWx, this goes through EntityValues instead of comparing with 1
        // directly.
        return isValueTrue(force_update);
    }

    public boolean isSupportPayWx() {
        return 1 == support_wx_payment;
    }

    public boolean isSupportPayAlipay() {
        return 1 == support_alipay;
    }

    public boolean isShowWxVideoBtn() {
        return isValueTrue(show_pub_wx_video_btn);
    }

    public boolean isShowUserMerchantRole() {
        // isShowMerchantRole is a String field, so this resolves to the isValueTrue(String)
        // overload.
        return isValueTrue(isShowMerchantRole);
    }

    public boolean isShowActivityIcon() {
        return !TextUtils.isEmpty(topic_activity_image);
    }

    public boolean isSplashAdTypeGdt() {
        // The emptiness check adds nothing beyond equals, which already gives false for null or
        // "".
        return !TextUtils.isEmpty(ad_start_screen) && AD_TYPE_GDT.equals(ad_start_screen);
    }

    public boolean isSplashAdTypeTt() {
        return !TextUtils.isEmpty(ad_start_screen) && AD_TYPE_TT.equals(ad_start_screen);
    }

    public boolean isSplashAdTypeApp() {
        return AD_TYPE_APP.equals(ad_start_screen);
    }

    public AdSource getSplashThirdAdType() {
        // Maps "gdt" to GDT and "pangolin" to TT; "app", "", null and any other value give null,
        // so callers must handle a null result.
        return isSplashAdTypeGdt() ? AdSource.GDT : isSplashAdTypeTt() ? AdSource.TT : null;
    }

    public boolean isAdTypeGdt() {
        return !TextUtils.isEmpty(advertiser) && AD_TYPE_GDT.equals(advertiser);
    }

    public boolean isAdTypeTt() {
        return !TextUtils.isEmpty(advertiser) && AD_TYPE_TT.equals(advertiser);
    }

    public AdSource getThirdAdType() {
        // Same resolution as getSplashThirdAdType, but driven by advertiser instead of
        // ad_start_screen.
        return isAdTypeGdt() ? AdSource.GDT : isAdTypeTt() ? AdSource.TT : null;
    }

    /**
     * 是否展示观片后广告
     */
    public boolean isShowFinishAd() {
        return isValueTrue(ad_switch_topic_finish);
    }

    public boolean isAdTypeNative() {
        // Case-insensitive, so "Native" also matches; a null field gives false.
        return "native".equalsIgnoreCase(ad_show_topic_finish);
    }

    public boolean isAdTypeScreen() {
        return "screen".equalsIgnoreCase(ad_show_topic_finish);
    }

    public String getWatermarkPostion() {
        return watermark_position;
    }

    public boolean isShowTiktokBtn() {
        return isValueTrue(show_share_douyin_btn);
    }

    public String getVipRechagreDialogTitle() {
        // Turns null into "" so callers can display the title without a null check.
        return TextUtils.isEmpty(sale_service_panel_title) ? "" : sale_service_panel_title;
    }

    public String getDouyinSubject() {
        return TextUtils.isEmpty(douyin_subject) ? "" : douyin_subject;
    }

    public boolean startupIsVideo() {
        return TextUtils.isEmpty(startup_image_url) ? TextUtils.isEmpty(startup_image_url) :
                startup_image_url.startsWith("http://vod");
    }

    public void setConfig(ConfigInfoEntity configInfo) {
        // Copies only the three push flags from configInfo, leaving every other field of this
        // instance unchanged; configInfo and its pushEntity must be non-null.
        pushEntity.invite = configInfo.pushEntity.invite;
        pushEntity.commission = configInfo.pushEntity.commission;
        pushEntity.bonus = configInfo.pushEntity.bonus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (obj instanceof ConfigInfoEntity) {
                // Compares only the three push flags, so two configs with different URLs or ad
                // settings but the same flags are equal.
                if (!pushEntity.invite.equals(((ConfigInfoEntity) obj).pushEntity.invite)) return false;
                if (!pushEntity.commission.equals(((ConfigInfoEntity) obj).pushEntity.commission)) return false;
                return pushEntity.bonus.equals(((ConfigInfoEntity) obj).pushEntity.bonus);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A constant hash keeps equal instances hashing alike whatever their fields hold, since
        // equals ignores everything but the push flags.
        return 0;
    }

    /**
     * Static nested holder for the UI switches; save_to_local and share_to_weixin count as on only
     * when they are exactly "1".
     */
    public static final class UIConfig implements Serializable {
        private static final long serialVersionUID = -3350477655277734515L;

        /**
         * 是否展示保存到本地
         */
        public String save_to_local;
        public String share_to_weixin;
        public int share_to_meipai;
        public String music_search = "";

        public boolean isSaveToLocal() {
            return "1".equals(save_to_local);
        }

        public boolean isShareToWx() {
            return "1".equals(share_to_weixin);
        }
    }

    /**
     * Inner, non-static class, so each instance keeps a reference to its enclosing
     * ConfigInfoEntity.
     */
    public class PushEntity implements BaseEntity {
        public String invite = "1";
        public String commission = "1";
        public String bonus = "1";

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this, key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this, value);
        }

        @Override
        public boolean isValueTrue(String key) {
            return EntityValues.isStringValueTrue(this, key);
        }
    }

    /**
     * Inner class with two string fields that default to empty.
     */
    public class CoinPage implements Serializable {
        public String hash = "";
        public String file = "";
    }

    /**
     * One priority list per ad slot; none of the lists is initialized, so each is null unless
     * assigned.
     */
    public static final class AdPriorityEntity implements BaseEntity {

        public List<AdPriorityItemEntity> launch;
        public List<AdPriorityItemEntity> stimulateSticker;
        public List<AdPriorityItemEntity> stimulateTopic;
        public List<AdPriorityItemEntity> home;
        public List<AdPriorityItemEntity> category;
        public List<AdPriorityItemEntity> banner;

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this, key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this, value);
        }

        @Override
        public boolean isValueTrue(String key) {
            return EntityValues.isStringValueTrue(this, key);
        }
    }

    /**
     * One ad slot entry: advertiser picks the AdSource, adType picks the ADType, priority decides
     * whether to load, and id is the position id.
     */
    public static final class AdPriorityItemEntity implements BaseEntity {
        public String id;
        public int priority;
        /**
         * 供应商
         */
        public String advertiser;
        /**
         * 广告形式，见 getAdType()
         */
        public int adType;
        public String type;
        public String remark;

        public AdSource getAdSource(){
            // Uses the same literals as AD_TYPE_GDT and AD_TYPE_TT; any other advertiser gives
            // null.
            if("gdt".equals(advertiser)){
                return AdSource.GDT;
            }else if("pangolin".equals(advertiser)){
                return AdSource.TT;
            }
            return null;
        }

        public ADType getAdType(){
            // Codes 0 to 6 map in order to Welcome, Feed, Focus, Loop, Interstitial, Unified and
            // Reward; for example adType 4 gives Interstitial, and any code outside that range
            // gives null.
            if(0 == adType){
                return ADType.Welcome;
            }else if(1 == adType){
                return ADType.Feed;
            }else if(2 == adType){
                return ADType.Focus;
            }else if(3 == adType){
                return ADType.Loop;
            }else if(4 == adType){
                return ADType.Interstitial;
            }else if(5 == adType){
                return ADType.Unified;
            }else if(6 == adType) {
                return ADType.Reward;
            }
            return null;
        }

        public boolean isNeedLoad(){
            // Only positive priorities load, so 0, the default, and negative values skip the
            // entry.
            return priority > 0;
        }

        public String getPosId(){
            return this.id;
        }

        @Override
        public String toString() {
            return "AdPriorityItemEntity{" +
                    "id='" + id + '\'' +
                    ", priority=" + priority +
                    ", advertiser='" + advertiser + '\'' +
                    ", adType=" + adType +
                    ", type='" + type + '\'' +
                    ", remark='" + remark + '\'' +
                    '}';
        }

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this, key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this, value);
        }

        @Override
        public boolean isValueTrue(String key) {
            return EntityValues.isStringValueTrue(this, key);
        }
    }

    /**
     * Inner class holding string flags for avatar, name and WeChat, read through the delegating
     * BaseEntity methods.
     */
    public class RequiredControl implements BaseEntity {
        public String isAvatarRequired;
        public String isNameRequired;
        public String isWechatRequired;

        @Override
        public String getStringValue(String key) {
            return EntityValues.getStringOrEmpty(this, key);
        }

        @Override
        public boolean isValueTrue(int value) {
            return EntityValues.isValueOne(this, value);
        }

        @Override
        public boolean isValueTrue(String key) {
            return EntityValues.isStringValueTrue(this, key);
        }
    }
}
