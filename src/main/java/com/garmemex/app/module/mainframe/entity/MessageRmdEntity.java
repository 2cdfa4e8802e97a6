/*
 * Response wrapper holding a single ReminderEntity in msgObj; fetchVipNotice treats a null msgObj
 * as nothing to show. BaseEntity lookups delegate to EntityValues.
 */
package com.garmemex.app.module.mainframe.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class MessageRmdEntity implements BaseEntity {
    public ReminderEntity msgObj;

    @Override
    public String getStringValue(String id) {
        return EntityValues.getStringOrEmpty(this, id);
    }

    @Override
    public boolean isValueTrue(int aValue) {
        return EntityValues.isValueOne(this, aValue);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
