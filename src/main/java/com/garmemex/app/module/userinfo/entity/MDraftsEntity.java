/*
 * Builds one row of a drafts list in one of two ways: from fields filled directly and then
 * completed by reInit, or from a local PublishDraftEntity or WorkDraft attached through a setter.
 * Each setter copies the creation time and description and marks the row as local. If no topic is
 * set yet, it uses the draft's topic. It then derives type from that topic, maps type to typeName
 * through initTypeName, and finally calls parseSize on the topic. The setters and reInit all
 * return this, so calls can be chained.
 */
package com.garmemex.app.module.userinfo.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;
import com.prilanor.android.module.template.data.entity.MTopicEntity;
import com.selnelio.tools.TimeKits;
import com.garmemex.app.model.WorkDraft;

public class MDraftsEntity implements BaseEntity {
    public String createdAt = "";
    public String goodsTypeName = "";
    public String goodsType = "";
    public String goodsName = "";

    public String type = "";

    /**
     * Topic behind the draft; when it stays null, the setters treat the draft as a plain video.
     */
    public MTopicEntity topicId;

    private PublishDraftEntity publishDraftEntity;

    private WorkDraft workDraft;

    /**
     * Filled from type by initTypeName or reInit; it holds either the literal GIF or one of
     * several fixed numeric strings, which are used as they stand.
     */
    public String typeName = "";

    public String desc = "";
    public String error = "";
    /**
     * False until setPublishDraftEntity or setWorkDraft attaches a local draft; read through
     * hasLocal.
     */
    private boolean local;
    /**
     * Stays true only when topicId was already set before a draft was attached; a setter that has
     * to use the draft's topic instead turns it false.
     */
    private boolean order = true;

    public PublishDraftEntity getPublishDraftEntity() {
        return publishDraftEntity;
    }

    public WorkDraft getWorkDraft() {
        return workDraft;
    }

    public boolean hasLocal() {
        return local;
    }

    /**
     * Chooses typeName from type. Any value not listed, such as video or rect, gets the last fixed
     * string, and tpl_poser and topic_poster share one string.
     */
    public void initTypeName() {
        if ("h5".equals(type)) {
            typeName = "2131755347";
        } else if ("hd".equals(type)) {
            typeName = "2131755348";
        } else if ("voice".equals(type)) {
            typeName = "2131755350";
        } else if ("tpl_poser".equals(type)
                || "topic_poster".equals(type)) {
            typeName = "2131755366";
        } else {
            if ("gif".equals(type)) {
                typeName = "GIF";
            } else {
                typeName = "2131755349";
            }
        }
    }


    public boolean isOrder() {
        return order;
    }


    /**
     * Fills blanks without overwriting anything. An empty type falls back to goodsType, an empty
     * typeName is mapped from type, and an empty desc takes the topic name or else goodsName. Its
     * mapping has no voice or topic_poster case, so those types get the last fixed string here.
     */
    public MDraftsEntity reInit() {
        if (TextUtils.isEmpty(type)) {
            type = goodsType;
        }
        if (TextUtils.isEmpty(typeName)) {
            if ("h5".equals(type)) {
                typeName = "2131755347";
            } else if ("hd".equals(type)) {
                typeName = "2131755348";
            } else if ("tpl_poser".equals(type)) {
                typeName = "2131755366";
            } else if ("gif".equals(type)) {
                typeName = "GIF";
            } else {
                typeName = "2131755349";
            }
        }

        if (TextUtils.isEmpty(desc)) {
            if (null != topicId) {
                desc = topicId.name;
            } else {
                desc = goodsName;
            }
        }

        // parseSize runs on every call, even when nothing above was blank.
        if (null != topicId) {
            topicId.parseSize();
        }
        return this;
    }

    /**
     * A topic already on this row wins over the draft's own topic. Only when none is set is the
     * draft's topic used, and then order turns false.
     */
    public MDraftsEntity setPublishDraftEntity(@NonNull PublishDraftEntity entity) {
        publishDraftEntity = entity;
        desc = publishDraftEntity.getDesc();
        createdAt = TimeKits.formatTime(publishDraftEntity.getTime(), "yyyy-MM-dd HH:mm:ss");
        local = true;
        if (null == topicId) {
            order = false;
            topicId = entity.getTopic();
        }

        error = entity.getError();
        // Type is picked in two steps. First comes a base: video with no topic, rect for
        // videoShape 1, or else the topic's own type. Then voice, poster or gif topics override
        // it. For example, a topic with videoShape 1 that is also a gif ends as gif, and
        // initTypeName then yields GIF.
        if (topicId == null) {
            type = "video";
        } else {
            if (1 == topicId.videoShape) {
                type = "rect";
            } else {
                type = topicId.type;
            }
        }
        if (null != topicId) {
            if (topicId.isVoice()) {
                type = "voice";
            } else if (topicId.isPoster()) {
                type = "topic_poster";
            } else if (topicId.isGif()) {
                type = "gif";
            }
        }

        // Must run after type is final, because it reads type.
        initTypeName();

        if (null != topicId) {
            topicId.parseSize();
        }
        return this;
    }

    /**
     * Follows the same flow as setPublishDraftEntity, with two differences: desc comes from the
     * topic name, or from goodsName when there is no topic, and error is left as it was.
     */
    public MDraftsEntity setWorkDraft(@NonNull WorkDraft entity) {
        workDraft = entity;
        createdAt = TimeKits.formatTime(workDraft.getCreateAt(), "yyyy-MM-dd HH:mm:ss");
        local = true;

        if (null == topicId) {
            order = false;
            topicId = entity.getTopic();
        }

        if (topicId == null) {
            type = "video";
            desc = goodsName;
        } else {
            if (1 == topicId.videoShape) {
                type = "rect";
                desc = topicId.name;
            } else {
                type = topicId.type;
                desc = topicId.name;
            }
        }
        if (null != topicId) {
            if (topicId.isVoice()) {
                type = "voice";
            } else if (topicId.isPoster()) {
                type = "topic_poster";
            } else if (topicId.isGif()) {
                type = "gif";
            }
        }

        initTypeName();

        if (null != topicId) {
            topicId.parseSize();
        }
        return this;
    }

    @Override
    public String toString() {
        return "MDraftsEntity{" +
                ", type='" + type + '\'' +
                "createdAt='" + createdAt + '\'' +
                ", goodsTypeName='" + goodsTypeName + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", topicId=" + topicId +
                ", publishDraftEntity=" + publishDraftEntity +
                ", workDraft=" + workDraft +
                ", typeName='" + typeName + '\'' +
                ", desc='" + desc + '\'' +
                ", error='" + error + '\'' +
                ", local=" + local +
                ", order=" + order +
                '}';
    }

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
