/*
 * Holds ShareType, a marker annotation with no members that is kept only in source and may tag
 * methods, fields, locals and parameters.
 */
package com.selnelio.tools.share;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface ShareConstant {

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShareType {
    }
}
