/*
 * Marks an Activity class with the permission strings it needs; kept at runtime and inherited by
 * subclasses, so reflection can read it.
 */
package com.selnelio.tools.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface AccessPermission {
    /**
     * 特定权限注解
     *
     * @return
     */
    String[] value();
}
