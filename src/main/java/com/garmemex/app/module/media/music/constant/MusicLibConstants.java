/*
 * Holds a marker annotation with no elements that can be placed on methods, fields, local
 * variables and parameters, and is kept only in source.
 */
package com.garmemex.app.module.media.music.constant;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface MusicLibConstants {
    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    @interface MusicLibType {

    }
}
