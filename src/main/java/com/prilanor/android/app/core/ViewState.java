/*
 * Declares two marker annotations, Feature and SlideEdge, with no members; SOURCE retention means
 * the compiler drops them, so they only mark methods, fields, locals and parameters in source.
 */
package com.prilanor.android.app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ViewState {

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE,ElementType.PARAMETER})
    @interface Feature {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE,ElementType.PARAMETER})
    @interface SlideEdge {
    }

}
