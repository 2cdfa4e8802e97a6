package com.prilanor.android.app.lifecycle;

public final class BuildConfig {
}
