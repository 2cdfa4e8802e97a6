package com.prilanor.android.module.me;

public final class BuildConfig {
}
