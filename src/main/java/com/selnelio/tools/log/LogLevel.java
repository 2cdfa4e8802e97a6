package com.selnelio.tools.log;

import android.util.Log;

/**
 * LogConnection filters by ordinal, so declaration order, not the Log constant, sets severity;
 * here DEBUG ranks above WARN.
 */
public enum LogLevel {
    VERBOSE(Log.VERBOSE, "V"),
    INFO(Log.INFO, "I"),
    WARN(Log.WARN, "W"),
    DEBUG(Log.DEBUG, "D"),
    ERROR(Log.ERROR, "E");

    final String tag;
    final int level;

    LogLevel(int level, String tag) {
        this.level = level;
        this.tag = tag;
    }
}
