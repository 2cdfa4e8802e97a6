/*
 * Tracks open pages under integer keys and finishes them one at a time, by class, around a given
 * page, or all at once. The ArrayMap holds the key-to-page mapping. keyStack holds keys in the
 * order they were added, with the latest on top. addActivity and finishActivity update both
 * structures together, and most public methods lock on this instance. Queries that depend on order
 * read keyStack, while lookups by class scan the map. Launches go through the ActivityDispatcher.
 */
package com.prilanor.android.basic.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * 页面管理
 */
public final class LocalActivityManager {
    private final Logcat logger;
    /**
     * Both startActivity overloads delegate to this dispatcher.
     */
    private final ActivityDispatcher dispatcher;
    /**
     * Maps each key to its page and holds at most one page per key.
     */
    private final ArrayMap<Integer, ActivityBase> activities;
    /**
     * Keys in the order they were added. addActivity always pushes, so a key added twice appears
     * here twice.
     */
    private Stack<Integer> keyStack = new Stack<>();

    public LocalActivityManager() {
        this.logger = Logcat.forObject(this);
        this.dispatcher = new ActivityDispatcher();
        this.activities = new ArrayMap<>();
    }

    /**
     * 加入管理
     */
    public final synchronized void addActivity(int rKey, @NonNull ActivityBase activity) {
        logger.error("createActivity()---> " + activity.getClass().getSimpleName() + "; key: " + rKey);
        // Key 0 is refused because getPreviousActivity uses 0 to mean there is no previous page,
        // and looking up 0 in the map then yields null.
        if (rKey == 0) {
            throw new IllegalArgumentException("Key not exits.");
        }
        // Re-adding the same instance under its key removes the entry and puts it back, but the
        // key is still pushed again. A different page under an existing key simply replaces the
        // old one in the map.
        if (activities.containsKey(rKey) && activities.get(rKey) == activity) {
            activities.remove(rKey);
        }
        keyStack.push(rKey);
        activities.put(rKey, activity);
    }

    /**
     * 获取栈顶页面
     */
    public final ActivityBase getTopActivity() {
        synchronized (LocalActivityManager.this) {
            // With an empty stack but a non-empty map, the first ArrayMap entry is returned.
            // ArrayMap orders entries by key hash, which for Integer keys is the key value, so
            // this is the page with the lowest key.
            if (keyStack.isEmpty() && !this.activities.isEmpty()) {
                return activities.valueAt(0);
            } else if (!keyStack.isEmpty()) {
                return activities.get(keyStack.peek());
            } else {
                return null;
            }
        }
    }

    /**
     * 上一个页面
     */
    public final ActivityBase getPreviousActivity() {
        if (null == keyStack || keyStack.isEmpty()) {
            return null;
        } else {
            // Pops the top key to look at the one beneath, then pushes it back so the stack is
            // unchanged. For a stack [5, 9] this returns the page under key 5. With a single key,
            // previousKey stays 0 and the result is null.
            Integer currentKey = keyStack.pop();
            Integer previousKey = 0;
            if (!keyStack.empty()) {
                previousKey = keyStack.peek();
            }
            keyStack.push(currentKey);
            return activities.get(previousKey);
        }
    }

    /**
     * 获取当前所有Activity
     */
    public final synchronized List<Class<? extends ActivityBase>> getActivityClasses() {
        List<Class<? extends ActivityBase>> classes = new ArrayList<>();
        // Walks the stack from bottom to top, so the list is oldest first. Keys whose page is gone
        // or finishing are skipped, and a key that is on the stack twice yields its class twice.
        final ListIterator<Integer> lit = keyStack.listIterator();
        while (lit.hasNext()) {
            int rKey = lit.next();
            ActivityBase activity = activities.get(rKey);
            if (null == activity || activity.isFinishing()) {
                continue;
            }

            classes.add(activity.getClass());
        }

        return classes;
    }

    /**
     * 获取对应class的所有实例
     */
    public final synchronized <T extends ActivityBase> List<T> getActivities(Class<? extends ActivityBase> clazz) {
        List<T> list = new ArrayList<>();
        if (clazz != null) {
            for (ActivityBase activityBase : activities.values()) {
                // isInstance also matches subclasses of clazz, unlike the exact-name match used
                // when finishing by class. The cast to T is unchecked.
                if (clazz.isInstance(activityBase)) {
                    list.add((T) activityBase);
                }
            }
        }
        return list;
    }

