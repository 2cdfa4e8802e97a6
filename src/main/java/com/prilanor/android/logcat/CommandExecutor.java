/*
 * Holds only a logger obtained from Logcat for this class.
 */
package com.prilanor.android.logcat;

final class CommandExecutor {

    private static final Logcat logger = Logcat.getLogger(CommandExecutor.class);
}
