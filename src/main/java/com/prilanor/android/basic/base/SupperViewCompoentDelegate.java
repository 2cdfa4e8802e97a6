/*
 * Lifecycle callback bound to a ViewComponent through a weak reference. The constructor stores the
 * component and registers itself with it through addCallback. After onDestroy clears the
 * reference, getComponent returns null, as it also does once the component has been garbage
 * collected.
 */
package com.prilanor.android.basic.base;

import com.prilanor.android.basic.lifecyle.LifeComponentCallback;

import java.lang.ref.WeakReference;

public class SupperViewCompoentDelegate extends LifeComponentCallback {

    protected WeakReference<ViewComponent> viewRef;

    public SupperViewCompoentDelegate(ViewComponent component) {
        viewRef = new WeakReference<>(component);
        getComponent().addCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewRef != null) {
            viewRef.clear();
        }
    }

    protected ViewComponent getComponent() {
        return viewRef == null ? null : viewRef.get();
    }
}
