/*
 * Lifecycle-bound helper owned by an activity or fragment. It forwards loading and toast requests
 * to an optional BaseCenterListener and posts runnables to the main thread. Each of these silently
 * does nothing once isActive() is false. On create it runs LifecycleInjector on itself. The other
 * lifecycle callbacks are empty, except onDestroy, which defers to the parent.
 */
package com.garmemex.app.basic.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.basic.lifecyle.SuperLifecyleDelegate;
import com.garmemex.app.basic.listener.BaseCenterListener;

import inject.LifecycleInjector;

public class BaseController extends SuperLifecyleDelegate {
    /**
     * This is null after the single-argument constructors until setCenterListener is called, so
     * every forwarding method checks it first.
     */
    private BaseCenterListener centerListener;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler2 = new Handler(Looper.getMainLooper());

    public BaseController(Activity owner) {
        this(owner, null);
    }

    public BaseController(Activity owner, BaseCenterListener centerListener) {
        super(owner);
        this.centerListener = centerListener;
    }

    public BaseController(Fragment owner) {
        this(owner, null);
    }

    public BaseController(Fragment owner, BaseCenterListener centerListener) {
        super(owner);
        this.centerListener = centerListener;
    }

    /**
     * Returns null whenever getTheActivity() does, so callers must handle a missing view.
     */
    public View getDecorView() {
        if (getTheActivity() == null) {
            return null;
        }

        return getTheActivity().getWindow().getDecorView();
    }

    public void hideLoading() {
        if (!isActive()) {
            return;
        }

        if (null != centerListener) {
            centerListener.hideLoading3();
        }
    }

    /**
     * isActive is checked only when posting. A runnable posted while active still runs after the
     * delay, because this class never removes callbacks from handler2.
     */
    public void postDelayed3(Runnable runnable, long delayMillis) {
        if (!isActive() || null == runnable || null == handler2) {
            return;
        }
        handler2.postDelayed(runnable, delayMillis);
    }

    public void post(Runnable runnable) {
        if (!isActive() || null == runnable || null == handler2) {
            return;
        }
        handler2.post(runnable);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCrate() {
        LifecycleInjector.inject(this);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setCenterListener(BaseCenterListener centerListener) {
        this.centerListener = centerListener;
    }

    public void showLoading() {
        if (!isActive()) {
            return;
        }
        if (null != centerListener) {
            centerListener.showLoading2();
        }
    }

    public void showToast(@StringRes int msg) {
        if (!isActive()) {
            return;
        }

        if (null != centerListener) {
            centerListener.showToast2(msg);
        }
    }
}
