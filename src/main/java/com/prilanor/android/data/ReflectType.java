package com.prilanor.android.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflection over a class, or over one instance of it. Members are looked up in the class and its
 * superclasses, private ones included. An argument given as KeyValuePair(Class, value) names the
 * parameter type for a value that is null or of a subtype; other arguments match by their class.
 * Failures are thrown as RuntimeException.
 */
public final class ReflectType {

    private final Class<?> type;
    private Object instance;

    private ReflectType(@Nullable Class<?> type, @Nullable Object instance) {
        this.type = type;
        this.instance = instance;
    }

    public static ReflectType fromInstance(@NonNull Object instance) {
        return new ReflectType(instance.getClass(), instance);
    }

    public static ReflectType fromClass(@NonNull Class<?> type) {
        return new ReflectType(type, null);
    }

    public static ReflectType fromName(@NonNull String className) {
        try {
            return new ReflectType(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            // An absent class gives a type that no instance is of; its other members then fail.
            return new ReflectType(null, null);
        }
    }

    public Class<?> getType() {
        return type;
    }

    public ReflectType bind(@Nullable Object instance) {
        this.instance = instance;
        return this;
    }

    public Object getInstance() {
        return instance;
    }

    public boolean isInstance(@Nullable Object object) {
        return null != type && type.isInstance(object);
    }

    @SuppressWarnings("unchecked")
    public <T> T newInstance(Object... args) {
        Class<?>[] argTypes = typesOf(args);
        Object[] values = valuesOf(args);
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            if (matches(constructor.getParameterTypes(), argTypes, values)) {
                try {
                    constructor.setAccessible(true);
                    return (T) constructor.newInstance(values);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (Exception e) {
                    throw rethrow(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(type.getName() + ".<init>"));
    }

    public Object invoke(@NonNull String name, Object... args) {
        return invokeOn(instance, name, args);
    }

    public Object invokeStatic(@NonNull String name, Object... args) {
        return invokeOn(null, name, args);
    }

    public Object get(@NonNull String name) {
        try {
            return findField(name).get(instance);
        } catch (IllegalAccessException e) {
            throw rethrow(e);
        }
    }

    public Object getStatic(@NonNull String name) {
        try {
            return findField(name).get(null);
        } catch (IllegalAccessException e) {
            throw rethrow(e);
        }
    }

    public void set(@NonNull String name, @Nullable Object value) {
        try {
            findField(name).set(instance, value);
        } catch (IllegalAccessException e) {
            throw rethrow(e);
        }
    }

    public void setStatic(@NonNull String name, @Nullable Object value) {
        try {
            findField(name).set(null, value);
        } catch (IllegalAccessException e) {
            throw rethrow(e);
        }
    }

    private Object invokeOn(Object target, String name, Object[] args) {
        Class<?>[] argTypes = typesOf(args);
        Object[] values = valuesOf(args);
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), argTypes, values)
                        && (null != target || Modifier.isStatic(method.getModifiers()))) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, values);
                    } catch (InvocationTargetException e) {
                        throw rethrow(e.getCause());
                    } catch (Exception e) {
                        throw rethrow(e);
                    }
                }
            }
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && matches(method.getParameterTypes(), argTypes, values)
                    && (null != target || Modifier.isStatic(method.getModifiers()))) {
                try {
                    return method.invoke(target, values);
                } catch (InvocationTargetException e) {
                    throw rethrow(e.getCause());
                } catch (Exception e) {
                    throw rethrow(e);
                }
            }
        }
        throw new RuntimeException(new NoSuchMethodException(type.getName() + "." + name));
    }

    private Field findField(String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new RuntimeException(new NoSuchFieldException(type.getName() + "." + name));
    }

    private static RuntimeException rethrow(Throwable e) {
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        if (e instanceof Error) {
            throw (Error) e;
        }
        return new RuntimeException(e);
    }

    private static Class<?>[] typesOf(Object[] args) {
        Class<?>[] types = new Class<?>[null == args ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args[i];
            if (arg instanceof KeyValuePair && ((KeyValuePair<?, ?>) arg).key instanceof Class) {
                types[i] = (Class<?>) ((KeyValuePair<?, ?>) arg).key;
            } else {
                types[i] = null == arg ? null : arg.getClass();
            }
        }
        return types;
    }

    private static Object[] valuesOf(Object[] args) {
        Object[] values = new Object[null == args ? 0 : args.length];
        for (int i = 0; i < values.length; i++) {
            Object arg = args[i];
            if (arg instanceof KeyValuePair && ((KeyValuePair<?, ?>) arg).key instanceof Class) {
                values[i] = ((KeyValuePair<?, ?>) arg).value;
            } else {
                values[i] = arg;
            }
        }
        return values;
    }

    private static boolean matches(Class<?>[] params, Class<?>[] argTypes, Object[] values) {
        if (params.length != argTypes.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            Class<?> param = params[i];
            Class<?> arg = argTypes[i];
            if (null == arg) {
                if (param.isPrimitive()) {
                    return false;
                }
                continue;
            }
            if (param == arg || box(param).isAssignableFrom(box(arg))) {
                continue;
            }
            return false;
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
