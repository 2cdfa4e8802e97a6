/*
 * Defines lifecycle, state, permission, result and input hooks for a component. Each hook does
 * nothing by default: input and back hooks return false, and canFinish returns true.
 * attachComponent holds the component through a WeakReference and detachComponent clears it, so a
 * callback does not keep its component alive. Delegate forwards its hooks to an inner callback,
 * attaches that callback to its own component and drops it once it detaches.
 */
package com.prilanor.android.app.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prilanor.android.data.ValueCallback;

import java.lang.ref.WeakReference;

public class ComponentCallback {
    private Object tag;
    private WeakReference<ViewComponent> componentRef;
    /**
     * Set only by Delegate. It is told true on every attach, and false on a detach that found a
     * live component.
     */
    private ValueCallback<Boolean> callback;

    public ComponentCallback() {
    }

    public ComponentCallback(final Object tag) {
        this.tag = tag;
    }

    private void setCallback(ValueCallback<Boolean> callback) {
        this.callback = callback;
    }

    @CallSuper
    void attachComponent(@NonNull ViewComponent component) {
        // Read before the reference is replaced, so onComponentChanged fires only for a different
        // component. Re-attaching the same component still reports true to callback.
        ViewComponent old = getComponent3();
        componentRef = new WeakReference<>(component);

        if (callback != null) {
            callback.onComplete(true);
        }

        if (old != component) {
            onComponentChanged(component);
        }
    }

    public void onCreated() {
    }

    /**
     * Does nothing when never attached or after the component was collected. Otherwise it
     * unregisters from the component and runs onDetach while getComponent3 still returns the
     * component. It then clears the reference, so a second call is a no-op.
     */
    protected void detachComponent() {
        ViewComponent component = getComponent3();
        if (component != null) {
            component.removeCallback(this);
            onDetach(component);
            componentRef.clear();

            if (callback != null) {
                callback.onComplete(false);
            }
        }
    }

    public final ViewComponent getComponent3() {
        // Null before attach, after detach, or once the component has been garbage collected.
        return componentRef != null ? componentRef.get() : null;
    }

    public void onComponentChanged(@NonNull ViewComponent component) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onStart2() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onAttach(@NonNull Context context, @Nullable Bundle saveState) {
    }

    /**
     * By default the component may finish. Delegate gives this same answer when it has no inner
     * callback.
     */
    public boolean canFinish() {
        return true;
    }

    public void onStop2() {
    }

    public void onCreate(@NonNull Bundle saveState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return false;
    }

    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(@NonNull Configuration newConfig) {
    }

    public void onSaveState(@NonNull Bundle saveState) {
    }

    public void onRestoreState(@Nullable Bundle saveState) {
    }

    public void onInit() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onEnter() {
    }

    public void onLeave() {
    }

    public void onDetach(@NonNull ViewComponent component) {
    }

    public void onNewIntent(int requestIdentity, Intent data) {
    }

    public void onWindowFocusChanged(boolean isVisible) {
    }

    public void onDestroyView() {
    }

