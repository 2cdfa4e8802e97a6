package com.prilanor.android.module.pay;

public final class BuildConfig {
}
