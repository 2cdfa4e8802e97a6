package com.prilanor.android.logcat.handle.wrap

/**
 * Frames of the logger package, of Thread and of Kotlin's and the VM's reflection are the
 * logger's own.
 */
class DefaultLogInvokeStackFilter : ILogInvokeStackFilter {
    override fun isLoggerFrame(element: StackTraceElement): Boolean {
        val name = element.className
        return name.startsWith("com.prilanor.android.logcat.")
                || name == Thread::class.java.name
                || name.startsWith("java.lang.reflect.")
                || name.startsWith("jdk.internal.")
                || name.startsWith("kotlin.")
                || name.startsWith("dalvik.system.")
    }
}
