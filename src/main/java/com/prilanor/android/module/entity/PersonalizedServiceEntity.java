/*
 * Holds a single boolean personalization switch and exposes it through the shared BaseEntity
 * lookups, which pass this object to EntityValues.
 */
package com.prilanor.android.module.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class PersonalizedServiceEntity implements BaseEntity {
    /**
     * Defaults to false when it is never assigned.
     */
    public boolean personalized;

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
