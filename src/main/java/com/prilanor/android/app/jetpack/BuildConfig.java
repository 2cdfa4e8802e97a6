package com.prilanor.android.app.jetpack;

public final class BuildConfig {
}
