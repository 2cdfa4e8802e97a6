/*
 * Holds one upload record for a user: text content, an optional cloud album feed id, a permission
 * string, a watermark flag and an integer publish state taken from the STATE_ constants. Instances
 * are built either with the full constructor or with the no-argument constructor followed by
 * setters. DbCloudAlbumInfoHelper queries these records by userId and state, and media rows refer
 * back to a record's id through their infoId.
 */
package com.garmemex.app.db.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 功能：用户上传图片、视频等数据信息实体
 */
public class DbCloudAlbumInfoEntity {
    /**
     * Values for the state field. A record built with the no-argument constructor has state 0,
     * which equals STATE_DEFAULT. Only STATE_RETRY is marked as a failure that may be tried again,
     * while 4 and 5 record a missing or oversized file.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PUBLISHING = 1;//发布中
    public static final int STATE_SUCCEED = 2;//发布成功
    public static final int STATE_RETRY = 3;//失败可重试
    public static final int STATE_FAIL_NO_FILE = 4;//文件不存在
    public static final int STATE_FAIL_FILE_SIZE = 5;//文件过大

    /**
     * The annotation has source retention, so it is dropped at compile time and is never visible
     * at runtime. It declares no values, so it only labels which ints are meant to be publish
     * states.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER})
    public @interface PublishState {

    }

    /**
     * A boxed Long, so it is null until set through the full constructor or setId.
     */
    private Long id;
    private String userId;
    private String content;
    private String fromAlbumFeedId;//云相册ID
    private boolean setWatermark;//是否添加本地水印
    private String permission;//权限
    private int state;//当前状态

    public DbCloudAlbumInfoEntity(Long id, String userId, String content, String fromAlbumFeedId, String permission, boolean setWatermark,
                                  @PublishState int state) {
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.fromAlbumFeedId = fromAlbumFeedId;
        this.permission = permission;
        this.setWatermark = setWatermark;
        this.state = state;
    }

    public DbCloudAlbumInfoEntity() {
    }

    public String getContent() {
        return content;
    }

    public String getFromAlbumFeedId() {
        return fromAlbumFeedId;
    }

    public Long getId() {
        return id;
    }

    public String getPermission() {
        return permission;
    }

    public boolean getSetWatermark() {
        return setWatermark;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromAlbumFeedId(String fromAlbumFeedId) {
        this.fromAlbumFeedId = fromAlbumFeedId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setSetWatermark(boolean setWatermark) {
        this.setWatermark = setWatermark;
    }

    public void setState(@PublishState int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // The output leaves out state, so a logged record does not show its publish state.
        return "DbCloudAlbumInfoEntity{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", content='" + content + '\'' +
                ", fromAlbumFeedId='" + fromAlbumFeedId + '\'' +
                ", permission='" + permission + '\'' +
                ", setWatermark=" + setWatermark +
                '}';
    }
}
