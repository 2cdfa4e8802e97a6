/*
 * Generic callback that receives a result of type T and an optional message.
 */
package com.prilanor.android.module.listener

interface OnPayChannelListener<T> {

    /**
     * 调起支付渠道的结果回调
     */
    fun onPayChannelResult(payResult: T, message: String?)
}
