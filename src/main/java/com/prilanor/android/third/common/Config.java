package com.prilanor.android.third.common;

/**
 * Settings of a third-party platform; each platform's config names the provider tags it serves.
 */
public abstract class Config {

    public abstract String[] getProviderTags();
}
