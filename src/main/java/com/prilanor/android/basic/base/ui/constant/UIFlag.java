/*
 * Groups three marker annotations for UI-related values. Each has no elements and is kept only in
 * source.
 */
package com.prilanor.android.basic.base.ui.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * UI资源调用的相关flag
 */

public interface UIFlag {

    /**
     * SOURCE retention means these annotations never reach class files or reflection, so they only
     * document code. Each one may mark methods, fields, local variables and parameters.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface ActivityKey {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface SlideEdge {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface ComponentFeature {
    }
}
