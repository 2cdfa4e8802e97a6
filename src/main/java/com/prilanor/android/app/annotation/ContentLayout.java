/*
 * Declares the layout resource a window class uses, read at runtime; unlike the other annotations
 * here it is not inherited by subclasses.
 */
package com.prilanor.android.app.annotation;

import androidx.annotation.LayoutRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description：指定窗口所使用的布局 <br/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentLayout {
    int NONE = -1;

    @LayoutRes
    int value();
}
