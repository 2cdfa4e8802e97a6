/*
 * Holds a source-only annotation that can tag methods, fields, locals or parameters.
 */
package com.garmemex.app.module.webview.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ScreenshotOpts {

    /**
     * It has no elements and is discarded at compile time, so it works only as a marker.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({
            ElementType.METHOD,
            ElementType.FIELD,
            ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER,
    })
    public @interface SaveType{

    }
}
