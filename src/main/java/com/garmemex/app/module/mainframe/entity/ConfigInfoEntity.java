/*
 * Holds flags, URLs, texts and ad settings as public fields, most with defaults so that unset
 * strings read as "" and several nested objects already exist on a fresh instance. Query methods
 * turn raw string and int flags into booleans, match vendor strings to AdSource values and split
 * comma-separated lists into trimmed arrays. Nested types group UI switches, push flags,
 * required-profile flags and per-slot ad priority lists, whose items map numeric codes to ADType.
 * Equality and setConfig both deal only with the three push flags and ignore every other field.
 */
package com.garmemex.app.module.mainframe.entity;

import android.text.TextUtils;

import com.prilanor.anroid.third.ad.core.ADType;
import com.prilanor.anroid.third.ad.core.AdSource;
import com.garmemex.app.basic.entity.BaseEntity;

import java.io.Serializable;
import java.util.List;

public class ConfigInfoEntity implements BaseEntity {
    /**
     * perfectInfo is compared against these three values in isFrocePerfect, isAwardPerfect and
     * isNormalPerfect; any other value, including null, makes all three return false.
     */
    public static final String NORMAL_PREFECT = "normal";
    public static final String FORCE_PREFECT = "force";
    public static final String AWARD_PREFECT = "award";
    /**
     * Vendor strings matched exactly and case-sensitively against ad_start_screen, advertiser and
     * each AdPriorityItemEntity.advertiser; only gdt and pangolin map to an AdSource, while app
     * has just the splash check.
     */
    public static final String AD_TYPE_GDT = "gdt";
    public static final String AD_TYPE_TT = "pangolin";
    public static final String AD_TYPE_APP = "app";

    private static final long serialVersionUID = 8923087335816301087L;
    /**
     * Created with every flag "1", so setConfig and equals can read its fields on a fresh instance
     * without a null check.
     */
    public PushEntity pushEntity = new PushEntity();

    public String user_agreement_url = "";
    public String help_url = "";
    public String user_cancelled_url = "";
    public String privacyPolicyUrl = "";
    public String download_url = "";
    public String lastest_version = "";
    public String min_version_support = "";
    public String min_version_support_text = "";
    public String purchase_agreement_url = "";
    public String pub_wx_video_help_url = "";
    public String pub_wx_video_alert_msg = "";
    public int support_wx_payment;// 是否支持微信支付 0 为不支持 1 为支持
    public int support_alipay;//是否支持支付宝 0 为不支持 1 为支持
    /**
     * Read through isForeVersionUpdate; the default 0 leaves updates optional until a value is
     * set.
     */
    public int force_update = 0;
    public int start_screen_ad = 0;
    /**
     * Comma-separated list that getSupportMimetypes splits.
     */
    public String file_scan_mimes = "";
    public String topic_watermark_url = "";
    public String topic_watermark_hash = "";

    public String hdv_watermark_url = "";
    public String hdv_watermark_hash = "";

    public String show_coin_web_view = "", show_vip_web_view = "";//公有云产品设置
    public String page_coin_url = "", page_vip_url = "";
    public int show_pub_wx_video_btn;
    public String file_storage = "third/repository/qiniu";//或 third/repository/oss

    public String wx_video_pub_tips = "";
    public String pub_wx_video_replace_tips = "";
    /**
     * Comma-separated list that getMusicScanDirs splits.
     */
    public String music_scan_dirs = "";
    public String mine_wx_tips = "";
    public String collect_action = "";   //param1,param2
    public String isShowMerchantRole;//是否显示商家身份切换按钮 1为显示
    public String fenxiaobao_url = "";//分销宝
    public String about_wx_text = "";
    public String about_wx_id = "";
    public String goods_detail_url = "";
    public String topic_list_ad = "";
    public String topic_banner_ad = "";
    public String discover_ad = "";
    public String hot_topic_list_ad = "";
    public String startup_image_url = "";
    public String startup_link_url = "";
    public UIConfig ui = new UIConfig();
    public CoinPage coin_page = new CoinPage();
    public String beta_version_upgrade_url = "";
    public String contact_customer_service;
    public String ops_url;
    public String intro_app_url = "";
    public String review_version = "";
    public String isShowGifInTopicPoster = "";//0为不显示
    public String order_self_url;//订单详情

    public String topic_activity_word = "";
    public String topic_activity_image = "";
    public String merchantRoleAlias = "";//商家身份切换按钮上的文字，如“商家”
    public String invite_user_url = "";

    public String watermark_position = "";

    public String bootVideoUrl = "";
    public String bootVideoCoverUrl = "";
    public int feed_query_has_red_cycle;

    /**
     * Unlike the other nested objects this one has no default and stays null until assigned.
     */
    public RequiredControl requiredControl;
    public String perfectInfo;  //普通完善 一定完善 给奖励完善
    public int awardCoin;

    public int isClosedRegisterInfo;
    public String page_vip_open_word;//开通会员按钮文案

    public String page_vip_renewal_word;//升级会员按钮文案


