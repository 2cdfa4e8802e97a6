/*
 * Builds the prefix placed before each log message: the current time as yyyy-MM-dd HH:mm:ss.SSS,
 * then pid-tid and the process name, then the level's one-letter tag and the caller's tag. For
 * example, a call with INFO and tag "Net" ends with " I/Net: ".
 */
package com.selnelio.tools.log;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selnelio.tools.ProcessUtils;
import com.selnelio.tools.TimeKits;

final class LogFormater {
    static String format(@NonNull Context context, @NonNull String tag, LogLevel level) {
        return TimeKits.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS") + " "
                + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "/" + ProcessUtils.getProcessName(context) + " "
                + level.tag + "/" + tag + ": ";
    }
}
