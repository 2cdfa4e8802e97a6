package com.prilanor.android.componentization;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an interface that one module offers to the others. Its implementation is the class marked
 * {@link Service} that implements it; with dynamic set, a module that lacks the implementation gets
 * a dynamic proxy instead (see dynamicApi).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Api {
    boolean dynamic() default false;
}
