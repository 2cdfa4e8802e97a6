/*
 * Plain data holder for a made template: id and createdAt default to empty strings, and topicId
 * defaults to null.
 */
package com.garmemex.app.module.userinfo.entity;

import com.garmemex.app.basic.entity.BaseEntity;
import com.garmemex.app.module.template.entity.MTopicEntity;

public class TplMakerInfoEntity implements BaseEntity {
    public String id = "";
    public MTopicEntity topicId;// 模板
    public String createdAt = "";//创建时间

}
