package com.prilanor.android.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a hook that runs in every process of the application.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface AnyProcess {
}
