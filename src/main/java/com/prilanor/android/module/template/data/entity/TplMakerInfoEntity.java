/*
 * Holds maker info attached to a template: an id, a creation time and a back reference to its
 * topic. Its BaseEntity lookups are delegated to EntityValues.
 */
package com.prilanor.android.module.template.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

/**
 * Description: 建议投放广告/免费领鸡蛋 真正的标题
 */

public class TplMakerInfoEntity implements BaseEntity {

    /**
     * id
     */
    public String id;

    /**
     * 创建时间
     */
    public String createdAt;

    /**
     * topicId
     */
    public MTopicEntity topicId;

    /**
     * id and createdAt start as "" rather than null, while topicId stays null until it is set.
     */
    public TplMakerInfoEntity() {
        id = "";
        createdAt = "";
    }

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
