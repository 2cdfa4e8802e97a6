/*
 * Declares a method annotation, kept at runtime so reflection can read it, that carries one
 * required string value.
 */
package com.garmemex.app.core.aspectjx;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface SDKAnalysis {

    String value();

}
