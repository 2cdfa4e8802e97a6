/*
 * Keeps the registry of ActivityBase instances: a map from each activity's key to the instance,
 * and a stack of the same keys in registration order with the newest on top. Queries such as the
 * count, the top activity or the class list first prune entries whose activity is gone, finishing
 * or destroyed, so both structures are cleaned when read rather than on each lifecycle event.
 * Finishing goes through finishByKey, which asks the activity to finish, followed by removeKey,
 * which drops it from both structures. Starts are handed to an ActivityDispatcher together with
 * the current interceptor, and most methods synchronize on the manager.
 */
package com.prilanor.android.app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

/**
 * Activity容器管理和调度
 */
final class LocalActivityManager {
    
    private final Logcat logger;
    private final Application application;
    
    private final ActivityDispatcher dispatcher;
    /**
     * Maps each activity key to its registered instance; putActivity rejects key 0, so 0 is never
     * stored.
     */
    private final Map<Integer, ActivityBase> activities;
    /**
     * Holds the same keys as activities, bottom to top; putActivity removes a key before pushing
     * it, so each key appears at most once.
     */
    private final Stack<Integer> keyStack;
    
    /**
     * Passed to every dispatch; stays null until setInterceptor is called.
     */
    private ActivityDispatcher.DispatcherInterceptor interceptor;

    LocalActivityManager(Application application) {
        this.logger = Logcat.forObject(this);
        this.dispatcher = new ActivityDispatcher();
        this.activities = new HashMap<>();
        this.keyStack = new Stack<>();
        this.application = application;
    }

    /**
     * Asks the activity under key to finish unless it is already finishing or destroyed, and
     * returns its class. The key stays in the map, so callers follow with removeKey. An unknown
     * key is only taken off the stack and yields ActivityBase.class.
     */
    private synchronized Class<? extends ActivityBase> finishByKey(int key) {
        ActivityBase attach = getActivity(key);
        Class<? extends ActivityBase> clazz;
        if (null == attach) {
            logger.error("finish---> unknown; key: " + key);
            keyStack.remove((Integer) key);
            clazz = ActivityBase.class;
        } else {
            clazz = attach.getClass();
            logger.error("finish---> " + attach.getClass().getSimpleName() + "; key: " + key);
            if (!attach.isDestroyed() && !attach.isFinishing()) {
                attach.performFinish();
            }
        }

        return clazz;
    }
    
    /**
     * Keys are collected first and removed after the loop, because removing entries while
     * iterating the map's key set would break the iteration.
     */
    private synchronized void removeDeadActivities() {
        List<Integer> deprecated = new ArrayList<>(2);
        for (int key : activities.keySet()) {
            ActivityBase activity = getActivity(key);
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                deprecated.add(key);
            }
        }
        
