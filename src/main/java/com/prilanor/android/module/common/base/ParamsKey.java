/*
 * Empty interface declaring no constants and no methods.
 */
package com.prilanor.android.module.common.base;

public interface ParamsKey {
}
