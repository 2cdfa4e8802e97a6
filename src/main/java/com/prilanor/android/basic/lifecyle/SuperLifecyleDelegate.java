/*
 * Gives an activity or fragment a lifecycle-aware helper with a message Handler and context and
 * resource lookups. A constructor creates the Handler and binds the target through
 * AppLifecycleBindHelper. The binding uses an anonymous observer that forwards each callback it
 * gets to this delegate's overridable hooks, onCrate through onDestroy. onDestroy clears the alive
 * flag, pending Handler work and the binding, after which isActive reports false.
 */
package com.prilanor.android.basic.lifecyle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.prilanor.android.basic.lifecyle.context.ActivityContextHelper;
import com.prilanor.android.basic.lifecyle.context.ContextComponent;
import com.prilanor.android.basic.lifecyle.official.AppLifecycleBindHelper;
import com.prilanor.android.basic.lifecyle.official.LifecycleObserverIml;

import java.lang.ref.WeakReference;

public class SuperLifecyleDelegate implements Handler.Callback, LifecycleObserverIml, ContextComponent {

    private Fragment fragment;
    private FragmentActivity activity;
    private AppLifecycleBindHelper bindHelper;
    protected Handler handler;
    protected boolean alive = true;

    /**
     * Holds the delegate weakly, so messages still queued on the looper do not keep it reachable;
     * once it is collected, they are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SuperLifecyleDelegate> delegateRef;

        public MyHandler(SuperLifecyleDelegate delegate) {
            delegateRef = new WeakReference<>(delegate);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (delegateRef != null && delegateRef.get() != null)
                delegateRef.get().handleMessage(msg);
        }
    }

    public SuperLifecyleDelegate(Activity activity) {
        // Handler() uses the constructing thread's Looper, so the delegate must be built on a
        // thread that has one.
        this.handler = new MyHandler(this);
        bindTarget(activity);
    }

    public SuperLifecyleDelegate(Fragment fragment) {
        this.handler = new MyHandler(this);
        bindTarget(fragment);
    }

    private void bindTarget(Object target) {
        // Rebinding first drops the observers from the previous target, so one delegate does not
        // forward events from two owners.
        if (null != bindHelper && bindHelper.isBound())
            bindHelper.unbindAll();

        if (target instanceof FragmentActivity) {
            activity = (FragmentActivity) target;
        }

        if (target instanceof Fragment) {
            fragment = (Fragment) target;
            // May be null while the fragment is not attached; getTheActivity then asks the
            // fragment for its activity again.
            activity = fragment.getActivity();
        }

        if (null != target) {
            // The helper binds only when the target is a LifecycleOwner; otherwise bind does
            // nothing and no hooks are forwarded.
            bindHelper = AppLifecycleBindHelper.create(target).bind(new LifecycleObserverIml() {
                @Override
                public void onCrate() {
                    SuperLifecyleDelegate.this.onCrate();
                }

                @Override
                public void onStart() {
                    SuperLifecyleDelegate.this.onStart();
                }

                @Override
                public void onResume() {
                    SuperLifecyleDelegate.this.onResume();
                }

                @Override
                public void onPause() {
                    SuperLifecyleDelegate.this.onPause();
                }

                @Override
                public void onStop() {
                    SuperLifecyleDelegate.this.onStop();
                }

                @Override
                public void onDestroy() {
                    SuperLifecyleDelegate.this.onDestroy();
                }
            });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // By default every message is ignored; MyHandler forwards each message here and discards
        // the returned value.
        return false;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isActive() {
        // The checks run left to right, so the activity is null-checked before use. With a
        // fragment set, its view must also exist: a detached fragment makes this false even while
        // its activity runs.
        return (alive && getTheActivity() != null)
                && !getTheActivity().isFinishing()
                && !getTheActivity().isDestroyed()
                && (getFragment() != null ? isFragmentViewReady() : true);
    }

    /**
     * 判断当前Fragment视图是否可用
     */
    public boolean isFragmentViewReady() {
        return getFragment() != null
                && getFragment().isAdded() && getFragment().getView() != null;
    }


    /**
     * 毫秒延迟
     */
    public void postDelayed(Runnable delayed, int what) {
        // The int argument is used as the delay in milliseconds.
        postDelayedMillis(delayed, what);
    }

    public void postDelayedMillis(final Runnable runnable, long millis) {
        handler.postDelayed(runnable, millis);
    }

    @Override
    public Context getContext() {
        return ActivityContextHelper.getContext(this);
    }

    public void bindFragment(Fragment fragment) {
        bindTarget(fragment);
    }

    @Override
    public String getString(int resId) {
        return ActivityContextHelper.getString(this, resId);
    }

    @Override
    public Context getAppContext() {
        // Dereferences getTheActivity() directly, so it needs an activity reachable through this
        // delegate.
        return getTheActivity().getApplicationContext();
    }

    @Override
    public FragmentActivity getTheActivity() {
        // Prefers the stored activity and falls back to the fragment's current activity.
        return activity != null ? activity : getFragment() != null ? getFragment().getActivity() : null;
    }

    @Override
    public int getAppColor(int resId) {
        return ActivityContextHelper.getColor(this, resId);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    @Override
    public void onCrate() {
        // Passes this delegate to LifecycleInjector when the create event arrives; a subclass that
        // overrides this hook skips that call unless it calls super.
        inject.LifecycleInjector.inject(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Cleared first, so isActive turns false even if the fragment still reports an activity.
        alive = false;
        activity = null;
        // Removes every queued Runnable and message, so nothing posted earlier runs after
        // destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        if (bindHelper.isBound())
            bindHelper.unbindAll();
    }

}
