package com.prilanor.android.common.module.moblink;

public final class BuildConfig {
}
