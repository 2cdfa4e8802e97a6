/*
 * Declares ScaleType, an empty marker annotation for methods, fields, local variables and
 * parameters.
 */
package com.prilanor.android.component.glide;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Function：指定资源加载按照图片缩放类型，对应Glide的transform
 */
@SuppressWarnings("all")
@Deprecated
public class GlideConfig {
    /**
     * SOURCE retention means the marker is absent from class files and cannot be read by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    public @interface ScaleType {

    }
}
