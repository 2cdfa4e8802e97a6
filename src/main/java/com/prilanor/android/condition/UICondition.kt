package com.prilanor.android.condition

/**
 * 对应的check注解是 :
 * 1. 检测网络状态 CheckCondition(value = {ConditionFlag.Network})
 * 2. 检测是否是Vip用户 CheckCondition(value = {ConditionFlag.VIP})
 * 3. 是否登录用户 CheckCondition(value = {ConditionFlag.Login})
 * 4. 是否重复点击 CheckCondition(value = {ConditionFlag.ClickLight})
 * 5. 在主线程执行
 * CheckCondition(value = {ConditionFlag.UIThread})
 * 6. 执行在后台线程
 * CheckCondition(value = {ConditionFlag.WorkThread})
 *
 * 这些检测可以任意组合,只有全部检测都为true,才会执行真正的方法.
 */
interface UICondition : ViewCondition, UserCondition, StateCondition {
    /**
     * This empty companion lets extension functions be called as UICondition.name() without an
     * instance.
     */
    companion object
}
