/*
 * Holds one feedback type, with an id and a display name that both start empty. Reads by key and
 * truth checks are passed to the shared EntityValues helpers.
 */
package com.garmemex.app.module.setting.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class FeedbackTypeEntity implements BaseEntity {
    public String id = "";
    public String name = "";

    /**
     * Passes the lookup to EntityValues with this entity and the key.
     */
    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
