/*
 * Base wrapper for one loaded ad object of type T; subclasses supply the title, description and
 * action text. The container view is held only through a WeakReference, so this object alone does
 * not keep a view alive.
 */
package com.prilanor.anroid.third.ad.core;

import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class AdInfo<T> {

    protected final T data;

    protected AdSource source;

    protected WeakReference<ViewGroup> containerRef;

    protected DislikeCallback dislikeCallback;

    protected AdInfo(ADType type, String placeId, T ad) {
        this.data = ad;
    }

    /**
     * The attach methods are marked CallSuper because containerRef is set only here; an override
     * that skips super leaves it unchanged.
     */
    @CallSuper
    public void attachContainer(@NonNull ViewGroup container) {
        this.containerRef = new WeakReference<>(container);
    }

    @CallSuper
    public void attachContainerWithSize(@NonNull ViewGroup container, int w, int h) {
        this.containerRef = new WeakReference<>(container);
    }

    @CallSuper
    public void attachContainerWithParams(@NonNull ViewGroup container, ViewGroup.LayoutParams params) {
        this.containerRef = new WeakReference<>(container);
    }

    /**
     * clearContainer clears the referent but keeps the reference object, so containerRef.get()
     * returns null afterwards. If no container was ever attached, the method does nothing.
     */
    @CallSuper
    public void clearContainer() {
        if (containerRef != null) {
            containerRef.clear();
        }
    }

    public AdSource getSource() {
        return source;
    }

    public T getData() {
        return data;
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getActionText();
}
