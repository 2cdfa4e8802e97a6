/*
 * Holds four payload fields of one type T and answers BaseEntity lookups by passing this object,
 * plus the requested name or value, to EntityValues.
 */
package com.garmemex.app.module.navigation.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class TopSpecialsEntity<T> implements BaseEntity {

    public T tagCategoryInfo;
    public T topicSpecialInfo;
    public T topics;
    public T topicSpecials;

    @Override
    public String getStringValue(String name) {
        return EntityValues.getStringOrEmpty(this, name);
    }

    @Override
    public boolean isValueTrue(String name) {
        return EntityValues.isStringValueTrue(this, name);
    }

    /**
     * This int overload tests the value with EntityValues.isValueOne rather than looking up a
     * field by name.
     */
    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }
}
