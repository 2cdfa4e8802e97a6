/*
 * Reads and writes single objects with Java serialization, either to a file path or to a stream
 * the caller supplies. The read methods deserialize one object and keep it only when its runtime
 * class has the same canonical name as the requested class. They then set its null String fields
 * to "" and return it, or log the failure and return null. readObjectFromFile retries the file as
 * JSON through fastjson when deserialization throws. The write methods report success as a
 * boolean, and every method here that takes a stream closes it before returning.
 */
package com.selnelio.tools;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.prilanor.android.logcat.Logcat;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class ObjectUtils {

    private static final Logcat logger = Logcat.forClass(ObjectUtils.class);

    private ObjectUtils() {
        // nothing
    }

    /**
     * Only fields declared on the runtime class itself are visited, not inherited ones. A field is
     * treated as String only when its generic type prints exactly as the String class, so String
     * arrays and generic fields are left alone. An IllegalAccessException ends the whole loop, so
     * later fields keep their nulls.
     */
    private static Object fillNullStringFields(Object object) {
        try {
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field f : fields) {
                String s = f.getGenericType().toString();
                if (s.equals("class java.lang.String")) {
                    f.setAccessible(true);
                    if (f.get(object) == null) {
                        f.set(object, "");
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * T is not tied to clz, so the cast is unchecked and the caller must choose a T that matches
     * clz. A null read makes getClass throw, which the catch turns into a null result, the same as
     * a class mismatch.
     */
    public static <T> T readObjectFromStream(@NonNull InputStream inputStream, @NonNull Class<?> clz) {
        ObjectInputStream ois = null;
        T object = null;
        try {
            ois = new ObjectInputStream(inputStream);
            Object read = ois.readObject();
            // 验证是否得到正确的实例对象，若不正确，不返回
            if (read.getClass().getCanonicalName().equals(clz.getCanonicalName())) {
                Object filled = fillNullStringFields(read);
                // filled is the same instance as read, with its null String fields set to "".
                object = filled != null ? (T) filled : (T) read;
            }
        } catch (Exception e) {
            logger.error(e);
        } finally {
            try {
                // The caller's stream is closed here in every outcome. If closing it throws, the
                // ObjectInputStream close below is skipped.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                logger.error(e);
            }
        }
        return object;
    }

    /**
     * Unlike readObjectFromStream, T is bound to clz here.
     */
    public static <T> T readObjectFromFile(@NonNull String path, @NonNull Class<T> clz) {
        FileInputStream is = null;
        ObjectInputStream ois = null;
        T object = null;
        try {
            is = new FileInputStream(path);
            ois = new ObjectInputStream(is);
            Object read = ois.readObject();
            // 验证是否得到正确的实例对象，若不正确，不返回
            if (read.getClass().getCanonicalName().equals(clz.getCanonicalName())) {
                Object filled = fillNullStringFields(read);
                object = filled != null ? (T) filled : (T) read;
            }
        } catch (Exception e) {
            // Any exception leads to the JSON retry, such as a missing file, a stream that was not
            // written by Java serialization, or an unknown class. A plain class-name mismatch
            // throws nothing, so it returns null without a retry.
            logger.error(e);
            try {
                object = parseJsonFile(path, clz);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                logger.error(e);
            }
        }
        return object;
    }

    /**
     * 读取外部json文件转成java对象
     */
    public static <T> T parseJsonFile(@NonNull String path, @NonNull Class<T> clz) {
        // Unlike the other readers, this one lets exceptions from reading or parsing propagate to
        // the caller.
        String json = FileUtils.readFileText(path);
        return JSON.parseObject(json, clz);
    }

    /**
     * Returns true only when writeObject, flush and close all succeeded. The caller's stream is
     * closed in the finally block whether the write worked or not.
     */
    public static boolean writeObjectToStream(@NonNull OutputStream outputStream, @NonNull Object obj) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(outputStream);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean writeObjectToFile(@NonNull String path, @NonNull Object obj) {
        // Parent directories are created first so that FileOutputStream can create the file. An
        // existing file at the path is truncated and overwritten.
        FileUtils.makeDirs(FileUtils.getParentPath(path));
        FileOutputStream os = null;
        ObjectOutputStream oos = null;
        try {
            os = new FileOutputStream(path);
            oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            oos.flush();
            oos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
