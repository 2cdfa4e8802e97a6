/*
 * Binds the activity's flContent field to the fl_content view and clears it again on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument form accepts
 * any root view.
 */
package com.garmemex.app.module.detail.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmemex.app.R;

public class TplDatailPrewPageActivity_ViewBinding implements Unbinder {
    private TplDatailPrewPageActivity target;

    @UiThread
    public TplDatailPrewPageActivity_ViewBinding(TplDatailPrewPageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TplDatailPrewPageActivity_ViewBinding(TplDatailPrewPageActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at once if the layout lacks fl_content or that view is not
        // a FrameLayout.
        target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TplDatailPrewPageActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flContent = null;
    }
}
