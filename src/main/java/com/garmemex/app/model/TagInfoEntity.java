/*
 * Deprecated holder for tag fields whose string fields start as empty strings, not null. Its
 * BaseEntity lookups pass the entity and the key or type to EntityValues.
 */
package com.garmemex.app.model;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

@Deprecated
public class TagInfoEntity implements BaseEntity {
    public int feeds;
    public String imageUrl = "";
    public boolean isHot;
    public String brief = "";
    public String name = "";
    public String id = "";

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int type) {
        return EntityValues.isValueOne(this, type);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
