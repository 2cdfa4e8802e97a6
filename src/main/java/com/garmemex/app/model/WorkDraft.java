/*
 * Serializable record of a locally saved work: its IDs, file paths for the object, template,
 * editor state, preview, thumbnail and poster, a creation time, and its theme kept as a JSON
 * string. getTopic turns that string into an MTopicEntity on first use and caches it in the topic
 * field. isNonPayTheme builds on getTopic and the global VIP state to decide whether the theme
 * counts as free to use.
 */
package com.garmemex.app.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.prilanor.android.module.template.data.entity.TplGoodEntity;
import com.garmemex.app.config.GlobalUser;

import java.io.Serializable;

/**
 * 本地作品
 */
public final class WorkDraft implements Serializable {

    /**
     * Fixed value, so drafts serialized earlier stay readable; changing it makes Java
     * serialization reject those stored drafts.
     */
    public static final long serialVersionUID = 8024846348326134275L;

    public String id;
    public String userId;
    public String objPath;
    public MTopicEntity topic;
    public String themeInfo;

    public String tplPath;

    public String editorPath;

    /**
     * 视频预览的路径
     */
    public String previewPath;

    /**
     * 视频缩略图路径
     */
    public String thumbUri;

    /**
     * 封面图路径
     */
    public String posterPath;

    public long createAt;

    public WorkDraft() {
    }

    /**
     * Sets every field except topic, thumbUri and posterPath, which stay null until set
     * separately. addTime is stored as createAt.
     */
    public WorkDraft(@NonNull String id, @NonNull String userId, String objPath, String themeInfo, String tplPath, String editorPath, String previewPath, long addTime) {
        this.id = id;
        this.userId = userId;
        this.objPath = objPath;
        this.themeInfo = themeInfo;
        this.tplPath = tplPath;
        this.editorPath = editorPath;
        this.previewPath = previewPath;
        this.createAt = addTime;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getEditorPath() {
        return editorPath;
    }

    public String getId() {
        return id;
    }

    public String getObjPath() {
        return objPath;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public String getThemeInfo() {
        return themeInfo;
    }

    public String getThumbUri() {
        return thumbUri;
    }

    public MTopicEntity getTopic() {
        // Parses themeInfo with fastjson only while no topic is held and the string is non-empty.
        // After that the held object is returned on every call, and with empty themeInfo and no
        // topic the result is null.
        if (topic == null && !TextUtils.isEmpty(themeInfo)) {
            topic = JSON.parseObject(themeInfo, MTopicEntity.class);
        }
        return topic;
    }

    public boolean isNonPayTheme() {
        MTopicEntity themeInfo = getTopic();
        if (themeInfo == null) {
            // No theme at all counts as free.
            return true;
        }

        // A goods theme is free only for a VIP user whose goods entry is missing or has a vipPrice
        // of 0 or less. For example, a VIP with vipPrice 0 gets true, and a non-VIP gets false
        // whatever the price. Every theme that is not a goods theme returns true.
        if (themeInfo.isGoodsTheme()) {
            TplGoodEntity goods = themeInfo.goods;
            return GlobalUser.isVip() && (goods == null || goods.vipPrice <= 0);
        }

        return true;
    }

    public String getTplPath() {
        return tplPath;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setEditorPath(String editorPath) {
        this.editorPath = editorPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObjPath(String objPath) {
        this.objPath = objPath;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setThemeInfo(String themeInfo) {
        this.themeInfo = themeInfo;
    }

    public void setThumbUri(String thumbUri) {
        this.thumbUri = thumbUri;
    }

    public void setTplPath(String tplPath) {
        this.tplPath = tplPath;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints createAt under the label modifiedAt and leaves out userId and posterPath. topic
        // is printed as held, so it shows null until getTopic has parsed it or it has been
        // assigned directly.
        return "WorkDraft{" +
                "id='" + id + '\'' +
                ", objPath='" + objPath + '\'' +
                ", topic=" + topic +
                ", themeInfo='" + themeInfo + '\'' +
                ", tplPath='" + tplPath + '\'' +
                ", editorPath='" + editorPath + '\'' +
                ", previewPath='" + previewPath + '\'' +
                ", thumbUri='" + thumbUri + '\'' +
                ", modifiedAt=" + createAt +
                '}';
    }
}