    /**
     * 对应的Activity是否存在
     */
    public final synchronized boolean hasActivity(Class<? extends ActivityBase> clazz) {
        if (clazz != null) {
            for (ActivityBase activityBase : activities.values()) {
                if (clazz.isInstance(activityBase)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 关闭指定页面
     */
    public final synchronized Class<? extends ActivityBase> finishActivity(int rKey) {
        ActivityBase activity = this.activities.get(rKey);
        // An unknown key returns ActivityBase.class rather than null, so callers always get a
        // class back.
        if (null == activity) {
            logger.error("finishActivity()---> unknown; key: " + rKey);
            return ActivityBase.class;
        }

        Class<? extends ActivityBase> finished = activity.getClass();
        logger.error("finishActivity()---> " + activity.getClass().getSimpleName() + "; key: " + rKey);

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing
        // alone. In both branches, a page that is already finishing is not finished again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.finish();
            }
        } else {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The key leaves both the map and the stack even if the page was already finishing.
        // indexOf finds the lowest occurrence, so a duplicated key loses only that one stack
        // entry.
        this.activities.remove(rKey);
        keyStack.remove(keyStack.indexOf(rKey));
        System.gc();
        return finished;
    }

    /**
     * 关闭所有指定页面
     */
    @SuppressWarnings("unchecked")
    public final synchronized void finishActivities(@NonNull Class<? extends ActivityBase>... classes) {
        // Keys are collected first and finished afterwards, because finishActivity removes
        // entries from this map. Matching is by exact canonical name, so subclasses are not
        // matched.
        Iterator<Integer> it = this.activities.keySet().iterator();
        Set<Integer> keys = new HashSet<>();
        while (it.hasNext()) {
            Integer key = it.next();
            ActivityBase activity = this.activities.get(key);
            for (Class<? extends ActivityBase> clazz : classes) {
                if (null != activity && clazz.getCanonicalName().equals(activity.getClass().getCanonicalName())) {
                    keys.add(key);
                }
            }
        }

        // Each finishActivity call takes its key out of both the map and the stack.
        for (Integer rKey : keys) {
            finishActivity(rKey);
        }
    }

    /**
     * 关闭指定页面以上的页面
     */
    public final synchronized void finishAbove(@NonNull Class<? extends ActivityBase> clazz) {
        List<Class<? extends ActivityBase>> activities = getActivityClasses();
        Vector<Class<? extends ActivityBase>> vector = new Vector<>();
        boolean or = false;
        // The match test runs after the add, so the matching page itself is kept and only pages
        // after its first match are collected. For [A, B, C, D] with clazz B, vector becomes [C,
        // D]. If clazz is not open, nothing is collected.
        for (Class<? extends ActivityBase> temp : activities) {
            if (or) {
                vector.add(temp);
            }

            if (temp.getCanonicalName().equals(clazz.getCanonicalName())) {
                or = true;
            }
        }
        Class[] classes = vector.toArray(new Class[vector.size()]);
        // finishActivities closes every instance of each collected class, wherever that instance
        // sits in the stack.
        finishActivities(classes);
    }

    /**
     * 关闭指定页面以外的所有页面；指定页面不存在时可重新启动它
     */
    public final synchronized void finishAboveOrLaunch(@NonNull Class<? extends ActivityBase> clazz, boolean launchIfNotExists) {
        List<Class<? extends ActivityBase>> classes = getActivityClasses();
        Vector<Class<? extends ActivityBase>> vector = new Vector<>();
        boolean or = false;
        // Every open class that differs from clazz is collected, whether it sits above or below
        // clazz. For [A, B, C] with clazz B, vector becomes [A, C].
        for (Class<? extends ActivityBase> temp : classes) {
            if (temp.getCanonicalName().equals(clazz.getCanonicalName())) {
                or = true;
            } else {
                vector.add(temp);
            }
        }

        // When clazz is not open and a launch is requested, the top page starts clazz with
        // CLEAR_TOP and SINGLE_TOP. If there is no page to launch from, the method returns without
        // finishing anything.
        if (!or && launchIfNotExists) {
            ActivityBase parent;
            if (getTopActivity() == null) {
                parent = getPreviousActivity();
            } else {
                parent = getTopActivity();
            }
            if (null == parent) {
                return;
            }

            try {
                Intent intent = new Intent(parent, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The parent is cast to ViewComponent to reach the component overload. A failed
                // cast or launch is only logged, and the other pages are still finished.
                startActivity((ViewComponent) parent, intent);
            } catch (Exception e) {
                logger.error("finishExcept()---> unknown; error: " + e.getMessage());
            }
        }

        Class[] toFinished = vector.toArray(new Class[vector.size()]);
        finishActivities(toFinished);
    }

    /**
     * 关闭所有页面
     */
    public final synchronized void finishAll() {
        // Keys with no remaining instance (left over from repeated adds) are popped directly.
        while (!keyStack.empty()) {
            // Peeking leaves removal to finishActivity, which takes the key off the stack, so each
            // pass shrinks the stack by one.
            int rKey = keyStack.peek();
            if (this.activities.containsKey(rKey)) {
                finishActivity(rKey);
            } else {
                keyStack.pop();
            }
        }
        this.activities.clear();
        keyStack.clear();
    }

    /**
     * Just another kind of {@link #startActivity(ViewComponent, Intent)}
     */
    public final boolean startActivity(@NonNull Context context, @NonNull Intent intent) {
        // Returns the dispatcher's result unchanged.
        return dispatcher.dispatchStart(context, intent);
    }

    /**
     * 启动页面的桥接方法
     */
    public final boolean startActivity(ViewComponent component, @NonNull Intent intent) {
        return dispatcher.dispatchStart(component, intent);
    }
}
