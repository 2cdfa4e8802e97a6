/*
 * Declares a source-only marker annotation nested in an interface, used to tag declarations with
 * no effect on compiled code.
 */
package com.garmemex.app.module.webview.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface OpenEntryBuinessType {
    /**
     * With SOURCE retention the compiler drops the tag, so it never reaches bytecode or
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.METHOD,
            ElementType.FIELD,
            ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER,
    })

    @interface EntyType {
    }
}
