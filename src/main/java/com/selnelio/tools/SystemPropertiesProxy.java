/*
 * Reads Android system properties by loading android.os.SystemProperties through the context's
 * class loader and invoking its static get or getInt by reflection. A missing class or method, an
 * access error or an exception thrown inside the called method all fall back to defaultValue; only
 * an IllegalArgumentException raised directly, for example by Method.invoke on mismatched
 * arguments, is rethrown.
 */
package com.selnelio.tools;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {
    private SystemPropertiesProxy() {
    }

    public static String get(Context context, String key, String defaultValue) throws IllegalArgumentException {
        String value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class, String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = {new String(key), new String(defaultValue)};
            // The class object is passed as receiver but ignored because get is static; a null key
            // or defaultValue fails earlier in new String and also yields defaultValue.
            value = (String) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    public static Integer getInt(Context context, String key, int defaultValue) throws IllegalArgumentException {
        Integer value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = {String.class, int.class};
            Method get = SystemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = {new String(key), new Integer(defaultValue)};
            value = (Integer) get.invoke(SystemProperties, params);
        } catch (IllegalArgumentException iAE) {
            throw iAE;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }
}
