/*
 * Callback interface that receives a nullable response string.
 */
package com.prilanor.android.module.listener

interface IResponseScheme {

    /**
     * 后台处理schema跳转的结果
     */
    fun onSchemeResponse(response: String?)
}
