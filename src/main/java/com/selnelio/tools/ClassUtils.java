/*
 * Reads by reflection the actual type arguments a class passes to its generic superclass.
 */
package com.selnelio.tools;

import com.prilanor.android.tools.common.helper.CheckNullHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ClassUtils {
    private ClassUtils() {
    }

    /**
     * get generics type of super class.
     */
    public static Class getSuperGenericType(Class clazz, int index) {
        if (clazz == null) {
            return null;
        }
        Type type = clazz.getGenericSuperclass();
        // The cast throws ClassCastException when the direct superclass is not parameterized.
        ParameterizedType pt = (ParameterizedType) type;
        Type[] actualArguments = pt.getActualTypeArguments();

        // out of bounds
        if (CheckNullHelper.isIndexOutOfBounds(index, actualArguments)) {
            // For class Foo extends Base<A, B>, index 5 is out of range and yields B, the last
            // argument.
            return (Class) actualArguments[actualArguments.length - 1];
        }

        return (Class) actualArguments[index];
    }
}
