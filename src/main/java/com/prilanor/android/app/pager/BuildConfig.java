package com.prilanor.android.app.pager;

public final class BuildConfig {
}
