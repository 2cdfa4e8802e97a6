/*
 * Base delegate for the video-edit screen. When the lifecycle reaches ON_CREATE, it runs
 * LifecycleInjector on itself. It also exposes its host fragment as an IEditVideoCallback. Its
 * handleMessage returns false for every message, so messages go unhandled unless a subclass
 * overrides it.
 */
package com.prilanor.android.media.ui.modul.edit.video.delegate.base;

import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.media.ui.basic.BaseMediaDelegate;
import com.prilanor.android.media.ui.basic.MediaFragment;
import com.prilanor.android.media.ui.common.dispatch.FragFlag;
import com.prilanor.android.media.ui.common.dispatch.MediaFlag;

import inject.LifecycleInjector;

public class BaseEditVideoDelegate extends BaseMediaDelegate implements
        MediaFlag, FragFlag {

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    public IEditVideoCallback getEditCallback() {
        // Casts whatever getFragment returns. A fragment that does not implement
        // IEditVideoCallback makes this throw ClassCastException.
        return (IEditVideoCallback) getFragment();
    }

    public BaseEditVideoDelegate(MediaFragment fragment) {
        super(fragment);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
