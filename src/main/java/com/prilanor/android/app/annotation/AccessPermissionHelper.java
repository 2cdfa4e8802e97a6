/*
 * Reads a class's AccessPermission list at runtime, including one inherited from a superclass, and
 * checks requested permissions against it.
 */
package com.prilanor.android.app.annotation;

import androidx.annotation.NonNull;

/**
 * Description：权限获取助手 <br/>
 */
public final class AccessPermissionHelper {
    private AccessPermissionHelper() {
    }

    public static String[] getAccessPermissions(Class<?> clazz) {
        // Empty array when the annotation is absent, so callers never get null from this method.
        String[] result = new String[0];
        if (clazz.isAnnotationPresent(AccessPermission.class)) {
            AccessPermission accessPermission = clazz.getAnnotation(AccessPermission.class);
            result = accessPermission.value();
        }

        return result;
    }

    public static boolean hasAccessPermissions(Class<?> clazz, @NonNull String... permissions) {
        String[] caredPermissions = getAccessPermissions(clazz);
        // A request longer than the declared list fails at once, even if its entries repeat; an
        // empty request on an annotated class passes because 0 equals 0.
        if(caredPermissions.length == 0 || caredPermissions.length < permissions.length) {
            return false;
        }

        int count = 0;
        for(String permission : permissions) {
            for(String caredPermission : caredPermissions) {
                if(permission.equals(caredPermission)) {
                    count ++;
                    break;
                }
            }
        }

        return count == permissions.length;
    }
}
