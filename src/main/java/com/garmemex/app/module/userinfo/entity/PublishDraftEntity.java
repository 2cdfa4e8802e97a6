/*
 * Stores one locally saved draft of a work: local and remote video and cover paths, template data,
 * music details, publish and upload state, and the topic it was made from. The topic is kept as a
 * JSON string and parsed lazily by getTopic, which MDraftsEntity calls when a draft row has no
 * topic of its own. The static validateFiles and validateRecord check a draft before use, and
 * validateRecord may reset the remote URLs of a submitted draft. Most other members are plain
 * getters and setters.
 */
package com.garmemex.app.module.userinfo.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.FileUtils;

public class PublishDraftEntity implements BaseEntity {
    private static final long serialVersionUID = 6784416883418443610L;

    private final static Logcat logcat = Logcat.forClass(PublishDraftEntity.class);
    private static final String TAG = PublishDraftEntity.class.getSimpleName();

    /**
     * Values for pubStatus; a new draft starts at STATUS_LOCAL.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_VIDEO = 1;
    public static final int STATUS_SNAP = 2;
    public static final int STATUS_SUBMIT = 3;
    public static final int STATUS_LOCAL = 4;

    /**
     * Values for isUploading. They are all negative and so never collide with the pubStatus
     * values; a new draft starts at STATUS_UPLOAD_COMPLETE.
     */
    public static final int STATUS_SAVED = -5;
    public static final int STATUS_UPLOADING = -6;
    public static final int STATUS_UPLOAD_COMPLETE = -4;
    public static final int STATUS_UPLOAD_FAILED = -3;
    public static final int STATUS_UPLOAD = -2;



    /**
     * Values for the public locale field, which defaults to LOCALE_ZHCN.
     */
    public static final int LOCALE_EN = -11;
    public static final int LOCALE_ZHCN = -10;

    /**
     * Returns false for null. Otherwise the result depends only on whether a file exists at
     * videoPath; the cover and the remote URLs are not checked.
     */
    public static boolean validateFiles(PublishDraftEntity draft) {
        return null != draft && FileUtils.isFileExist(draft.getVideoPath());
    }

    /**
     * Expects a non-null draft with non-null videoUrl and snapUrl. A draft at STATUS_SUBMIT whose
     * videoUrl lacks mp4, or whose snapUrl lacks jpg, is moved back to STATUS_LOCAL and both URLs
     * are cleared. This changes the caller's object as a side effect.
     */
    public static boolean validateRecord(PublishDraftEntity draft) {

        if (STATUS_SUBMIT == draft.getPubStatus()) {
            if (!draft.getVideoUrl().contains("mp4")
                    || !draft.getSnapUrl().contains("jpg")) {
                draft.setPubStatus(STATUS_LOCAL);
                draft.setSnapUrl("");
                draft.setVideoUrl("");
            }
        }

        // After the step above, any draft still at STATUS_SUBMIT has both markers, so the result
        // comes down to validateFiles. Example: status 3 with videoUrl a.mov becomes status 4 with
        // empty URLs, and the method returns true if the local video file exists.
        return validateFiles(draft)
                && (STATUS_SUBMIT != draft.getPubStatus()
                || (draft.getVideoUrl().contains("mp4")
                && draft.getSnapUrl().contains("jpg"))
        );
    }

    private String id = "";

    public int type;
    /**
     * 用户Id
     */
    private String userId = "";
    /**
     * 本地视频路径
     */
    private String videoPath = "";
    /**
     * 远程视频路径
     */
    private String videoUrl = "";
    /**
     * 本地封面路径
     */
    private String snapPath = "";
    /**
     * 远程封面路径
     */
    private String snapUrl = "";
    /**
     * 分享地址
     */
    private String shareUrl = "";
    /**
     * 作品主题Id
     */
    private String topicId = "";
    /**
     * 草稿状态
     */
    private int status = 0;
    /**
     * 封面String
     */
    private String poster = "";
    /**
     * 标题
     */
    private String title = "";
    /**
     * 作品描述
     */
    private String desc = "";
    /**
     * 发布状态
     */
    private int pubStatus = PublishDraftEntity.STATUS_LOCAL;
    /**
     * 是否正在发布中
     */
    private int isUploading = PublishDraftEntity.STATUS_UPLOAD_COMPLETE;
    /**
     * 草稿创建时间
     */
    private long time = System.currentTimeMillis();
    /**
     * 发布失败的异常信息
     */
    private String error = "";

    /**
     * 模板html5界面压缩包地址
     */
    private String litePath;
    /**
     * 模板html5界面地址
     */
    private String h5Path;
    /**
     * 模板界面设置的数据
     */
    private String playerData = "";

    /**
     * 模板界面设置的版本号
     */
    private String playerVersion = "";

