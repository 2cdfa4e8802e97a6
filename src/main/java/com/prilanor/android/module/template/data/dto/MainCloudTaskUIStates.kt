/*
 * Holds three step-completion flags as bits of viewStates: 0b1000 marks step 1, 0b0100 step 2 and
 * 0b0010 step 3. The with methods return new objects rather than changing this one.
 */
package com.prilanor.android.module.template.data.dto

@Deprecated("首页需求已变更，不需要展示，整合到新版本module内")
internal data class MainCloudTaskUIStates(val viewStates: Int) : CloudRenderTaskStateDto() {

    companion object

    private val isFlag8: Boolean get() = viewStates and 0b1000 != 0
    private val isFlag4: Boolean get() = viewStates and 0b0100 != 0
    private val isFlag2: Boolean get() = viewStates and 0b0010 != 0

    var tipText: String? = null
        private set

    /**
     * 阶段1完成
     */
    val isStep1Completed: Boolean get() = isFlag8

    /**
     * 阶段2完成
     */
    val isStep2Completed: Boolean get() = isFlag4

    /**
     * 阶段3完成
     */
    val isStep3Completed: Boolean get() = isFlag2

    /**
     * For 0b1110 (14) this gives 0b0110 (6), so step 1 is cleared and steps 2 and 3 are kept.
     * tipText is not copied and starts as null.
     */
    fun withoutFlag8(): MainCloudTaskUIStates {
        return withViewStates(viewStates and 0b1000.inv())
    }

    fun withViewStates(viewStates: Int): MainCloudTaskUIStates {
        return MainCloudTaskUIStates(viewStates)
    }
}
