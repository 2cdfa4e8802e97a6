/*
 * A source-retained annotation for parameters that groups six page transition codes, from 0 (none)
 * to 5; the compiler discards it.
 */
package com.selnelio.media.common.pager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.SOURCE)
public @interface PagerAnimStyle {
    int ANIM_NONE = 0;
    int ANIM_FADE = 1;
    int ANIM_SLIDE_R2L = 2;
    int ANIM_SLIDE_L2R = 3;
    int ANIM_SLIDE_B2T = 4;
    int ANIM_SLIDE_T2B = 5;
}
