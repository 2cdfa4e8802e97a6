package com.garmemex.app;

public final class BuildConfig {
}
