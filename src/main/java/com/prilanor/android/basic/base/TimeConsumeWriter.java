/*
 * Logs two intervals in seconds and milliseconds: system time from bind to start, and user time
 * from start to end. For bind 1000, start 2500 and end 5750, it logs System[1s500ms] and
 * User[3s250ms].
 */
package com.prilanor.android.basic.base;

import com.selnelio.tools.log.Logcat;

final class TimeConsumeWriter {
    public static void logTimeCost(Logcat logger, long bindTime, long startTime, long endTime, String location) {
        long systemTime = startTime - bindTime;
        long systemS = systemTime / 1000;
        long systemMs = systemTime % 1000;

        long userTime = endTime - startTime;
        long userS = userTime / 1000;
        long userMs = userTime % 1000;
        logger.error("It costs: System[" + systemS + "s" + systemMs + "ms]; User[" + userS + "s" + userMs + "ms] to " + location + ".");
    }

}
