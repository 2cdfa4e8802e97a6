/*
 * Keeps a process-wide registry of FileWorkspace instances, keyed by each instance's exact runtime
 * class and filled through init or register. Lookups by Class or by class name return the
 * registered instance. They throw IllegalStateException until that class has been registered, so
 * registration must come before any get. clean and getSize visit every registered workspace and
 * add up what each one's clearCache(true) or getSize returns.
 */
package com.prilanor.android.file;

import androidx.annotation.NonNull;

import com.prilanor.android.annotation.DoNotStrip;
import com.prilanor.android.logcat.Logcat;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DoNotStrip
public final class WorkspaceManager {
    
    private static final Logcat LOGCAT = Logcat.forClass(WorkspaceManager.class);
    
    /**
     * Keys come from getClass() of the instance. A subclass instance is stored under the subclass,
     * and a lookup by its superclass will not find it.
     */
    private static final Map<Class<? extends FileWorkspace>, FileWorkspace> WORKSPACE = new HashMap<>();
    
    /**
     * Returns 0 when nothing is registered; otherwise returns the sum of each workspace's
     * clearCache(true) result.
     */
    public static long clean() {
        long total = 0;
        Collection<FileWorkspace> files = WORKSPACE.values();
        for (FileWorkspace f : files) {
            total += f.clearCache(true);
        }
        return total;
    }
    
    /**
     * The cast to T is unchecked. If the caller's T does not match the registered instance, the
     * ClassCastException surfaces at the caller's assignment.
     */
    public static <T extends FileWorkspace> T get(@NonNull Class<? extends FileWorkspace> type) {
        if (!hasInit(type)) {
            throw new IllegalStateException("请先注册" + type.getCanonicalName());
        }
        return (T) WORKSPACE.get(type);
    }
    
    public static long getSize() {
        long total = 0;
        Collection<FileWorkspace> files = WORKSPACE.values();
        for(FileWorkspace f : files) {
            total += f.getSize();
        }
        return total;
    }
    
    public static boolean hasInit(@NonNull Class<? extends FileWorkspace> type) {
        return WORKSPACE.containsKey(type);
    }
    
    /**
     * Registers like register, but also logs each success and the argument count. The count
     * includes skipped duplicates, so passing two instances of one class logs size 2 while only
     * one is stored.
     */
    @SafeVarargs
    public static <T extends FileWorkspace> void init(T... o) {
        for (T t : o) {
            // The first registration wins. A later instance of the same class is logged and
            // ignored, and never replaces the stored one.
            if (WORKSPACE.containsKey(t.getClass())) {
                LOGCAT.error(String.format("请勿重复注册[%s]", t.getClass().getSimpleName()));
                continue;
            }
            WORKSPACE.put(t.getClass(), t);
            LOGCAT.error("init workspace [" + t.getClass().getName() + "] success");
        }
        LOGCAT.error("init workspace modules size: " + o.length);
    }
    
    @SafeVarargs
    public static <T extends FileWorkspace> void register(T... o) {
        for (T t : o) {
            if (WORKSPACE.containsKey(t.getClass())) {
                LOGCAT.error("请勿重复注册--->" + t.getClass().getSimpleName());
                continue;
            }
            WORKSPACE.put(t.getClass(), t);
        }
    }
    
    /**
     * An unknown name, or a class that does not extend FileWorkspace, is caught here. Its stack
     * trace is printed and type stays null, which then becomes an IllegalStateException naming the
     * raw string.
     */
    public static FileWorkspace get(@NonNull String clazz) {
        Class<? extends FileWorkspace> type = null;
        try {
            type = Class.forName(clazz).asSubclass(FileWorkspace.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == null || !hasInit(type)) {
            throw new IllegalStateException("请先注册" + (type == null ? clazz : type.getCanonicalName()));
        }
        return WORKSPACE.get(type);
    }
}
