/*
 * Holds the serializable app, user and feature settings for the media editor, mostly as plain
 * getters and setters. scriptTour is static, so all instances share it and Java serialization does
 * not store it. setAppInfo resets the platform bitmask to 0 and addPlatforms ORs flags into it, so
 * platforms must be added after setAppInfo. The watermark position is kept as a comma-separated
 * string and parsed into a PointF on each call. Defaults are save2album true and languageEnv 1;
 * other fields keep Java defaults until set.
 */
package selnelio.medialib.media.controller;

import android.graphics.PointF;
import android.text.TextUtils;

import com.prilanor.android.tools.common.helper.CheckNullHelper;
import com.selnelio.media.Kits;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 配置信息
 */
public final class MediaConfig implements Serializable {
    /**
     * An explicit serialVersionUID keeps streams readable across compatible field changes instead
     * of relying on a computed one.
     */
    private static final long serialVersionUID = -2434416103571901696L;

    /**
     * Static, so it is shared by every instance and left out of a serialized config.
     */
    private static boolean scriptTour;

    /**
     * 应用名称
     */
    String appName;

    /**
     * 用户名
     */
    private String username;

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 是否是中国版本
     */
    private boolean cnVersion;

    private boolean debug;

    /**
     * 导出视频是否保存到相册
     */
    private boolean save2album = true;

    /**
     * Written by setNoWatermark and read through isNoWatermarkAvailable.
     */
    private boolean noWatermark;

    /**
     * 语言环境
     */
    private int languageEnv = 1;

    private int vipLevel;

    /**
     * The setter and getter share the caller's array reference without copying it.
     */
    private String[] supportMediaMimeType;

    /**
     * 扩展信息
     */
    private String videoExtra;

    /**
     * 社交平台
     */
    private int platforms;

    /**
     * 话题水印、高清水印
     */
    private String topicWatermark;

    /**
     * Each hash is set together with its watermark in setWatermark.
     */
    private String topicWatermarkHash;

    private String videoHdWatermark;

    private String videoHdWatermarkHash;

    /**
     * 水印展示位置
     */
    private String watermarkPosition;

    /**
     * 发布提示文字
     */
    private String rectVideoPubTipsCN;

    /**
     * Returned by getRectVideoPubTips when asked for the non-Chinese text.
     */
    private String rectVideoPubTipsEN;

    /**
     * 是否开启原生广告
     */
    public boolean isNativeAd;

    /**
     * 发布后是否展示广告
     */
    public boolean isShowFinishAdBtn;
    /**
     * 是否展示分享按钮
     */
    public boolean isShowTiktokShareBtn;
    /**
     * 分享的话题
     */
    public ArrayList<String> douyinSubject;

    /**
     * 是否支持编辑文字字体
     */
    private boolean diyFontAvailable;

    /**
     * 是否可以生成轻竖视频
     */
    private boolean liteVideoAvailable;

    /**
     * 是否可以生成长视频
     */
    private boolean longVideoAvailable;

    /**
     * 是否可以微信分享轻竖视频
     */
    private boolean share2WechatLiteVideo;

    private String liteVideoTips;

    private String liteVideoAlert;

    private String liteVideoHelpUrl;

    /**
     * 是否可以压缩
     */
    private boolean compressAvailable;

    public static boolean isScriptTour() {
        return scriptTour;
    }

    public static void setScriptTour(boolean scriptTour) {
        MediaConfig.scriptTour = scriptTour;
    }

