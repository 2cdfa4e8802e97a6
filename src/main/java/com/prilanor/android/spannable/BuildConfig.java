package com.prilanor.android.spannable;

public final class BuildConfig {
}
