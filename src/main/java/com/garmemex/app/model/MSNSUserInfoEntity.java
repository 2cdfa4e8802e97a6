/*
 * Holds the user fields of a platform account, answering BaseEntity's keyed and typed lookups by
 * passing itself and the key or type to the EntityValues helpers.
 */
package com.garmemex.app.model;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class MSNSUserInfoEntity implements BaseEntity {
    public String address;
    public String birth;
    public int gender;
    public boolean isMainAccount;
    public String name;
    public String openid;
    public String platformName;
    public String userId;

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
