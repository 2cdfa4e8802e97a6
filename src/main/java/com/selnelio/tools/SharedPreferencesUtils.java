/*
 * Stores and reads single primitive-like values in SharedPreferences, either in the fixed
 * "share_data" file or in a named file. The runtime type of the value or default picks the typed
 * getter or putter. Writes through putPreference and putPreferenceTo go through
 * SharedPreferencesCompat, which calls apply via reflection and falls back to commit. The short
 * put, get and remove methods at the end delegate to the longer-named ones.
 */
package com.selnelio.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class SharedPreferencesUtils {

    /**
     * A null default reads the key as a String, so a key stored with another type makes the
     * platform getter throw ClassCastException. A default of an unlisted type, such as Double, is
     * returned without reading anything. T has to match the runtime type of defValue.
     */
    public static <T> T getPreference(Context context, String key, T defValue) {
        if (context == null) {
            return defValue;
        }

        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        if (defValue instanceof String || defValue == null) {
            return (T) settings.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return (T) Integer.valueOf(settings.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(settings.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(settings.getFloat(key, (Float) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(settings.getLong(key, (Long) defValue));
        } else {
            return defValue;
        }
    }

    /**
     * A null context or an empty file name returns defValue. A default of an unlisted type returns
     * null here, whereas getPreference returns the default itself.
     */
    public static Object getPreferenceFrom(Context context, String preference, String key, Object defValue) {
        if (context == null || TextUtils.isEmpty(preference)) {
            return defValue;
        }

        SharedPreferences settings = context.getSharedPreferences(preference, Context.MODE_PRIVATE);
        if (defValue instanceof String || defValue == null) {
            return settings.getString(key, (String) defValue);

        } else if (defValue instanceof Integer) {
            return settings.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return settings.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return settings.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return settings.getLong(key, (Long) defValue);
        } else {
            return null;
        }
    }

    /**
     * 存储持久化数据
     * <p>
     * 浅层存储，只适合存储基本类型的对象， 不适合存储类对象
     */
    public static void putPreference(Context context, String key, Object obj) {
        // Types other than String, Integer, Boolean, Float and Long are stored as their toString
        // text, so reading them back needs a String default. A null value goes to putString, which
        // the Editor contract treats as removing the key.
        if (context == null) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (obj instanceof String) {
            editor.putString(key, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(key, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(key, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(key, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(key, (Long) obj);
        } else if (obj != null) {
            editor.putString(key, obj.toString());
        } else {
            editor.putString(key, (String) obj);
        }

        SharedPreferencesCompat.apply(editor);
    }

    public static void putPreferenceTo(Context context, String pref, String key, Object val) {
        // An empty preference name writes nothing at all.
        if (context == null || TextUtils.isEmpty(pref)) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (Boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (Float) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (Long) val);
        } else if (val != null) {
            editor.putString(key, val.toString());
        } else {
            editor.putString(key, (String) val);
        }

        SharedPreferencesCompat.apply(editor);
    }

    public static void removePreference(Context context, String pref, String key) {
        if (context == null || TextUtils.isEmpty(pref)) {
            return;
        }

        SharedPreferences settings = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        // Calls apply directly on the editor rather than going through SharedPreferencesCompat.
        editor.apply();
    }

    /**
     * applyMethod is looked up once when the class is initialised and stays null if the lookup
     * fails.
     */
    private static class SharedPreferencesCompat {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                Log.e("SharedPreferencesUtils", "findApplyMethod: " + e.getMessage());
            }

            return null;
        }

        /**
         * Calls apply when it was found and returns straight away. If apply is missing or invoking
         * it throws, the method falls through to a synchronous commit.
         */
        public static void apply(SharedPreferences.Editor editor) {

            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (Exception e) {
                Log.e("SharedPreferencesUtils", "apply: " + e.getMessage());
            }

            editor.commit();
        }
    }


    /**
     * The three-argument put and get use the "share_data" file, while the four-argument get and
     * remove take a file name.
     */
    public static void put(Context context, String key, Object value) {
        putPreference(context, key, value);
    }

    public static <T> T get(Context context, String key, T defValue) {
        return getPreference(context, key, defValue);
    }

    public static Object get(Context context, String preference, String key, Object defValue) {
        return getPreferenceFrom(context, preference, key, defValue);
    }

    public static void remove(Context context, String preference, String key) {
        removePreference(context, preference, key);
    }
}
