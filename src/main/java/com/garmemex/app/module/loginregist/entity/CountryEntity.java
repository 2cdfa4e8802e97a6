/*
 * Models a list of phone-code entries, each pairing a country with its code; the holder and every
 * entry answer the BaseEntity lookups by passing themselves to EntityValues.
 */
package com.garmemex.app.module.loginregist.entity;

import android.text.TextUtils;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

import java.util.ArrayList;

public class CountryEntity implements BaseEntity {

    /**
     * Not initialised here, so it is null until assigned.
     */
    public ArrayList<PhoneCodesBean> phoneCodes;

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

    public static class PhoneCodesBean implements BaseEntity {
        public String country = "";
        public String code = "";
        public String firstLetter;
        public boolean isCommon;

        @Override
        public boolean equals(Object o) {
            // A null argument also fails this instanceof test.
            if (!(o instanceof PhoneCodesBean)) {
                return false;
            }
            PhoneCodesBean phoneCodesBean = (PhoneCodesBean) o;
            // Both fields of the other bean must be non-empty and match this bean's. Beans with
            // country "A" and code "1" are equal, but a bean with an empty code equals nothing,
            // not even itself.
            return !TextUtils.isEmpty(phoneCodesBean.country) && !TextUtils.isEmpty(phoneCodesBean.code)
                    && country.equals(phoneCodesBean.country) && code.equals(phoneCodesBean.code);
        }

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

}
