package com.prilanor.android.module.common.data.entity;

import java.io.Serializable;

/**
 * Serializable, so each implementer should declare a fixed serialVersionUID.
 */
public interface BaseEntity extends Serializable {
    public String getStringValue(String key);
    public boolean isValueTrue(int value);
    public boolean isValueTrue(String value);
}
