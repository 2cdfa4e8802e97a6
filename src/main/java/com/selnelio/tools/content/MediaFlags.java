/*
 * Holds MediaType, a marker annotation kept only in source, placed on int type flags in methods,
 * fields, local variables and parameters. It lists no allowed values itself.
 */
package com.selnelio.tools.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class MediaFlags {

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {

    }
}
