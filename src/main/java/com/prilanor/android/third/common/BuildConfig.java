package com.prilanor.android.third.common;

public final class BuildConfig {
}
