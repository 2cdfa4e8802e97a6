package com.prilanor.android.module.popular;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
