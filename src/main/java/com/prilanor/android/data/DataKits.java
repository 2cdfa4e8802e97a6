package com.prilanor.android.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers for collections, bit flags, arrays, bundles and Java serialization.
 */
public final class DataKits {

    private DataKits() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isEmpty(@Nullable Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isEmpty(@Nullable Object[] array) {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(@Nullable int[] array) {
        return null == array || array.length == 0;
    }

    public static boolean isEmpty(@Nullable CharSequence text) {
        return null == text || text.length() == 0;
    }

    public static boolean isEmpty(@Nullable Bundle bundle) {
        return null == bundle || bundle.isEmpty();
    }

    /**
     * True when flags holds any one of the given bits.
     */
    public static boolean containBit(int flags, int... bits) {
        for (int bit : bits) {
            if ((flags & bit) == bit && bit != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when flags holds every bit of mask.
     */
    public static boolean containBits(int flags, int mask) {
        return (flags & mask) == mask;
    }

    public static int combineBits(int... bits) {
        int result = 0;
        if (null != bits) {
            for (int bit : bits) {
                result |= bit;
            }
        }
        return result;
    }

    public static int combineBits(int[] bits, int... more) {
        return combineBits(bits) | combineBits(more);
    }

    /**
     * The nearest even number: odd values go one up or one down.
     */
    public static int even(int value, boolean up) {
        if ((value & 1) == 0) {
            return value;
        }
        return up ? value + 1 : value - 1;
    }

    /**
     * A format with the given number of decimals; when optional, trailing zeros are left out.
     */
    public static DecimalFormat getNumberFormat(int decimals, boolean optional) {
        StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append(optional ? '#' : '0');
            }
        }
        return new DecimalFormat(pattern.toString());
    }

    /**
     * True when every item is in the array.
     */
    public static <T> boolean contains(@NonNull T[] array, @Nullable T... items) {
        if (null == items) {
            return true;
        }
        Collection<T> all = Arrays.asList(array);
        for (T item : items) {
            if (!all.contains(item)) {
                return false;
            }
        }
        return true;
    }

    @SafeVarargs
    public static <T> T[] concatArray(@NonNull T[] first, T[]... rest) {
        int length = first.length;
        for (T[] array : rest) {
            length += null == array ? 0 : array.length;
        }
        T[] result = Arrays.copyOf(first, length);
        int offset = first.length;
        for (T[] array : rest) {
            if (null != array) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] castArrayType(@NonNull Object[] source, @NonNull Class<T> type) {
        T[] result = (T[]) Array.newInstance(type, source.length);
        for (int i = 0; i < source.length; i++) {
            result[i] = type.cast(source[i]);
        }
        return result;
    }

    /**
     * The class given for the index-th type parameter of the generic superclass of clazz, or null.
     */
    @Nullable
    public static Class<?> getParamTypeAt(@NonNull Class<?> clazz, int index) {
        Class<?> current = clazz;
        while (null != current && current != Object.class) {
            Type type = current.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (index < args.length) {
                    Type arg = args[index];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    @NonNull
    public static HashMap<String, Serializable> getParams(@Nullable Intent intent) {
        return getParams(null == intent ? null : intent.getExtras());
    }

    @NonNull
    public static HashMap<String, Serializable> getParams(@Nullable Bundle bundle) {
        HashMap<String, Serializable> params = new HashMap<>();
        if (null != bundle) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (null == value || value instanceof Serializable) {
                    params.put(key, (Serializable) value);
                }
            }
        }
        return params;
    }

    @SafeVarargs
    @NonNull
    public static Intent wrap2Intent(@NonNull Context context, @NonNull Class<?> clazz,
                                     KeyValuePair<String, ? extends Serializable>... params) {
        Intent intent = new Intent(context, clazz);
        if (null != params) {
            for (KeyValuePair<String, ? extends Serializable> param : params) {
                if (null != param) {
                    intent.putExtra(param.key, param.value);
                }
            }
        }
        return intent;
    }

    /**
     * The fields of source written into target (same class or a subclass of it).
     */
    public static void copy(@NonNull Object source, @NonNull Object target) {
        Class<?> clazz = source.getClass();
        while (null != clazz && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(target, field.get(source));
                } catch (Exception ignored) {
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    public static byte[] toBytes(@NonNull Serializable value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromBytes(@Nullable byte[] bytes) throws Exception {
        if (null == bytes) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (T) in.readObject();
        }
    }

    /**
     * A deep copy made through Java serialization.
     */
    public static <T extends Serializable> T reSerializable(@NonNull T value) throws Exception {
        return fromBytes(toBytes(value));
    }

    public static boolean checkSerializable(@Nullable Object value) {
        if (!(value instanceof Serializable)) {
            return false;
        }
        try {
            toBytes((Serializable) value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The object as indented JSON, for logs.
     */
    public static String formatPOJO(@Nullable Object pojo) {
        try {
            return JSON.toJSONString(pojo, SerializerFeature.PrettyFormat);
        } catch (Exception e) {
            return String.valueOf(pojo);
        }
    }
}
