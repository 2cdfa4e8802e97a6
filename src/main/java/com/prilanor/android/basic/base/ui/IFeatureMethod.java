package com.prilanor.android.basic.base.ui;

/**
 * Has no members, so implementing it adds no methods.
 */
public interface IFeatureMethod {
}
