/*
 * Keeps at most one enter action and one exit action for each ActivityBase subclass, and runs the
 * one that matches an activity's runtime class when asked. Registering again for the same class
 * replaces the earlier Runnable. Lookups use the exact result of getClass(), so an action
 * registered for a parent class never fires for one of its subclasses. With removeOnHandle set, an
 * action runs once and is then dropped.
 */
package com.prilanor.android.basic.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * Description: Activity动作管理器
 *
 */
@Deprecated
public final class ActionManager {

    private final Map<Class<? extends ActivityBase>, Runnable> enterActions = new ArrayMap<>();
    private final Map<Class<? extends ActivityBase>, Runnable> exitActions = new ArrayMap<>();

    public ActionManager() {
    }

    /**
     * 注册进入动作
     */
    public void registerEnterAction(@NonNull Class<? extends ActivityBase> enterClass, @NonNull Runnable enterAction) {
        enterActions.put(enterClass, enterAction);
    }

    /**
     * 注册退出动作
     */
    public void registerExitAction(@NonNull Class<? extends ActivityBase> exitClass, @NonNull Runnable exitAction) {
        exitActions.put(exitClass, exitAction);
    }

    @Nullable
    Runnable getExitAction(@NonNull Class<? extends ActivityBase> exitClass) {
        return exitActions.get(exitClass);
    }

    public void removeEnterAction(@NonNull Class<? extends ActivityBase> enterClass) {
        enterActions.remove(enterClass);
    }

    public void removeExitAction(@NonNull Class<? extends ActivityBase> exitClass) {
        exitActions.remove(exitClass);
    }

    @Nullable
    Runnable getEnterAction(@NonNull Class<? extends ActivityBase> enterClass) {
        return enterActions.get(enterClass);
    }

    /**
     * Returns true only when an action was found and run. The action runs before it is removed, so
     * an exception thrown by it leaves the entry registered.
     */
    public boolean runExitAction(@NonNull ActivityBase fromActivity, boolean removeOnHandle) {
        Runnable action = getExitAction(fromActivity.getClass());
        if (action != null) {
            action.run();
            if (removeOnHandle) {
                removeExitAction(fromActivity.getClass());
            }
            return true;
        }
        return false;
    }

    public boolean runEnterAction(@NonNull ActivityBase enterActivity, boolean removeOnHandle) {
        Runnable action = getEnterAction(enterActivity.getClass());
        if (action != null) {
            action.run();
            if (removeOnHandle) {
                removeEnterAction(enterActivity.getClass());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns how many entries were removed across both maps. For example, two enter actions and
     * one exit action give 3.
     */
    public int clearAll() {
        int total = enterActions.size() + exitActions.size();
        enterActions.clear();
        exitActions.clear();
        return total;
    }
}
