/*
 * Pairs display labels with request keys for draft filtering, plus a source-only marker
 * annotation.
 */
package com.garmemex.app.module.userinfo.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface DraftConstant {
    /**
     * Source retention means the annotation is dropped at compile time and has no members to
     * constrain values.
     */
    @Target({
            ElementType.METHOD,
            ElementType.FIELD,
            ElementType.LOCAL_VARIABLE,
            ElementType.PARAMETER
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface DraftType {
    }

    /**
     * The two arrays are parallel: label i goes with key i, for example index 1 pairs "小视频" with
     * "video".
     */
    String[] typeLabels = new String[]{"全部", "小视频", "图片", "GIF"};
    String[] typeKeys = new String[]{"all", "video", "tpl_poser", "gif"};
}
