/*
 * Declares no members; ReportCrashProvider maps string keys to instances of it.
 */
package com.prilanor.android.third.common.crash;

public interface IReportCrash {
}
