/*
 * Exception that signals polling has ended; its toString presents this as a notice, not a fault.
 */
package com.prilanor.android.module.common.tools.rxjava

/**
 * Rx Polling 轮询结束提示
 * */
class TimerPollingOverException(msg: String): Exception(msg){
    override fun toString() = "this time polling over exception only a tip , no error"
}
