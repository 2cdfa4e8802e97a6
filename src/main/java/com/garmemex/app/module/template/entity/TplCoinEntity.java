/*
 * Carries a single record id; BaseEntity value lookups are delegated to EntityValues with this
 * object.
 */
package com.garmemex.app.module.template.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class TplCoinEntity implements BaseEntity {
    /**
     * Public and never set here, so it is null until assigned.
     */
    public String recordId;

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int result) {
        return EntityValues.isValueOne(this, result);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