    public void onFragmentAttached(Fragment child) {
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onRelease() {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Wraps one inner callback that can be swapped. Each forwarded hook checks for null first, so
     * with no inner callback the hooks do nothing, input hooks return false and canFinish returns
     * true.
     */
    public static class Delegate extends ComponentCallback {

        private ComponentCallback delegate;

        /**
         * Binds the new callback at once: it is attached to this component if there is one, and
         * its release callback is hooked.
         */
        protected final void replaceDelegate(ComponentCallback c) {
            delegate = c;
            bindToDelegate();
        }

        private void bindToDelegate() {
            if (delegate != null) {
                ViewComponent component = getComponent3();
                if (component != null) {
                    delegate.attachComponent(component);
                }
                // Installed even without a component, so a later detach of the inner callback
                // still clears the reference here.
                delegate.setCallback(this::onDelegateReleased);
            }
        }

        private void onDelegateReleased(Boolean attach) {
            // Only a detach (false) drops the inner callback, after which the forwarded hooks
            // become no-ops. The true from an attach is ignored.
            if (!attach) {
                delegate = null;
            }
        }

        public Delegate(ComponentCallback delegate) {
            this.delegate = delegate;
            // At construction componentRef is still null, so only the release callback is
            // installed. The inner callback is attached later, together with this one.
            bindToDelegate();
        }

        @Override
        public void onCreated() {
            if (delegate != null) delegate.onCreated();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (delegate != null)
                delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (delegate != null) delegate.onVisibilityChanged(visible);
        }

        @Override
        void attachComponent(@NonNull ViewComponent component) {
            // This wrapper is attached before the inner callback, which then receives the same
            // component.
            super.attachComponent(component);
            if (delegate != null) delegate.attachComponent(component);
        }

        @Override
        protected final void detachComponent() {
            // Trace: this wrapper unregisters and clears its reference first. The inner callback
            // then does the same and reports false, and onDelegateReleased sets delegate to null.
            super.detachComponent();
            if (delegate != null) delegate.detachComponent();
        }

        @Override
        public void onStart2() {
            if (delegate != null) delegate.onStart2();
        }

        @Override
        public void onResume() {
            if (delegate != null) delegate.onResume();
        }

        @Override
        public void onPause() {
            if (delegate != null) delegate.onPause();
        }

        @Override
        public void onAttach(@NonNull Context context, @Nullable Bundle saveState) {
            if (delegate != null) delegate.onAttach(context, saveState);
        }

        @Override
        public boolean canFinish() {
            // With no inner callback, nothing objects to finishing.
            return delegate == null || delegate.canFinish();
        }

        @Override
        public void onStop2() {
            if (delegate != null) delegate.onStop2();
        }

        @Override
        public void onCreate(@NonNull Bundle saveState) {
            if (delegate != null) delegate.onCreate(saveState);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (delegate != null) delegate.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onDestroy() {
            if (delegate != null) delegate.onDestroy();
        }

        @Override
        public boolean onTouchEvent(@NonNull MotionEvent event) {
            // With no inner callback, the event is reported as not handled.
            return delegate != null && delegate.onTouchEvent(event);
        }

        @Override
        public boolean onKeyEvent(KeyEvent event) {
            return delegate != null && delegate.onKeyEvent(event);
        }

        @Override
        public boolean onBackPressed() {
            return delegate != null && delegate.onBackPressed();
        }

        @Override
        public void onSaveState(@NonNull Bundle saveState) {
            if (delegate != null) delegate.onSaveState(saveState);
        }

        @Override
        public void onRestoreState(@Nullable Bundle saveState) {
            if (delegate != null) delegate.onRestoreState(saveState);
        }

        @Override
        public void onInit() {
            if (delegate != null) delegate.onInit();
        }

        @Override
        public void onShow() {
            if (delegate != null) delegate.onShow();
        }

        @Override
        public void onHide() {
            if (delegate != null) delegate.onHide();
        }

        @Override
        public void onEnter() {
            if (delegate != null) delegate.onEnter();
        }

        @Override
        public void onLeave() {
            if (delegate != null) delegate.onLeave();
        }

        @Override
        public void onNewIntent(int requestIdentity, Intent data) {
            if (delegate != null) delegate.onNewIntent(requestIdentity, data);
        }

        @Override
        public void onWindowFocusChanged(boolean isVisible) {
            if (delegate != null) delegate.onWindowFocusChanged(isVisible);
        }

        @Override
        public void onDestroyView() {
            if (delegate != null) delegate.onDestroyView();
        }

        @Override
        public void onFragmentAttached(Fragment child) {
            if (delegate != null) delegate.onFragmentAttached(child);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            if (delegate != null) delegate.onHiddenChanged(hidden);
        }

        @Override
        public void onRelease() {
            if (delegate != null) delegate.onRelease();
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return delegate != null && delegate.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return delegate != null && delegate.onKeyUp(keyCode, event);
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            return delegate != null && delegate.onKeyLongPress(keyCode, event);
        }
    }
}
