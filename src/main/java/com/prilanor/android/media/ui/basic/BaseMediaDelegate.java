/*
 * Base delegate for media fragments: the public constructor registers it as a pager lifecycle
 * listener on the given MediaFragment, its view and resume hooks are empty for subclasses to
 * override, and on ON_CREATE it runs LifecycleInjector on itself. Fragment and activity getters
 * narrow the superclass results to MediaFragment and PagerActivity.
 */
package com.prilanor.android.media.ui.basic;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.basic.base.delegate.Delegate;
import com.prilanor.android.media.ui.common.dispatch.MediaCallback;
import com.prilanor.android.tools.common.helper.ClickViewDelay;
import com.selnelio.media.common.pager.PagerActivity;
import com.selnelio.media.common.pager.PagerLifecyleListener;

import inject.LifecycleInjector;

/**
 * delegate基类
 */
public class BaseMediaDelegate extends Delegate implements PagerLifecyleListener {

    /**
     * Only reachable inside this class; unlike the fragment constructor it registers no pager
     * listener.
     */
    private BaseMediaDelegate(Activity activity) {
        super(activity);
        ClickViewDelay.create();
    }

    @Override
    public MediaFragment getFragment() {
        return (MediaFragment) super.getFragment();
    }

    public MediaCallback getMediaCallback() {
        // Null when no fragment is attached, otherwise the fragment's own callback lookup.
        if (getFragment() == null) return null;
        return getFragment().getMediaCallback();
    }

    @Override
    public PagerActivity getTheActivity() {
        return (PagerActivity) super.getTheActivity();
    }

    public BaseMediaDelegate(MediaFragment fragment) {
        super(fragment);
        ClickViewDelay.create();
        if (fragment != null) fragment.addPagerLifecyleListener(this);
    }

    @Override
    public void onViewInited(@NonNull View rootView, boolean reuse) {
    }

    @Override
    public void onViewBound(@NonNull View root, boolean reuse) {
    }

    @Override
    public void onBinding(boolean binding) {
    }

    /**
     * 创建完成
     */
    @Override
    public void onViewCreated(@NonNull View root) {

    }

    @Override
    public void onResumed() {

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    /**
     * Final, so subclasses cannot replace the superclass teardown.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
