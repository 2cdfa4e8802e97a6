/*
 * Carries one log call's level, tag and message, and reuses instances through a shared pool with a
 * size cap. obtain pops a request from a singly linked free list chained through next, or creates
 * one when the list is empty; fill loads the request, and recycle clears it and pushes it back.
 * All list changes happen under one lock.
 */
package com.prilanor.android.logcat.core

import kotlin.jvm.JvmStatic

/**
 * 类简介：一次打印请求
 * 功能介绍：请求对象池
 */
class LogPrintRequest private constructor() {

    /**
     * 下一个任务接口
     */
    var next: LogPrintRequest? = null

    private var messageOrNull: Any? = null
    /**
     * Throws IllegalArgumentException if read before fill or after clear.
     */
    val message: Any
        get() = requireNotNull(messageOrNull)

    private var tagOrNull: String? = null
    val tag: String
        get() = requireNotNull(tagOrNull)

    var level = LoggerLevel.VERBOSE
        private set

    fun clear() {
        level = LoggerLevel.VERBOSE
        messageOrNull = null
        tagOrNull = null
    }

    fun fill(level: LoggerLevel, tag: String, message: Any) {
        this.level = level
        this.messageOrNull = message
        this.tagOrNull = tag
    }

    companion object {
        private var pool: LogPrintRequest? = null
        /**
         * 对象池大小
         * */
        private var poolSize = 0
        /**
         * 可以缓存的对象最大数量
         * */
        @JvmStatic
        var maxPoolSize: Int = 30

        private val lock = Any()

        @JvmStatic
        fun obtain(): LogPrintRequest {
            var r: LogPrintRequest?
            synchronized(lock) {
                r = pool
                if (r != null) {
                    pool = r!!.next
                    r!!.next = null
                    --poolSize
                } else r = null
                r = r ?: LogPrintRequest()
            }
            return r!!
        }

        @JvmStatic
        fun recycle(request: LogPrintRequest): Boolean {
            request.clear()
            synchronized(lock) {
                // With the default cap of 30, a 31st recycle returns false and the request is left
                // for the garbage collector.
                if (poolSize >= maxPoolSize) {
                    return false
                }
                request.next = pool
                pool = request
                ++poolSize
            }
            return true
        }
    }
}