    public String ad_start_screen = "";  //开屏广告的广告商："gdt"
    public String ad_use_rate = "";
    public String advertiser = "";//广告商类型（混合类型广点通 穿山甲） gdt(广点通) pangolin（穿山甲)
    public String ad_show_topic_finish = "";//模板播放完毕后的广告 插屏 信息流 native
    public String ad_switch_topic_finish = "";//模板播放完毕后的广告开关
    public String show_share_douyin_btn = "";//是否显示抖音开关
    public String sale_service_panel_title = "";//过期时底部充值弹窗的提示文案
    public String douyin_subject = ""; //webview加载使用 来至接口
    /**
     * The holder starts constructed, but each of its lists stays null until assigned.
     */
    public AdPriorityEntity adPriority = new AdPriorityEntity();

    /**
     * Splits on commas and trims each piece in place; null or empty input gives a zero-length
     * array, never null. Example: "a, b ,c" gives ["a","b","c"]; String.split drops trailing
     * empties, so "a,,b," gives ["a","","b"].
     */
    public static String[] getMusicScanDirs(String paramsStr) {
        String[] dirs;
        if (!TextUtils.isEmpty(paramsStr)) {
            dirs = paramsStr.split(",");
            for (int i = 0; i < dirs.length; i++) {
                dirs[i] = dirs[i].trim();
            }
        } else {
            dirs = new String[0];
        }

        return dirs;
    }

