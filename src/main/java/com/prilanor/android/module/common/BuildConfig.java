package com.prilanor.android.module.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
