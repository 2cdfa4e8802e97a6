package com.prilanor.android.moblink;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
