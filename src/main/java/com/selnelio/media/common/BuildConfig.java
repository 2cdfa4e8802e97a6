package com.selnelio.media.common;

public final class BuildConfig {
}
