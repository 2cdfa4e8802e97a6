package com.prilanor.android.module.resource;

public final class BuildConfig {
}
