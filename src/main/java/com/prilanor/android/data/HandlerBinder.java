package com.prilanor.android.data;

/**
 * The data package's name of {@link com.prilanor.android.httpcore.HandlerBinder}.
 */
public interface HandlerBinder extends com.prilanor.android.httpcore.HandlerBinder {
}
