/*
 * Holds a single int amount for the user, with the shared BaseEntity lookups delegated to
 * EntityValues.
 */
package com.garmemex.app.module.userinfo.entity;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class UserAmountEntity implements BaseEntity {

    public int amount;

    @Override
    public String toString() {
        // The label reads DataBean rather than the class name, and the int is printed inside
        // quotes.
        return "DataBean{" +
                "amount='" + amount + '\'' +
                '}';
    }

    @Override
    public String getStringValue(String s) {
        return EntityValues.getStringOrEmpty(this, s);
    }

    @Override
    public boolean isValueTrue(int i) {
        return EntityValues.isValueOne(this, i);
    }

    @Override
    public boolean isValueTrue(String s) {
        return EntityValues.isStringValueTrue(this, s);
    }
}
