/*
 * Runtime-retained, inherited class annotation listing the permission strings a class requires;
 * AccessPermissionHelper reads it by reflection.
 */
package com.prilanor.android.app;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 该注解指定所标注的类所需要的权限
 */
@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface AccessPermission {
    // Permission names for the annotated class; an empty array is allowed.
    String[] value();
}
