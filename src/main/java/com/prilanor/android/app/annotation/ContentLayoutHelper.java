/*
 * Returns the ContentLayout value declared directly on a class, or 0 when absent, which differs
 * from ContentLayout.NONE (-1).
 */
package com.prilanor.android.app.annotation;

import androidx.annotation.LayoutRes;

public class ContentLayoutHelper {

    public static @LayoutRes int getContentLayout(Class<?> clazz) {
        ContentLayout contentLayout = clazz.getAnnotation(ContentLayout.class);
        if (contentLayout == null) {
            return 0;
        }
        return contentLayout.value();
    }
}
