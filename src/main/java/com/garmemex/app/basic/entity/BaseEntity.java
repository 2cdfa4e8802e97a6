/*
 * Gives serializable entities default helpers that pass the entity itself, plus a property name or
 * an int, to EntityValues for boolean checks and string lookups.
 */
package com.garmemex.app.basic.entity;

import com.prilanor.android.module.common.data.entity.EntityValues;

import java.io.Serializable;

public interface BaseEntity extends Serializable, com.prilanor.android.module.common.data.entity.BaseEntity {
    default boolean isValueTrue(String propertyName) { return EntityValues.isStringValueTrue(this, propertyName); }

    default boolean isValueTrue(int value) { return EntityValues.isValueOne(this, value); }

    default String getStringValue(String propertyName) { return EntityValues.getStringOrEmpty(this, propertyName); }
}
