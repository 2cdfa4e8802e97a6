package com.prilanor.android.app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description：组件特征
 */
@Inherited
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ComponentFeature {

    /**
     * 组件特征标志
     *
     * @return feature flags
     */
    int[] value() default {0};

    /**
     * 标记实体组件可以延时初始化（例如{@link android.app.Activity#onCreate(android.os.Bundle)}期间禁止执行耗时操作，{@link androidx.fragment.app.Fragment}的操作等）
     * @return default false
     */
    boolean pending() default false;
}
