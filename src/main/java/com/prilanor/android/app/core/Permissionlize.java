package com.prilanor.android.app.core;

/**
 * 标识接口
 */
public interface Permissionlize {
}
