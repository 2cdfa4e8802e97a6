/*
 * Binds VerifyCodeActivity's five view fields from a root view and wires click handlers for
 * resend, next and clear; unbind later clears those fields and removes the listeners.
 */
package com.garmemex.app.module.loginregist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmemex.app.R;
import com.garmemex.app.basic.widget.ActionTitleBar;

public class VerifyCodeActivity_ViewBinding implements Unbinder {
    private VerifyCodeActivity target;

    private View resendView;
    private View nextView;
    private View clearView;

    @UiThread
    public VerifyCodeActivity_ViewBinding(VerifyCodeActivity target) {
        // With only the activity given, the window's decor view is the root searched for every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyCodeActivity_ViewBinding(final VerifyCodeActivity target, View source) {
        this.target = target;

        // findRequiredView fails at once when an id is absent from the layout, instead of leaving
        // a null field.
        target.actionTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'actionTitleBar'", ActionTitleBar.class);
        View view = Utils.findRequiredView(source, R.id.tv_resend, "field 'resend' and method 'resend'");
        target.resend = Utils.castView(view, R.id.tv_resend, "field 'resend'", TextView.class);
        resendView = view;
        // Debounced, so rapid repeat taps are dropped; the click reaches resend only when the
        // activity reports ready and checkLightClick passes.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if(!target.isReady()) return;
                if(!target.checkLightClick()) return;
                target.resend(Utils.castParam(view,  "doClick", 0, "resend", 0, TextView.class));
            }
        });

        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'next'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                if(!target.isReady()) return;
                if(!target.checkLightClick()) return;
                // next also requires isCodeComplete, so a five-character code such as "12345"
                // makes the tap do nothing.
                if(!target.isCodeComplete()) return;
                target.next(Utils.castParam(view,  "doClick", 0, "next", 0, TextView.class));
            }
        });

        view = Utils.findRequiredView(source, R.id.fl_clear, "field 'flClear' and method 'clear'");
        target.flClear = Utils.castView(view, R.id.fl_clear, "field 'flClear'", FrameLayout.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Clear runs with no readiness or click checks.
                target.clear();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyCodeActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.actionTitleBar = null;
        target.resend = null;
        target.etCode = null;
        target.btnNext = null;
        target.flClear = null;

        // Listeners are removed so the views no longer hold the anonymous handlers that reference
        // the activity.
        resendView.setOnClickListener(null);
        resendView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        clearView.setOnClickListener(null);
        clearView = null;
    }
}
