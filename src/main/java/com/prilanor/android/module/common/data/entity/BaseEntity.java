/*
 * Makes every entity Serializable and gives it default value helpers that forward to EntityValues,
 * passing the entity itself as the first argument.
 */
package com.prilanor.android.module.common.data.entity;

import java.io.Serializable;

public interface BaseEntity extends Serializable {
    default String getStringValue(String key) { return EntityValues.getStringOrEmpty(this, key); }
    default boolean isValueTrue(int value) { return EntityValues.isValueOne(this, value); }
    default boolean isValueTrue(String value) { return EntityValues.isStringValueTrue(this, value); }
}