    /***本地主题***/
    private MTopicEntity topic;
    /**
     * 本地主题数据
     */
    private String topicJson;
    private String orderId = ""; //订单id
    public boolean isSaved; //是否已保存
    /**
     * 是否是草稿箱
     */
    public int isDrafts;
    /**
     * 草稿的语言
     * LOCALE_EN -- 英文
     * LOCALE_ZHCN -- 中文
     */
    public int locale = LOCALE_ZHCN;

    private int videoSource;

    /**
     * Music details of the draft; the string fields start empty and musicSource starts at zero.
     */
    private String musicId = "";
    private String musicName = "";
    private String musicArtist = "";
    private String musicAlbum = "";
    private int musicSource;
    private String musicSourceId = "";
    public String location = "";



    public String getDesc() {
        return desc;
    }

    public String getError() {
        return error;
    }

    public String getH5Path() {
        return h5Path;
    }

    public String getId() {
        return id;
    }

    public int getIsUploading() {
        return isUploading;
    }

    public String getLitePath() {
        return litePath;
    }

    public String getMusicAlbum() {
        return musicAlbum;
    }

    public String getMusicArtist() {
        return musicArtist;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public int getMusicSource() {
        return musicSource;
    }

    public String getMusicSourceId() {
        return musicSourceId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPlayerData() {
        return playerData;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public String getPoster() {
        return poster;
    }

    public int getPubStatus() {
        return pubStatus;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSnapPath() {
        return snapPath;
    }

    public String getSnapUrl() {
        return snapUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the raw topic JSON that getTopic parses, not the parsed topic.
     */
    public String getThemeInfo() {
        return topicJson;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    /**
     * On a call that finds no cached topic, parses topicJson with fastjson and keeps the result.
     * Returns null while topicJson is null or empty. Once a topic is cached, later setThemeInfo
     * calls do not change what this returns.
     */
    public MTopicEntity getTopic() {
        if (null == topic && !TextUtils.isEmpty(topicJson)) {
            topic = JSON.parseObject(topicJson, MTopicEntity.class);
        }
        return topic;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    // 没有模板压缩包和界面地址时视为老作品
    public boolean isOlder() {
        // TextUtils.isEmpty treats null as empty, and litePath and h5Path both start null, so a
        // draft that never had either one set counts as older.
        return TextUtils.isEmpty(litePath) && TextUtils.isEmpty(h5Path);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setH5Path(String h5Path) {
        this.h5Path = h5Path;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUploading(int isUploading) {
        this.isUploading = isUploading;
    }

    public void setLitePath(String litePath) {
        this.litePath = litePath;
    }

    public void setMusicAlbum(String musicAlbum) {
        this.musicAlbum = musicAlbum;
    }

    public void setMusicArtist(String musicArtist) {
        this.musicArtist = musicArtist;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicSource(int musicSource) {
        this.musicSource = musicSource;
    }

    public void setMusicSourceId(String musicSourceId) {
        this.musicSourceId = musicSourceId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPlayerData(String playerData) {
        this.playerData = playerData;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPubStatus(int pubStatus) {
        this.pubStatus = pubStatus;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSnapPath(String snapPath) {
        this.snapPath = snapPath;
    }

    public void setSnapUrl(String snapUrl) {
        this.snapUrl = snapUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Replaces only the JSON; a topic already cached by getTopic is kept.
     */
    public void setThemeInfo(String themeInfo) {
        topicJson = themeInfo;
    }

    /**
     * time defaults to the moment the object was created, in milliseconds; MDraftsEntity formats
     * it as yyyy-MM-dd HH:mm:ss.
     */
    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        // Prints the cached topic field directly, so it shows null until getTopic has parsed
        // topicJson.
        return "PublishDraftEntity{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", userId='" + userId + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", snapPath='" + snapPath + '\'' +
                ", snapUrl='" + snapUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", topicId='" + topicId + '\'' +
                ", status=" + status +
                ", poster='" + poster + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", pubStatus=" + pubStatus +
                ", isUploading=" + isUploading +
                ", time=" + time +
                ", error='" + error + '\'' +
                ", litePath='" + litePath + '\'' +
                ", h5Path='" + h5Path + '\'' +
                ", playerData='" + playerData + '\'' +
                ", playerVersion='" + playerVersion + '\'' +
                ", topic=" + topic +
                ", topicJson='" + topicJson + '\'' +
                ", orderId='" + orderId + '\'' +
                ", videoSource=" + videoSource +
                ", isSaved=" + isSaved +
                ", isDrafts=" + isDrafts +
                ", locale=" + locale +
                ", musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", musicArtist='" + musicArtist + '\'' +
                ", musicAlbum='" + musicAlbum + '\'' +
                ", musicSource=" + musicSource +
                ", musicSourceId='" + musicSourceId + '\'' +
                ", location='" + location + '\'' +
                '}';
    }

    /**
     * Delegated to EntityValues, like the other lookups on every entity in this package.
     */
    @Override
    public String getStringValue(String s) {
        return EntityValues.getStringOrEmpty(this, s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return EntityValues.isStringValueTrue(this, s);
    }
}
