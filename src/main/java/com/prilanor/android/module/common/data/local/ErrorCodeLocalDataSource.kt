/*
 * Contract for reading error code configuration text from a cache or from a bundled default.
 */
package com.prilanor.android.module.common.data.local

import android.content.Context

interface ErrorCodeLocalDataSource {

    /**
     * 读取缓存里的错误码配置文件
     */
    fun loadCachedErrorCode(env: Context): String?


    /**
     * 读取默认的错误码配置文件，规定决不能为null
     */
    fun loadDefaultErrorCode(env: Context): String

}