        for (int key : deprecated) {
            removeKey(key);
        }
    }
    
    /**
     * Registers actual under key and moves key to the top of the stack. An older, different
     * instance under the same key is finished first, and its entry is then overwritten by the put.
     * Example: stack [3, 7, 9] and a new put for 7 gives [3, 9, 7]. Rejecting key 0 lets
     * getPreviousActivity use 0 to mean no activity.
     */
    private synchronized void putActivity(int key, @NonNull ActivityBase actual) {
        logger.error("create---> " + actual.getClass().getSimpleName() + "; key: " + key);
        if (key == 0) {
            throw new IllegalArgumentException("Key not exits.");
        }
        if (activities.containsKey(key)) {
            ActivityBase old = activities.get(key);
            if (old != null && old != actual) {
                finishActivity(old);
            } else {
                activities.remove(key);
            }
            keyStack.remove((Integer) key);
        }

        keyStack.push(key);
        activities.put(key, actual);
    }
    
    private synchronized void removeKey(int key) {
        activities.remove(key);
        keyStack.remove((Integer) key);
    }
    
    // ------------------------------------------------------------
    
    @SafeVarargs
    final synchronized boolean finishActivities(@NonNull Class<? extends ActivityBase>... activities) {
        // Matches on exact class equality, so instances of subclasses of a listed class are left
        // running. Keys are gathered before any finishing because removeKey changes the map being
        // iterated. Returns true when at least one activity matched; an empty argument list gives
        // false.
        boolean changed = false;
        Iterator<Integer> iterator = this.activities.keySet().iterator();
        Set<Integer> remove = new HashSet<>();
        while(iterator.hasNext()){
            Integer key = iterator.next();
            ActivityBase activity = getActivity(key);
            for (Class<? extends ActivityBase> clazz : activities) {
                if (null != activity && clazz.equals(activity.getClass())) {
                    remove.add(key);
                }
            }
        }
        for (int key : remove) {
            finishByKey(key);
            removeKey(key);
            changed = true;
        }
        changed = changed || 0 < remove.size();
        return changed;
    }
    
    final synchronized Class<? extends ActivityBase> finishActivity(@NonNull ActivityBase key) {
        return finishByKey(key.getActivityKey());
    }
    
    /**
     * Finishes from the top of the stack down; each removeKey takes the peeked key off the stack,
     * so the loop ends. The final clear also drops map entries whose key was not on the stack.
     */
    final synchronized void finishAll() {
        while (!keyStack.empty()) {
            int key = keyStack.peek();
            finishByKey(key);
            removeKey(key);
        }
        activities.clear();
        keyStack.clear();
    }
    
    /**
     * Walks classes from bottom to top, or top to bottom when reverse is set, and collects those
     * before the first match. exclude adds the match too. With stack [A, B, C] and clazz B this
     * gives [A]; with exclude it gives [A, B]; with reverse it gives [C]. Every instance of a
     * collected class is finished, wherever it sits. Returns whether clazz is in the stack.
     */
    final synchronized boolean popToActivity(@NonNull Class<? extends ActivityBase> clazz, boolean reverse, boolean exclude, boolean startup) {
        // When clazz is absent and startup is set, clazz is started with CLEAR_TOP and SINGLE_TOP,
        // from the top activity with request code 0 when one exists, else from the application
        // context. The collected classes are finished only after that start has been dispatched.
        boolean hasActivity = false;
        Vector<Class<? extends ActivityBase>> finish = new Vector<>();
        List<Class<? extends ActivityBase>> activities = getActivityClasses();
        if (reverse) {
            Collections.reverse(activities);
        }
        for (Class<? extends ActivityBase> activity : activities) {
            if (activity.equals(clazz)) {
                hasActivity = true;
                if (exclude) {
                    finish.add(activity);
                }
                break;
            }
            finish.add(activity);
        }
        
        if (!hasActivity && startup) {
            ActivityBase current = getTopActivity();
            if (current != null) {
                Intent intent = new Intent(current, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(current, intent, 0, null);
            } else {
                Intent intent = new Intent(application, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(application, intent, null);
            }
        }
        
        finishActivities(finish.toArray(new Class[0]));
        return hasActivity;
    }
    
    final ActivityBase getActivity(int key) {
        return activities.get(key);
    }
    
    /**
     * Prunes first, then takes the smaller of the two sizes in case the map and stack have drifted
     * apart.
     */
    final int getActivityCount() {
        removeDeadActivities();
        return Math.min(keyStack.size(), activities.size());
    }
    
    /**
     * Returns a new list in stack order, bottom first, skipping activities that are finishing;
     * callers may reorder it, as popToActivity does when reverse is set.
     */
    final synchronized List<Class<? extends ActivityBase>> getActivityClasses() {
        removeDeadActivities();
        List<Class<? extends ActivityBase>> classes = new ArrayList<>();
        ListIterator<Integer> iterator = keyStack.listIterator();
        ActivityBase current;
        while (iterator.hasNext()) {
            current = getActivity(iterator.next());
            if (null == current || current.isFinishing()) {
                continue;
            }
            classes.add(current.getClass());
        }
        return classes;
    }
    
    /**
     * Returns the last dispatched class only if that dispatch happened less than 50 ms ago: 30 ms
     * ago returns the class, while 50 ms or more returns null.
     */
    @Nullable
    final Class<? extends Activity> getRecentDispatchClass() {
        Class<? extends Activity> clazz = dispatcher.getLastActivityClass();
        long time = dispatcher.getLastDispatchTime();
        return 50 <= System.currentTimeMillis() - time ? null : clazz;
    }
    
    /**
     * Scans the stack from the top for the first activity visible to the user; with none, it falls
     * back to the top activity, which is null when the stack is empty.
     */
    final synchronized ActivityBase getVisibleActivity() {
        int length = getActivityCount();
        if (0 < length) {
            length = keyStack.size() - 1;
            while (length >= 0) {
                ActivityBase visible = getActivity(keyStack.get(length));
                if (null != visible && visible.isVisibleToUser()) {
                    return visible;
                }
                length--;
            }
        }
        return getTopActivity();
    }
    
    /**
     * Pops the top key to peek at the one below it, then pushes it back, so the stack ends
     * unchanged. With stack [4, 8] this returns the activity under key 4; with a single entry
     * previous stays 0, and since 0 is never stored the result is null.
     */
    final synchronized ActivityBase getPreviousActivity() {
        int length = getActivityCount();
        if (0 < length) {
            Integer key = keyStack.pop();
            Integer previous = 0;
            if (!keyStack.empty()) {
                previous = keyStack.peek();
            }
            keyStack.push(key);
            return getActivity(previous);
        } else return null;
    }
    
    final synchronized ActivityBase getTopActivity() {
        int length = getActivityCount();
        if (0 < length) {
            return getActivity(keyStack.peek());
        } else {
            return null;
        }
    }

    /**
     * Uses isInstance, so an activity whose class is a subclass of type also counts, unlike
     * finishActivities, which needs the exact class.
     */
    final synchronized boolean hasActivity(Class<? extends ActivityBase> type) {
        removeDeadActivities();
        
        for (ActivityBase activity : activities.values()) {
            if (!type.isInstance(activity)) {
                continue;
            }
            
            if (activity.isFinishing() || activity.isDestroyed()) {
                continue;
            }
            
            return true;
        }
        return false;
    }
    
    final synchronized void addActivity(@NonNull ActivityBase activity) {
        putActivity(activity.getActivityKey(), activity);
    }
    
    final void setInterceptor(ActivityDispatcher.DispatcherInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * The entry is not removed by its key: only the pruning step runs, so it leaves the registry
     * only if it is already finishing or destroyed. Returns the activity's class either way.
     */
    final synchronized Class<? extends ActivityBase> removeActivity(@NonNull ActivityBase activity) {
        int key = activity.getActivityKey();
        logger.error("remove---> " + activity.getClass().getSimpleName() + "; key: " + key);
        removeDeadActivities();
        return activity.getClass();
    }
    
    /**
     * Both start methods hand the request to the dispatcher along with the current interceptor and
     * return whatever the dispatcher reports.
     */
    final boolean startActivity(@NonNull Context current, @NonNull Intent intent, @Nullable Bundle bundle) {
        return dispatcher.dispatch(current, intent, bundle, interceptor);
    }
    
    final boolean startActivityForResult(@NonNull ViewComponent current, @NonNull Intent intent,
                                                int requestCode, @Nullable Bundle transData) {
        return dispatcher.dispatchFromComponent(current, requestCode, intent, transData, interceptor);
    }
}
