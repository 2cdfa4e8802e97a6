package com.selnelio.tools;

public final class BuildConfig {
}
