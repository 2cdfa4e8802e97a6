package com.prilanor.android.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks code that is reached by reflection or by native code, so shrinkers keep it under its own name.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface DoNotStripName {
}
