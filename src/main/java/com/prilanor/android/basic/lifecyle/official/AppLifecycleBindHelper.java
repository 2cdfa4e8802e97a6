/*
 * Adds lifecycle observers to one LifecycleOwner and remembers them so they can all be removed
 * together. The owner is kept only when the object given to create() is a LifecycleOwner; without
 * one, bind and unbind do nothing. unbindAll removes every observer and then reset() drops the
 * owner, so the helper stays unbound afterwards.
 */
package com.prilanor.android.basic.lifecyle.official;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public class AppLifecycleBindHelper {

    /**
     * Each observer is its own key, so binding one observer twice keeps a single entry.
     */
    private ArrayMap<Object, LifecycleObserver> observers = new ArrayMap<>();

    private LifecycleOwner owner;

    private AppLifecycleBindHelper(Object lifeproxy) {
        if (lifeproxy != null && lifeproxy instanceof LifecycleOwner) {
            this.owner = (LifecycleOwner) lifeproxy;
        }
    }

    public static AppLifecycleBindHelper create(Object lifeproxy) {
        return new AppLifecycleBindHelper(lifeproxy);
    }

    /**
     * Copies the values because unbind removes from the map while unbindAll walks the list.
     */
    private LifecycleObserver[] snapshotObservers() {
        LifecycleObserver[] snapshot = new LifecycleObserver[this.observers
                .values().size()];
        this.observers.values().toArray(snapshot);
        return snapshot;
    }

    /**
     * 绑定观察者,被观察者存在 && 观察者不为空的情况
     */
    public AppLifecycleBindHelper bind(LifecycleObserver observer) {
        if (this.isBound() && observer != null) {

            this.observers.put(observer, observer);
            this.owner.getLifecycle().addObserver(observer);
        }

        return this;
    }

    public AppLifecycleBindHelper unbind(LifecycleObserver observer) {
        if (this.isBound() && observer != null) {
            this.observers.remove(observer);
            this.owner.getLifecycle().removeObserver(observer);
        }

        return this;
    }

    public void reset() {
        this.observers.clear();
        this.owner = null;
    }

    public void unbindAll() {
        if (!isBound())
            return;
        LifecycleObserver[] array = snapshotObservers();
        for (int i = 0; i < array.length; i++) {
            this.unbind(array[i]);
        }
        reset();
    }

    public boolean isBound() {
        return this.owner != null;
    }


}
