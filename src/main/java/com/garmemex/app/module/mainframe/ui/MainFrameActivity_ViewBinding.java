/*
 * Binds the activity's bottom navigation bar from the view tree and releases it on unbind. The
 * one-argument constructor binds against the window's decor view. unbind clears both the target
 * and its field, so a second unbind throws.
 */
package com.garmemex.app.module.mainframe.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class MainFrameActivity_ViewBinding implements Unbinder {
    private MainFrameActivity target;

    @UiThread
    public MainFrameActivity_ViewBinding(MainFrameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainFrameActivity_ViewBinding(MainFrameActivity target, View source) {
        this.target = target;

        // Throws when the source has no view with this id of type NavigatorBar.
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nv_main_bottom_bar, "field 'navigationBar'", NavigatorBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFrameActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBar = null;
    }
}
