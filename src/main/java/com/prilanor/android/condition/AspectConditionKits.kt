/*
 * AspectJ around-advice that runs methods annotated with CheckCondition only if every listed
 * ConditionFlag check passes. The advice reads the flags from the annotation by reflection, checks
 * them in declared order against the join point's target, and stops at the first failure. UIThread
 * and WorkThread are not checks; they pick where the original body then runs. Checks that see the
 * target implement UserCondition or ViewCondition delegate to it, and otherwise fall back to fixed
 * defaults.
 */
package com.prilanor.android.condition

import com.prilanor.android.basic.lifecyle.SuperLifecycleApplication
import com.prilanor.android.basic.util.AppToastUtils
import com.prilanor.android.tools.common.helper.CheckNullHelper
import com.prilanor.android.tools.common.helper.ClickViewDelayHelper
import com.prilanor.android.tools.common.helper.ThreadHelper
import com.selnelio.tools.NetWorkUtils
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect
import org.aspectj.lang.reflect.MethodSignature

@Aspect
class AspectConditionKits {

    /**
     * Fails when the current or top activity reports no network, and queues a toast through
     * ThreadHelper.post before returning false.
     */
    private fun dispatCheckNetWork(joinPoint: ProceedingJoinPoint): Boolean {
        val currentActivity = SuperLifecycleApplication.getCurrentOrTopActivity()
        if (!NetWorkUtils.isNetworkAvailable(currentActivity)) {
            ThreadHelper.post(Runnable { AppToastUtils.showToast(R.string.prompt_network_unavailable) })
            return false
        }
        return true
    }

    /**
     * Targets that are not a UserCondition pass; otherwise the result is isUserValid().
     */
    private fun dispatchCheckVip(joinPoint: ProceedingJoinPoint): Boolean {
        val target = joinPoint.target
        if (target is UserCondition) {
            return target.isUserValid()
        }
        return true
    }

    /**
     * Passes only when the target is a UserCondition and isUserBlocked() returns true; any other
     * target fails.
     */
    private fun dispatchCheckLogin(joinPoint: ProceedingJoinPoint): Boolean {
        val target = joinPoint.target
        if (target is UserCondition) {
            return target.isUserBlocked()
        }
        return false
    }

    /**
     * A ViewCondition target decides for itself; any other target falls back to
     * ClickViewDelayHelper.isClickAllowed800().
     */
    private fun dispatchCheckClickLight(joinPoint: ProceedingJoinPoint): Boolean {
        val target = joinPoint.target
        if (target is ViewCondition) {
            return (target as ViewCondition).checkLightClick()
        }
        return ClickViewDelayHelper.isClickAllowed800()
    }

    /**
     * 依次检查方法上 CheckCondition 声明的条件,全部通过后才在声明的线程中执行原方法
     * @param joinPoint 切点
     */
    @Around("execution(@com.prilanor.android.condition.CheckCondition * *(..))")
    @Throws(Throwable::class)
    fun aroundMethodCondition(joinPoint: ProceedingJoinPoint) {

        val signature = joinPoint.signature
        // If the signature is not a MethodSignature, the advice returns without running the
        // original method.
        val methodSignature = signature as? MethodSignature ?: return

        val method = methodSignature.method

        // An unannotated match runs the original method directly.
        val annotation = method.getAnnotation(CheckCondition::class.java) ?: run {
            joinPoint.proceed()
            return
        }

        // When CheckNullHelper.isIntArrayEmpty reports the flag array empty, the original method
        // is skipped.
        if (annotation == null || CheckNullHelper.isIntArrayEmpty(annotation.value)) {
            return
        }
        val conditions = annotation.value
        var success = true
        for (condition in conditions) {
            // Checks run in declared order: with Network then Login and no network, a toast is
            // shown, Login is never checked, and the body is skipped. STATE (50) reaches else and
            // fails.
            when (condition) {
                ConditionFlag.Network -> {
                    success = dispatCheckNetWork(joinPoint)
                }
                ConditionFlag.VIP -> {
                    success = dispatchCheckVip(joinPoint)
                }
                ConditionFlag.Login -> {
                    success = dispatchCheckLogin(joinPoint)
                }
                ConditionFlag.ClickLight -> {
                    success = dispatchCheckClickLight(joinPoint)
                }
                ConditionFlag.UIThread, ConditionFlag.WorkThread -> {
                    //thread
                    continue
                }
                else -> {
                    // 未支持的条件不执行原方法
                    success = false
                }
            }
            if (!success) {
                break
            }
        }
        if (!success) {
            return
        }
        // With UIThread the body is posted and runs after this advice has returned, so the caller
        // continues before it runs.
        val runnable = Runnable { joinPoint.proceed() }
        // UIThread takes precedence if both thread flags are listed; with neither, the body runs
        // on the calling thread.
        if (conditions.contains(ConditionFlag.UIThread)) {
            ThreadHelper.post(runnable)
        } else if (conditions.contains(ConditionFlag.WorkThread)) {
            ThreadHelper.runOnTaskPool(runnable)
        } else {
            runnable.run()
        }
    }

    companion object {
        /**
         * Created eagerly with the companion; aspectOf returns this same object on every call.
         */
        private val instance = AspectConditionKits()

        /** The aspect's one instance, as the woven methods reach it. */
        @JvmStatic
        fun aspectOf(): AspectConditionKits = instance
    }
}
