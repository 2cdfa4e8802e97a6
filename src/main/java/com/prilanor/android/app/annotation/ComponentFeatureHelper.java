/*
 * Reads ComponentFeature flags and the pending marker from a class, counting inherited
 * annotations, and supplies fallbacks when the annotation is absent.
 */
package com.prilanor.android.app.annotation;

import androidx.annotation.NonNull;

public final class ComponentFeatureHelper {
    private ComponentFeatureHelper() {
    }

    public static int[] getComponentFeatures(@NonNull Class<?> clazz) {
        if(!clazz.isAnnotationPresent(ComponentFeature.class)) {
            // No annotation yields an empty array, while an annotation that sets no flags yields
            // the default {0}.
            return new int[0];
        }
        ComponentFeature componentFeature = clazz.getAnnotation(ComponentFeature.class);
        return componentFeature.value();
    }

    public static boolean isComponentPending(@NonNull Class<?> clazz) {
        if(!clazz.isAnnotationPresent(ComponentFeature.class)) {
            return false;
        }
        ComponentFeature componentFeature = clazz.getAnnotation(ComponentFeature.class);
        return componentFeature.pending();
    }
}
