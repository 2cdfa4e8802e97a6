package com.prilanor.android.condition;

public final class BuildConfig {
}
