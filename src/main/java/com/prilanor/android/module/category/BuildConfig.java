package com.prilanor.android.module.category;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