    /**
     * 设置应用信息
     */
    public void setAppInfo(String appName, boolean cnVersion, int languageEnv) {
        // Clearing platforms here drops any flags added earlier, so addPlatforms has to come after
        // this call.
        this.platforms = 0;
        this.appName = appName;
        this.cnVersion = cnVersion;
        this.languageEnv = languageEnv;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(String uid, String username) {
        this.uid = Kits.nullToEmpty(uid);
        this.username = Kits.nullToEmpty(username);
    }

    /**
     * 添加SNS平台
     */
    public void addPlatforms(int... platforms) {
        for (int platform : platforms) {
            // Flags are ORed in, so repeats have no effect; for example 1, then addPlatforms(2, 4)
            // gives 7, and no arguments leave the mask unchanged.
            this.platforms = this.platforms | platform;
        }
    }

    public void setVideoExtra(String videoExtra) {
        this.videoExtra = videoExtra;
    }

    public String getVideoExtra() {
        return videoExtra;
    }

    /**
     * All five values are replaced together, so a null argument clears the stored value.
     */
    public void setWatermark(String topicWatermark, String topicWatermarkHash, String videoHdWatermark, String videoHdWatermarkHash, String watermarkPosition) {
        this.topicWatermark = topicWatermark;
        this.topicWatermarkHash = topicWatermarkHash;
        this.videoHdWatermark = videoHdWatermark;
        this.videoHdWatermarkHash = videoHdWatermarkHash;
        this.watermarkPosition = watermarkPosition;
    }

    public boolean isNoWatermarkAvailable() {
        return noWatermark;
    }

    /**
     * @param rectVideoPubTipsCN 中文广告文字
     * @param rectVideoPubTipsEN 英文广告文字
     */
    public void setRectVideoPubTips(String rectVideoPubTipsCN, String rectVideoPubTipsEN) {
        this.rectVideoPubTipsCN = rectVideoPubTipsCN;
        this.rectVideoPubTipsEN = rectVideoPubTipsEN;
    }

    /**
     * No fallback: if the chosen language's text was never set, null is returned.
     */
    public String getRectVideoPubTips(boolean isCNLanguage) {
        return isCNLanguage ? rectVideoPubTipsCN : rectVideoPubTipsEN;
    }

    public String getTopicWatermark() {
        return topicWatermark;
    }

    public String getTopicWatermarkHash() {
        return topicWatermarkHash;
    }

    public String getVideoHdWatermark() {
        return videoHdWatermark;
    }

    public String getVideoHdWatermarkHash() {
        return videoHdWatermarkHash;
    }

    /**
     * 该水印的展示位置.[x,y]
     */
    public String getWatermarkPosition() {
        return watermarkPosition;
    }

    /**
     * 该水印的展示位置.
     */
    public PointF getWatermarkPositionPoint() {
        // Missing parts default to 0: "12.5,30" gives (12.5, 30), "40" gives (40, 0), and null or
        // empty gives (0, 0); Float.valueOf throws NumberFormatException on a non-numeric part.
        float x = 0, y = 0;
        if (!TextUtils.isEmpty(watermarkPosition)) {
            String[] waterMarkPointStrArray = watermarkPosition.split(",");
            if (!CheckNullHelper.isArrayEmpty(waterMarkPointStrArray)) {
                x = Float.valueOf(waterMarkPointStrArray[0]);
                // y is read only when a second value is present. Otherwise it stays 0.
                if (waterMarkPointStrArray.length > 1) {
                    y = Float.valueOf(waterMarkPointStrArray[1]);
                }
            }
        }

        return new PointF(x, y);
    }

    public void setSupportMediaMimeType(String[] supportMediaMimeType) {
        this.supportMediaMimeType = supportMediaMimeType;
    }

    public String[] getSupportMediaMimeType() {
        return supportMediaMimeType;
    }

    public void setNativeAd(boolean nativeAd) {
        // The field is also public, so it can be read or written without these accessors.
        isNativeAd = nativeAd;
    }

    public boolean isNativeAd() {
        return isNativeAd;
    }

    /**
     * Sets the flag behind isShowFinishAdBtn; that field is public and has no getter here.
     */
    public void setReleaseAd(boolean showFinishAdBtn) {
        this.isShowFinishAdBtn = showFinishAdBtn;
    }

    /**
     * There is no getter; callers read the public field directly.
     */
    public void setShowTiktokShareBtn(boolean showTiktokShareBtn) {
        isShowTiktokShareBtn = showTiktokShareBtn;
    }

    public String getUsername() {
        return username;
    }

    public String getUid() {
        return uid;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isCnVersion() {
        return cnVersion;
    }

    /**
     * Stays 1 until setAppInfo replaces it.
     */
    public int getLanguageEnv() {
        return languageEnv;
    }

    public int getPlatforms() {
        return platforms;
    }

    /**
     * Starts true, so exported videos are saved to the album unless this is turned off.
     */
    public boolean isSave2album() {
        return save2album;
    }

    public void setSave2album(boolean save2album) {
        this.save2album = save2album;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setNoWatermark(boolean noWatermark) {
        this.noWatermark = noWatermark;
    }

    public boolean isDiyFontAvailable() {
        return diyFontAvailable;
    }

    public void setDiyFontAvailable(boolean diyFontAvailable) {
        this.diyFontAvailable = diyFontAvailable;
    }

    public void setLiteVideoAvailable(boolean liteVideoAvailable) {
        this.liteVideoAvailable = liteVideoAvailable;
    }

    public boolean isLiteVideoAvailable() {
        return liteVideoAvailable;
    }

    public void setLongVideoAvailable(boolean longVideoAvailable) {
        this.longVideoAvailable = longVideoAvailable;
    }

    public boolean isLongVideoAvailable() {
        return longVideoAvailable;
    }

    public void setShare2WechatLiteVideo(boolean share2WechatLiteVideo) {
        this.share2WechatLiteVideo = share2WechatLiteVideo;
    }

    public boolean isShare2WechatLiteVideo() {
        return share2WechatLiteVideo;
    }

    public void setLiteVideoTips(String liteVideoTips) {
        this.liteVideoTips = liteVideoTips;
    }

    public String getLiteVideoTips() {
        return liteVideoTips;
    }

    public void setLiteVideoAlert(String liteVideoAlert) {
        this.liteVideoAlert = liteVideoAlert;
    }

    public String getLiteVideoAlert() {
        return liteVideoAlert;
    }

    public void setLiteVideoHelpUrl(String liteVideoHelpUrl) {
        this.liteVideoHelpUrl = liteVideoHelpUrl;
    }

    public String getLiteVideoHelpUrl() {
        return liteVideoHelpUrl;
    }

    public void setCompressAvailable(boolean compressAvailable) {
        this.compressAvailable = compressAvailable;
    }

    public boolean isCompressAvailable() {
        return compressAvailable;
    }
}
