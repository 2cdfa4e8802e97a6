/*
 * Wraps a server list of MTopicEntity templates in its topics field. Its BaseEntity value lookups
 * forward to EntityValues with this wrapper, as in the other entities.
 */
package com.prilanor.android.module.template.data.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

import java.util.List;

public class MWrapperTopicEntity implements BaseEntity {

    public List<MTopicEntity> topics;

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
