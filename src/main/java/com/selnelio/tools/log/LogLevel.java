package com.selnelio.tools.log;

import android.util.Log;

/**
 * LogConnection filters by ordinal, so declaration order, not the Log constant, sets severity;
 * the order follows the Log constants, DEBUG below INFO and WARN.
 */
public enum LogLevel {
    VERBOSE(Log.VERBOSE, "V"),
    DEBUG(Log.DEBUG, "D"),
    INFO(Log.INFO, "I"),
    WARN(Log.WARN, "W"),
    ERROR(Log.ERROR, "E");

    final String tag;
    final int level;

    LogLevel(int level, String tag) {
        this.level = level;
        this.tag = tag;
    }
}
