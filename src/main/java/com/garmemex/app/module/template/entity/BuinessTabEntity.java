/*
 * Pairs a tab's title with the ViewGroup shown for it, exposing BaseEntity lookups through
 * EntityValues.
 */
package com.garmemex.app.module.template.entity;

import android.view.ViewGroup;

import com.prilanor.android.module.common.data.entity.BaseEntity;
import com.prilanor.android.module.common.data.entity.EntityValues;

public class BuinessTabEntity implements BaseEntity {
    public ViewGroup viewGroup;
    public String titleName;

    /**
     * Both fields are public and mutable; the constructor stores the given values without checks.
     */
    public BuinessTabEntity(ViewGroup viewGroup, String titleName) {
        this.viewGroup = viewGroup;
        this.titleName = titleName;
    }

    @Override
    public String getStringValue(String key) {
        return EntityValues.getStringOrEmpty(this, key);
    }

    @Override
    public boolean isValueTrue(int result) {
        return EntityValues.isValueOne(this, result);
    }

    @Override
    public boolean isValueTrue(String key) {
        return EntityValues.isStringValueTrue(this, key);
    }
}
