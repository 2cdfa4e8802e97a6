package com.prilanor.android.module.main;

public final class BuildConfig {
}
