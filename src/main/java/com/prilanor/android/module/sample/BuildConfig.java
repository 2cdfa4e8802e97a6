package com.prilanor.android.module.sample;

public final class BuildConfig {
}
