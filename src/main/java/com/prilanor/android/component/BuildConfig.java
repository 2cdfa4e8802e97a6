package com.prilanor.android.component;

public final class BuildConfig {
}
