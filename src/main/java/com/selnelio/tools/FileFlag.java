/*
 * Declares a source-retained marker annotation for media file type values; it disappears at
 * compile time.
 */
package com.selnelio.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface FileFlag {

    /**
     * 定义媒体文件类型
     */
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface FileType {
    }
}
