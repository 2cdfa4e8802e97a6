/*
 * Reads the type arguments that the nearest parameterized superclass of an object's class
 * declares.
 */
package com.prilanor.android.app.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class Utility {
    /**
     * Walks up from the object's class to the first parameterized generic superclass and returns
     * null if it reaches Object first. Arguments that are not plain classes, such as type
     * variables or parameterized types, stay null: a class extending Base<Foo, List<Bar>> gives
     * [Foo.class, null].
     */
    public static Class<?>[] getSuperTypeArguments(Object object) {
        Class clazz = object.getClass();
        Type superType = clazz.getGenericSuperclass();
        while (!(superType instanceof ParameterizedType)) {
            clazz = clazz.getSuperclass();
            if (clazz == null || clazz == Object.class) return null;
            superType = clazz.getGenericSuperclass();
        }

        Type[] rawTypes = ((ParameterizedType) superType).getActualTypeArguments();
        Class<?>[] types = new Class<?>[rawTypes.length];
        for (int i = 0; i < rawTypes.length; i++) {
            if (rawTypes[i] instanceof Class) {
                types[i] = (Class<?>) rawTypes[i];
            }
        }
        return types;
    }
}
