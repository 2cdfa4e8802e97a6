package com.prilanor.android.ui;

public final class BuildConfig {
}
