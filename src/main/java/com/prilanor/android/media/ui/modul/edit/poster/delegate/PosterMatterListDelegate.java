/*
 * A media delegate bound to a MediaFragment host that adds nothing to the base view setup and runs
 * LifecycleInjector on this instance once the owning lifecycle reaches ON_CREATE.
 */
package com.prilanor.android.media.ui.modul.edit.poster.delegate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;

import inject.LifecycleInjector;

public class PosterMatterListDelegate extends BaseMediaDelegate {

    public PosterMatterListDelegate(MediaFragment hostView) {
        super(hostView);
    }

    @Override
    public void onViewInited(@NonNull View superView, boolean fromState) {
        super.onViewInited(superView, fromState);

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }
}
