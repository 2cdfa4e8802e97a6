/*
 * A deprecated internal class that holds the IReportLog passed to its private constructor.
 */
package com.prilanor.android.third.common.log

@Deprecated("已废弃，新版日志库不支持该操作")
internal class OtherLogger private constructor(
    private val reportLog: IReportLog
) {
    companion object
}
