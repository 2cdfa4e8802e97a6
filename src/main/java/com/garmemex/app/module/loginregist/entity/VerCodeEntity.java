/*
 * Carries one base64 string and answers the BaseEntity lookups by passing itself to EntityValues,
 * as the other entities here do.
 */
package com.garmemex.app.module.loginregist.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class VerCodeEntity implements BaseEntity {
    /**
     * Not initialised here, so it is null until assigned.
     */
    public String base64;

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
