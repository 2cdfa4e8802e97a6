package com.prilanor.android.module.home;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
