package com.prilanor.android.module.common.core.config

/**
 * One flag per process; a fresh process always starts it at false.
 */
object AppRunningConfig {

    /**
     * 后台是否正常运行时的标记
     * true  第一次进入 或者 退出要退出 false，第一次进入不影响业务逻辑
     * false 第一次进入恢复true
     */
    @JvmField
    var isRunning = false
}
