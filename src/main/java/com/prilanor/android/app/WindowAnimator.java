package com.prilanor.android.app;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解用于在类上标识一组动画资源
 */
@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface WindowAnimator {
    /**
     * @return Activity进入动画
     */
    @AnimRes @AnimatorRes int entry();

    /**
     * @return Activity退出动画
     */
    @AnimRes @AnimatorRes int exit();
}
