package com.prilanor.android.store;

public final class BuildConfig {
}
