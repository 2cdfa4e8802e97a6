package com.prilanor.android.mediakits;

public final class BuildConfig {
}
