/*
 * Error that ends polling once the stop check returns true, and its toString returns fixed text
 * instead of the message.
 */
package com.garmemex.app.basic.utils.ext

/**
 *
 * 描述  当轮询结束提示的消息 , 没有错误 , 更同于提醒循环已结束
 *
 */

class TimerPollingOverException(msg: String): Exception(msg) {

    override fun toString(): String {
        return "this time polling over exception only a tip , no error"
    }
}
