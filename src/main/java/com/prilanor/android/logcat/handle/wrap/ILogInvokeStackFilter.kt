package com.prilanor.android.logcat.handle.wrap

/**
 * Tells which stack frames belong to the logger itself, so the first other frame is the caller.
 */
interface ILogInvokeStackFilter {
    fun isLoggerFrame(element: StackTraceElement): Boolean
}
