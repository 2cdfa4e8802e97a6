package com.prilanor.android.httpcore.internal;

/**
 * 重定向回调
 */
public interface RedirectCallback {
}
