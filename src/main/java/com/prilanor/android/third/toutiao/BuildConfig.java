package com.prilanor.android.third.toutiao;

public final class BuildConfig {
}
