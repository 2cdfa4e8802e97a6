/*
 * Serializable account record carrying coin and frozenCoin counts, the no and useruser strings and
 * a nested UserInfoEntity in userId; its three overrides call the same EntityValues helpers as the
 * BaseEntity defaults.
 */
package com.prilanor.android.module.common.data.entity;

public class MAccountEntity implements BaseEntity {

    private static final long serialVersionUID = -7608344841605701440L;

    public int frozenCoin;

    public UserInfoEntity userId;

    public String no;

    public String useruser;

    public int coin;

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int value) {
        return EntityValues.isValueOne(this, value);
    }

    @Override
    public boolean isValueTrue(String value) {
        return EntityValues.isStringValueTrue(this, value);
    }
}
