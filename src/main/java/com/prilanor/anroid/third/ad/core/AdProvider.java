/*
 * Base class for an ad network loader. The constructor captures the activity and config and asks
 * the subclass for its AdSource. startLoad validates that state, then either hands the config to
 * doLoad or reports failure through loadListener. Listeners and the request count should be set
 * before startLoad so that subclasses and the failure path can see them.
 */
package com.prilanor.anroid.third.ad.core;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class AdProvider {
    protected final Activity activity;

    public AdLoadListener<AdInfo> loadListener;

    protected ADConfig config;

    public AdEventListener eventListener;

    protected final List<AdInfo> ads = new ArrayList<>(10);

    protected AdSource source;

    /**
     * Number of ads to ask for, defaulting to 1; setRequestCount stores any value without checking
     * it.
     */
    protected int requestCount = 1;
    protected int loadedCount = 0;


    protected AdProvider(Activity activity, @NonNull String placeId, ADConfig size) {
        this.activity = activity;
        this.config = size;
        // provideSource runs inside the base constructor, before subclass field initializers, so
        // an override must not depend on its own instance fields.
        this.source = provideSource();
    }

    /**
     * The checks run in a fixed order: source, then config, then checkConfigAvailable. For
     * example, a DefaultProvider has a null source and throws IllegalArgumentException here before
     * its config is checked.
     */
    public final void startLoad() {
        if (this.source == null) {
            throw new IllegalArgumentException(getClass().getSimpleName() + " source is null");
        }

        if (this.config == null) {
            throw new IllegalArgumentException("config is null");
        }

        if (checkConfigAvailable(this.config)) {
            doLoad(this.config);
        } else if (null != loadListener) {
            loadListener.onLoadFail("load ad of " + this.config.adType + " fail because function of checkAdConfigAvailable is false");
        }
    }

    public void setListeners(AdLoadListener<AdInfo> loadListener, AdEventListener eventListener) {
        this.loadListener = loadListener;
        this.eventListener = eventListener;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    protected abstract AdSource provideSource();

    protected abstract boolean checkConfigAvailable(@NonNull ADConfig config);

    protected abstract void doLoad(@NonNull ADConfig config);
}
