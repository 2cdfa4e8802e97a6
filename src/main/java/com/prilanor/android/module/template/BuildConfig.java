package com.prilanor.android.module.template;

public final class BuildConfig {
}
