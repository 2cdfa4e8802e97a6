/*
 * Declares one reporting method per log level, from verbose to error, each taking a tag and a
 * message.
 */
package com.prilanor.android.third.common.log

interface IReportLog {
    
    fun v(tag: String, msg: String)
    
    fun d(tag: String, msg: String)
    
    fun i(tag: String, msg: String)
    
    fun w(tag: String, msg: String)
    
    fun e(tag: String, msg: String)
}
