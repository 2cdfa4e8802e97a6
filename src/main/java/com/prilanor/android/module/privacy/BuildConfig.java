package com.prilanor.android.module.privacy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
