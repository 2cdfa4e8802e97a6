package com.prilanor.android.app.app_mvp;

public final class BuildConfig {
}