    /**
     * Same split-and-trim as getMusicScanDirs, e.g. " image/png,video/mp4" gives
     * ["image/png","video/mp4"].
     */
    public static String[] getSupportMimetypes(String fileScanMineTypes) {
        String[] dirs;
        if (!TextUtils.isEmpty(fileScanMineTypes)) {
            dirs = fileScanMineTypes.split(",");
            for (int i = 0; i < dirs.length; i++) {
                dirs[i] = dirs[i].trim();
            }
        } else {
            dirs = new String[0];
        }

        return dirs;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other number means unsupported.
     */
    public boolean isSupportPayWx() {
        return 1 == support_wx_payment;
    }

    public boolean isSupportPayAlipay() {
        return 1 == support_alipay;
    }

    public boolean isShowUserMerchantRole() {
        return isValueTrue(isShowMerchantRole);
    }

    public boolean isForeVersionUpdate() {
        return isValueTrue(force_update);
    }

    public boolean isShowWxVideoBtn() {
        return isValueTrue(show_pub_wx_video_btn);
    }

    public boolean startupIsVideo() {
        return TextUtils.isEmpty(startup_image_url) ? TextUtils.isEmpty(startup_image_url) : startup_image_url.startsWith("http://vod");
    }

    public boolean isShowGifColumn() {
        return "1".equals(isShowGifInTopicPoster);
    }

    public String getWatermarkPostion() {
        return watermark_position;
    }

    public boolean isShowActivityIcon() {
        return !TextUtils.isEmpty(topic_activity_image);
    }

    /**
     * Calling equals on the constant keeps these checks false instead of throwing when perfectInfo
     * is null.
     */
    public boolean isFrocePerfect() {
        return FORCE_PREFECT.equals(perfectInfo);
    }

    public boolean isAwardPerfect() {
        return AWARD_PREFECT.equals(perfectInfo);
    }

    public boolean isNormalPerfect() {
        return NORMAL_PREFECT.equals(perfectInfo);
    }

    /**
     * The emptiness test only short-circuits; equals on the constant would already return false
     * for null or "".
     */
    public boolean isSplashAdTypeTt() {
        return TextUtils.isEmpty(ad_start_screen) ? false : AD_TYPE_TT.equals(ad_start_screen);
    }

    public boolean isSplashAdTypeGdt() {
        return TextUtils.isEmpty(ad_start_screen) ? false : AD_TYPE_GDT.equals(ad_start_screen);
    }

    /**
     * No emptiness test is needed because equals on the constant returns false for null.
     */
    public boolean isSplashAdTypeApp() {
        return AD_TYPE_APP.equals(ad_start_screen);
    }

    public boolean isAdTypeTt() {
        return TextUtils.isEmpty(advertiser) ? false : AD_TYPE_TT.equals(advertiser);
    }

    public boolean isAdTypeGdt() {
        return TextUtils.isEmpty(advertiser) ? false : AD_TYPE_GDT.equals(advertiser);
    }

    public boolean isShowTiktokBtn() {
        return isValueTrue(show_share_douyin_btn);
    }

    /**
     * Case-insensitive, so "Screen" and "SCREEN" both match; isAdTypeNative checks "native" the
     * same way.
     */
    public boolean isAdTypeScreen() {
        return "screen".equalsIgnoreCase(ad_show_topic_finish);
    }

    public boolean isAdTypeNative() {
        return "native".equalsIgnoreCase(ad_show_topic_finish);
    }

    /**
     * Never returns null: null and "" both come back as "".
     */
    public String getVipRechagreDialogTitle() {
        return TextUtils.isEmpty(sale_service_panel_title) ? "" : sale_service_panel_title;
    }

    public String getDouyinSubject() {
        return TextUtils.isEmpty(douyin_subject) ? "" : douyin_subject;
    }

    public boolean isShowFinishAd() {
        return isValueTrue(ad_switch_topic_finish);
    }

    /**
     * GDT is tested first, but advertiser holds a single string, so at most one test can pass; any
     * value other than gdt or pangolin, app included, yields null, which callers must handle.
     */
    public AdSource getThirdAdType() {
        return isAdTypeGdt() ? AdSource.GDT : (isAdTypeTt() ? AdSource.TT : null);
    }

    /**
     * Same mapping as getThirdAdType but read from ad_start_screen; "app" also yields null here.
     */
    public AdSource getSplashThirdAdType() {
        return isSplashAdTypeGdt() ? AdSource.GDT : (isSplashAdTypeTt() ? AdSource.TT : null);
    }


    public static final class UIConfig implements Serializable {
        private static final long serialVersionUID = -3350477655277734515L;

        public String share_to_weixin;
        public String save_to_local;
        public int share_to_meipai;
        public String music_search = "";

        /**
         * Only the string "1" enables this; null, "0" or "true" all disable it.
         */
        public boolean isShareToWx() {
            return "1".equals(share_to_weixin);
        }

        public boolean isSaveToLocal() {
            return "1".equals(save_to_local);
        }
    }


    /**
     * An inner, non-static class, so an instance can only be created through an enclosing
     * ConfigInfoEntity.
     */
    public class CoinPage implements Serializable {
        public String hash = "";
        public String file = "";
    }

    /**
     * Copies just the three push flags from config into this instance's existing pushEntity and
     * leaves every other field as it was; config and its pushEntity must be non-null.
     */
    public void setConfig(ConfigInfoEntity config) {
        pushEntity.invite = config.pushEntity.invite;
        pushEntity.commission = config.pushEntity.commission;
        pushEntity.bonus = config.pushEntity.bonus;
    }

    /**
     * A constant hash stays consistent with equals whatever fields equals compares.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Two configs are equal when their invite, commission and bonus flags match, whatever the
     * other fields hold; this side's flags are dereferenced directly, so they must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) {
            return false;
        }

        if (!(o instanceof ConfigInfoEntity)) {
            return false;
        }

        ConfigInfoEntity otherEntity = (ConfigInfoEntity) o;

        if (!pushEntity.invite.equals(otherEntity.pushEntity.invite)) {
            return false;
        }
        if (!pushEntity.commission.equals(otherEntity.pushEntity.commission)) {
            return false;
        }
        if (!pushEntity.bonus.equals(otherEntity.pushEntity.bonus)) {
            return false;
        }

        return true;
    }


    public class RequiredControl implements BaseEntity {
        public String isAvatarRequired;
        public String isNameRequired;
        public String isWechatRequired;

    }

    /**
     * Also inner and non-static; each flag defaults to "1".
     */
    public class PushEntity implements BaseEntity {
        public String invite = "1";
        public String commission = "1";
        public String bonus = "1";
    }

    public static final class AdPriorityEntity implements BaseEntity {
        public List<AdPriorityItemEntity> category;//列表
        public List<AdPriorityItemEntity> banner;//轮播
        public List<AdPriorityItemEntity> home;//首页推荐
        public List<AdPriorityItemEntity> stimulateSticker;//贴纸激励
        public List<AdPriorityItemEntity> stimulateTopic;//模板激励
        public List<AdPriorityItemEntity> launch;//开屏
    }

    public static final class AdPriorityItemEntity implements BaseEntity {
        public String id;//id
        public int priority;//权重
        public String advertiser;//广告商
        public int adType;
        public String type;//信息流,视频，插屏 等
        public String remark;//备注

        /**
         * A priority of zero or below marks the item as one not to load.
         */
        public boolean isNeedLoad() {
            return priority > 0;
        }

        /**
         * Maps the numeric code to an ADType: 0 Welcome, 1 Feed, 2 Focus, 3 Loop, 4 Interstitial,
         * 5 Unified, 6 Reward; any other code, e.g. 7 or -1, returns null.
         */
        public ADType getAdType() {
            if (0 == adType) {
                return ADType.Welcome;
            } else if (1 == adType) {
                return ADType.Feed;
            } else if (2 == adType) {
                return ADType.Focus;
            } else if (3 == adType) {
                return ADType.Loop;
            } else if (4 == adType) {
                return ADType.Interstitial;
            } else if (5 == adType) {
                return ADType.Unified;
            } else if (6 == adType) {
                return ADType.Reward;
            }

            return null;
        }

        public String getPosId() {
            return id;
        }

        /**
         * Exact, case-sensitive match of advertiser against the vendor constants, so "GDT" or
         * "app" return null.
         */
        public AdSource getAdSource() {
            if (AD_TYPE_GDT.equals(advertiser)) {
                return AdSource.GDT;
            } else if (AD_TYPE_TT.equals(advertiser)) {
                return AdSource.TT;
            }

            return null;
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
    }

}
