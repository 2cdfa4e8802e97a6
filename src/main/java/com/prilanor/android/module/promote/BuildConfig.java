package com.prilanor.android.module.promote;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
