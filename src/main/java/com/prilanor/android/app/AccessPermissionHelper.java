/*
 * Reads the AccessPermission list from a class, including an inherited one, returning an empty
 * array, never null, when absent.
 */
package com.prilanor.android.app;

public final class AccessPermissionHelper {
    private AccessPermissionHelper(){}

    /**
     * 从Class上获取所有权限
     */
    public static String[] getPermissions(Class<?> tClass) {
        if (tClass.isAnnotationPresent(AccessPermission.class)) {
            return tClass.getAnnotation(AccessPermission.class).value();
        }

        return new String[0];
    }
}
