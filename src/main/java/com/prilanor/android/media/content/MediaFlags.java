/*
 * Holds the source-only MediaType annotation for ints that carry a media kind, such as the type
 * field of MediaFile.
 */
package com.prilanor.android.media.content;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class MediaFlags {

    /**
     * 媒体文档类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface MediaType {
    }
}
