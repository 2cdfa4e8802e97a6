/*
 * Holds a class-scoped logger and one static map from string keys to IReportCrash instances,
 * shared across the class.
 */
package com.prilanor.android.third.common.crash;

import com.prilanor.android.logcat.Logcat;

import java.util.HashMap;

public class ReportCrashProvider{
    private static final Logcat logcat = Logcat.forClass(ReportCrashProvider.class);
    private static final HashMap<String, IReportCrash> providerMapping = new HashMap<>();
}
