/*
 * Reads AccessPermission from an Activity class through reflection; subclasses of an annotated
 * activity match too, since the annotation is inherited.
 */
package com.selnelio.tools.annotation;

import android.app.Activity;

import androidx.annotation.NonNull;

public final class AccessPermissionHelper {
    private AccessPermissionHelper() {}

    public static String[] getPermissions(Class<? extends Activity> clazz) {
        if (clazz.isAnnotationPresent(AccessPermission.class)) {
            AccessPermission permission = clazz.getAnnotation(AccessPermission.class);
            return permission.value();
        } else {
            // Null, not an empty array, means the class carries no annotation.
            return null;
        }
    }

    public static boolean hasPermission(Class<? extends Activity> clazz, @NonNull String expected) {
        String[] got = getPermissions(clazz);
        if (got == null) return false;
        for (String permission : got) {
            // Matching uses exact, case-sensitive string equality.
            if (permission.equals(expected)) {
                return true;
            }
        }
        return false;
    }
}
