/*
 * Declares MakeState, an annotation with no elements that is kept only in source and may be placed
 * on methods, fields, local variables and parameters.
 */
package com.prilanor.android.mediakits.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface MediaMakerFlag {

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @interface MakeState {
    }
}
