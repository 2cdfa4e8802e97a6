/*
 * Groups the preview modes as string constants on a source-only annotation. PreImageFragment
 * compares its type argument against these values to choose how the image is loaded.
 */
package com.garmemex.app.module.discover.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PreViewPager {

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PreViewType {
        String  DISCOVER = "discover";
        String POSTER = "poster";
        String GIF = "gif";
    }


}
