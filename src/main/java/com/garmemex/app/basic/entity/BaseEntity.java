package com.garmemex.app.basic.entity;

import java.io.Serializable;

/**
 * Extends Serializable, so every implementing entity and the fields it holds must be serializable.
 */
public interface BaseEntity extends Serializable {
    boolean isValueTrue(String propertyName);

    boolean isValueTrue(int value);

    String getStringValue(String propertyName);
}
